// Stand-in for the autofill SDK's (com.quatalor, not served) FillrSchemaConfig.
package com.quatalor.core;

public class FillrSchemaConfig {
}
