package com.jalvator.util;

import org.json.JSONObject;

/**
 * Reads optional values from a JSON object: a missing key, a JSON null or a null object gives the empty
 * value instead of an exception.
 */
public final class JSONHelper {

    private JSONHelper() {}

    /** The value as text, or null when the key is missing or null. */
    public static String getString(JSONObject json, String key) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        return json.optString(key, null);
    }

    /** The value as a boolean ("true" counts), false when the key is missing. */
    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && key != null && json.optBoolean(key, false);
    }
}
