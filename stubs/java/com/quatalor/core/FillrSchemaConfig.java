// Stand-in for the autofill SDK's (com.quatalor, not served) FillrSchemaConfig: where the profile schema of a language would be fetched from (the SDK's server, which can't
// be had) and the file it is kept in.
package com.quatalor.core;

public final class FillrSchemaConfig {

    public static final SchemaLocation schema = new SchemaLocation();

    private FillrSchemaConfig() {
    }

    public static final class SchemaLocation {
        public String getEndPoint(String language) {
            return "schema/" + language + ".json";
        }

        public String getFileName() {
            return "profile_schema.json";
        }
    }
}
