// Stand-in for the autofill SDK's (com.quatalor, not served) FillrMappedField.
package com.quatalor.browsersdk.model;

public class FillrMappedField {
}
