// Stand-in for the autofill SDK's (com.quatalor, not served) ErrorReportHandler.
package com.quatalor.core;

public class ErrorReportHandler {
}
