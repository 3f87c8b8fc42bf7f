// Stand-in for the autofill SDK's (com.quatalor, not served) FillrMappingsHelper.
package com.quatalor.browsersdk.model;

public class FillrMappingsHelper {
}
