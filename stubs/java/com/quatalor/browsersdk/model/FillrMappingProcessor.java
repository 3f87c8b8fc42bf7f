// Stand-in for the autofill SDK's (com.quatalor, not served) FillrMappingProcessor: joins a mapping answer to the member's profile: the page's fields that have data,
// grouped under the profile's elements, and the fill payload's info.
package com.quatalor.browsersdk.model;

import android.content.Context;

import net.oneformapp.ProfileStore_;
import net.oneformapp.schema.Element;
import net.oneformapp.schema.Schema_;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FillrMappingProcessor {

    private final FillrMappedFields mappedFields;
    private final ProfileStore_ profileStore;
    private final Schema_ schema;

    public FillrMappingProcessor(Context context, FillrMappedFields mappedFields) {
        this.mappedFields = mappedFields;
        this.profileStore = ProfileStore_.getInstance_(context);
        this.schema = Schema_.getInstance_(context);
    }

    public String getDomain() {
        return mappedFields.getDomain();
    }

    public String getFillId() {
        return mappedFields.getFillId();
    }

    /** Field id -> mapped field. */
    public Map<String, FillrMappedField> getFieldNamespaces() {
        return mappedFields.getFields();
    }

    /** Field id -> the profile's value, for the fields the profile has data for. */
    public HashMap<String, String> getFieldsWithData() {
        HashMap<String, String> values = new HashMap<>();
        for (Map.Entry<String, FillrMappedField> entry : mappedFields.getFields().entrySet()) {
            String value = profileStore.getData(entry.getValue().getNamespace());
            if (value != null && !value.isEmpty()) {
                values.put(entry.getKey(), value);
            }
        }
        return values;
    }

    /** Mapped fields that name no profile field. */
    public ArrayList<String> getMappingErrors() {
        ArrayList<String> errors = new ArrayList<>();
        for (FillrMappedField field : mappedFields.getFields().values()) {
            if (schema.getElement(field.getNamespace()) == null) {
                errors.add(field.getNamespace());
            }
        }
        return errors;
    }

    /** The profile's groups the page asks for, by the group's path, each with its value filled in. */
    public LinkedHashMap<String, Element> groupFieldsIntoElements(boolean includeEmpty) {
        LinkedHashMap<String, Element> groups = new LinkedHashMap<>();
        for (FillrMappedField field : mappedFields.getFields().values()) {
            Element element = schema.getElement(field.getNamespace());
            if (element == null) {
                continue;
            }
            String value = profileStore.getData(field.getNamespace());
            if (!includeEmpty && (value == null || value.isEmpty()) && !element.hasChildElements()) {
                groups.put(field.getNamespace(), element.clone());
                continue;
            }
            Element copy = element.clone();
            copy.setElementValue(value);
            groups.put(field.getNamespace(), copy);
        }
        return groups;
    }

    /** Arrays of which an entry must be picked: path -> number of entries. */
    public HashMap<String, Integer> getArrayGroupRequired() {
        HashMap<String, Integer> required = new HashMap<>();
        for (FillrMappedField field : mappedFields.getFields().values()) {
            Element element = schema.getElement(field.getNamespace());
            if (element != null && element.isArrayElement()) {
                required.put(element.getPathKey(), element.getChildrenCount());
            }
        }
        return required;
    }

    /** Earlier picks of array entries on this domain are kept for the fields still empty. */
    public HashMap<String, ExtensionDataObject> loadPreviousSelections(HashMap<String, ExtensionDataObject> preSelected,
                                       LinkedHashMap<String, Element> processed, String domain) {
        for (Map.Entry<String, Element> entry : processed.entrySet()) {
            if (entry.getValue().isArrayElement() && !preSelected.containsKey(entry.getKey())) {
                preSelected.put(entry.getKey(), new ExtensionDataObject(entry.getKey(), domain, entry.getValue()));
            }
        }
        return preSelected;
    }

    /** The temporary profile entry has some value. */
    public boolean isNotEmptyTempProfile(Element element) {
        if (element == null) {
            return false;
        }
        String value = profileStore.getData(element.getPathKey());
        if (value != null && !value.isEmpty()) {
            return true;
        }
        for (Element child : element.getChildElements()) {
            if (isNotEmptyTempProfile(child)) {
                return true;
            }
        }
        return false;
    }

    /** Field id -> profile path, as the fill script reads it. */
    public JSONObject getMappingInfo() {
        JSONObject info = new JSONObject();
        try {
            for (Map.Entry<String, FillrMappedField> entry : mappedFields.getFields().entrySet()) {
                info.put(entry.getKey(), entry.getValue().getNamespace());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return info;
    }
}
