// Stand-in for the autofill SDK's (com.quatalor, not served) FillrMappedFields.
package com.quatalor.browsersdk.model;

public class FillrMappedFields {
}
