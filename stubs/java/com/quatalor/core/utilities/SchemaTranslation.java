// Stand-in for the autofill SDK's (com.quatalor, not served) SchemaTranslation: readable names of profile schema namespaces.
package com.quatalor.core.utilities;

public final class SchemaTranslation {

    private SchemaTranslation() {
    }

    /** "PersonalDetails.HomeAddress[2]" -> "PersonalDetails.HomeAddress". */
    public static String stripArraySuffix(String namespace) {
        if (namespace == null) {
            return null;
        }
        return namespace.replaceAll("\\[\\d+\\]$", "");
    }

    /** The last part of the namespace, split into words: "PersonalDetails.HomeAddress[2]" -> "Home Address". */
    public static String translatedDisplayNameForSchemaNamespace(String namespace) {
        String stripped = stripArraySuffix(namespace);
        if (stripped == null) {
            return null;
        }
        String last = stripped.substring(stripped.lastIndexOf('.') + 1);
        return last.replaceAll("([a-z])([A-Z])", "$1 $2");
    }
}
