// Stand-in for the autofill SDK's (com.quatalor, not served) FillrMappingPayloadBuilder: the mapping request for the page's fields (the JSON the SDK's server reads).
package com.quatalor.browsersdk.model;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class FillrMappingPayloadBuilder {

    private final String jsonFields;
    private String schemaVersion;
    private String devKey;
    private String secretKey;
    private boolean whitelistDisabled;
    private FillrMappedFields.MappingsFlow flow;

    public FillrMappingPayloadBuilder(Context context, String jsonFields) {
        this.jsonFields = jsonFields;
    }

    public FillrMappingPayloadBuilder setSchemaVersion(String schemaVersion) {
        this.schemaVersion = schemaVersion;
        return this;
    }

    public FillrMappingPayloadBuilder setDevKey(String devKey) {
        this.devKey = devKey;
        return this;
    }

    public FillrMappingPayloadBuilder setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public FillrMappingPayloadBuilder setWhitelistDisabled(boolean whitelistDisabled) {
        this.whitelistDisabled = whitelistDisabled;
        return this;
    }

    public FillrMappingPayloadBuilder setMappingFlow(FillrMappedFields.MappingsFlow flow) {
        this.flow = flow;
        return this;
    }

    public JSONObject buildJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("fields", new JSONObject(jsonFields));
        json.put("schemaVersion", schemaVersion);
        json.put("devKey", devKey);
        json.put("secretKey", secretKey);
        json.put("whitelistDisabled", whitelistDisabled);
        json.put("flow", flow != null ? flow.name() : null);
        return json;
    }
}
