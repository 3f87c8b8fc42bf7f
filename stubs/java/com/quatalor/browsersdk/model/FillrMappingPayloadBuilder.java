// Stand-in for the autofill SDK's (com.quatalor, not served) FillrMappingPayloadBuilder.
package com.quatalor.browsersdk.model;

public class FillrMappingPayloadBuilder {
}
