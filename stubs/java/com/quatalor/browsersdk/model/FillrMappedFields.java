// Stand-in for the autofill SDK's (com.quatalor, not served) FillrMappedFields: the SDK server's answer to a mapping request: the page's domain and fill id and its
// mapped fields (the server can't be had, so no such answer comes; see ConsumerRepository).
package com.quatalor.browsersdk.model;

import com.quatalor.core.model.ModelBase;

import java.util.LinkedHashMap;
import java.util.Map;

public class FillrMappedFields extends ModelBase {

    public enum MappingsFlow {
        FILL
    }

    private final String domain;
    private final String fillId;
    private final Map<String, FillrMappedField> fields;
    private final boolean cachedResponse;

    public FillrMappedFields(String domain, String fillId, Map<String, FillrMappedField> fields, boolean cachedResponse) {
        this.domain = domain;
        this.fillId = fillId;
        this.fields = fields != null ? fields : new LinkedHashMap<String, FillrMappedField>();
        this.cachedResponse = cachedResponse;
    }

    public String getDomain() {
        return domain;
    }

    public String getFillId() {
        return fillId;
    }

    public Map<String, FillrMappedField> getFields() {
        return fields;
    }

    public boolean isCachedResponse() {
        return cachedResponse;
    }
}
