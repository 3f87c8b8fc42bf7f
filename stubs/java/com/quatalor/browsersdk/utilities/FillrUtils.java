// Stand-in for the autofill SDK's (com.quatalor, not served) FillrUtils: JSON helpers.
package com.quatalor.browsersdk.utilities;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public final class FillrUtils {

    private FillrUtils() {
    }

    /** The array's values as text, in order; JSON null becomes null. */
    public static List<String> jsonToList(JSONArray array) {
        List<String> values = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                values.add(array.isNull(i) ? null : array.optString(i));
            }
        }
        return values;
    }
}
