// Stand-in for the autofill SDK's (com.quatalor, not served) FillrMappedField: one form field of the page, mapped by the SDK's server to a profile path.
package com.quatalor.browsersdk.model;

public class FillrMappedField {

    private final String fieldId;
    private final String namespace;

    public FillrMappedField(String fieldId, String namespace) {
        this.fieldId = fieldId;
        this.namespace = namespace;
    }

    public String getFieldId() {
        return fieldId;
    }

    public String getNamespace() {
        return namespace;
    }
}
