// Stand-in for the autofill SDK's (com.quatalor, not served) FillrMappingProcessor.
package com.quatalor.browsersdk.model;

public class FillrMappingProcessor {
}
