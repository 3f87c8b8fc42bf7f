// Stand-in for the autofill SDK's (com.quatalor, not served) FillrMappingsHelper: builds the fill payload from the member's profile and remembers array picks per site.
package com.quatalor.browsersdk.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quatalor.core.utilities.AppPreferenceStore;

import net.oneformapp.ProfileStore_;
import net.oneformapp.schema.Element;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FillrMappingsHelper {

    private final Map<String, FillrMappedField> mappedFields;
    private final ProfileStore_ profileStore;

    public FillrMappingsHelper(Activity activity, Map<String, FillrMappedField> mappedFields) {
        this.mappedFields = mappedFields;
        this.profileStore = ProfileStore_.getInstance_(activity);
    }

    /** The server's error messages, one a line. */
    public static String getErrorMessage(List<String> errors, Context context) {
        return errors == null ? "" : TextUtils.join("\n", errors);
    }

    /**
     * Field id -> value for every mapped field the profile holds a value for (allMappedVals gets every such pair);
     * the processed elements without one go to emptyFields.
     */
    public JSONObject createPayLoad(LinkedHashMap<String, Element> processed, HashMap<String, Element> emptyFields,
                                   Map<String, String> allMappedVals) {
        JSONObject payload = new JSONObject();
        try {
            for (Map.Entry<String, FillrMappedField> entry : mappedFields.entrySet()) {
                String value = profileStore.getData(entry.getValue().getNamespace());
                if (value != null && !value.isEmpty()) {
                    payload.put(entry.getKey(), value);
                    if (allMappedVals != null) {
                        allMappedVals.put(entry.getKey(), value);
                    }
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (processed != null && emptyFields != null) {
            for (Map.Entry<String, Element> entry : processed.entrySet()) {
                String value = profileStore.getData(entry.getKey());
                if ((value == null || value.isEmpty()) && !entry.getValue().hasChildElements()) {
                    emptyFields.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return payload;
    }

    /** Arrays with a picked entry are put first next time: their pick is remembered without a site. */
    public void addArrayWeightingScores(AppPreferenceStore preferences, LinkedHashMap<String, Element> processed) {
        rememberLastFilledArray(preferences, processed, "");
    }

    /** The entry picked of each array is remembered for the site. */
    public void rememberLastFilledArray(AppPreferenceStore preferences, LinkedHashMap<String, Element> processed,
                                        String domain) {
        if (processed == null) {
            return;
        }
        for (Map.Entry<String, Element> entry : processed.entrySet()) {
            Element element = entry.getValue();
            if (element.isArrayElement() && element.getSelectedIndex() >= 0) {
                preferences.setSelectedArrayIndex(domain, element.getPathKey(), element.getSelectedIndex());
            }
        }
    }
}
