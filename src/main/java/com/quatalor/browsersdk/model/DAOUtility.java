/*
 * Turns profile form entries into schema Elements for history and strips packed extra info from
 * stored values. removeFieldsNotRequiredInHistory keeps only fields marked for history or
 * passwords, swaps a password's value for its stored nickname, adjusts array paths by index and
 * puts each element into the caller's map. The two removeExtraJSON methods split values with
 * Element's extract helpers into a new map with the same keys.
 */
package com.quatalor.browsersdk.model;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.oneformapp.ProfileStore_;
import net.oneformapp.schema.Element;
import net.oneformapp.schema.ProfileManager;
import net.oneformapp.schema.Schema_;

public class DAOUtility
{
    private static String getNickname(Context context, Schema_ schema, HashMap<String, Element> profileData, Map.Entry<String, String> entry, Element profileKey)
    {
        Element parentElement = schema.getElement(profileKey.clone().getParentPathKey());
        if (parentElement != null)
        {
            // Cloned so the array-path change made in getNicknamePath goes to the clone, not to
            // the element the schema returned.
            parentElement = parentElement.clone();
            String nicknameKey = DAOUtility.getNicknamePath(entry, parentElement);
            ProfileStore_ profileStore = ProfileStore_.getInstance_(context);
            String nickname = profileStore.getData(nicknameKey);
            if (nickname != null)
            {
                return nickname;
            }
        }

        return null;
    }
    
    public static void removeFieldsNotRequiredInHistory(Context context, Schema_ schema, HashMap<String, Element> profileData, Set<Map.Entry<String, String>> entries)
    {
        for (Map.Entry<String, String> entry : entries)
        {
            Element element = schema.getElement(ProfileManager.getFormattedPathKey(entry.getKey()));
    
            if (element != null)
            {
                // The schema's element is cloned before its value and path are set; the clone goes
                // into profileData under the entry's original key, replacing any earlier element
                // for that key.
                element = element.clone();
                
                if (element.shouldStoreInHistory() || element.isPassword())
                {
                    String fieldValue = entry.getValue();

                    if (element.isPassword())
                    {
                        // Password values are never kept; the nickname replaces them, and the
                        // value is null when getNickname finds none.
                        fieldValue = getNickname(context, schema, profileData, entry, element);
                    }

                    element.setElementValue(fieldValue);
                    addElementIndex(entry, element);

                    profileData.put(entry.getKey(), element);
                }
            }
        }
    }

    private static String getNicknamePath(Map.Entry<String, String> entry, Element parentElement)
    {
        // The index comes from the profile key embedded in the entry's value, not from the entry
        // key.
        int index = ProfileManager.extractIndex(Element.extractProfileNamespaceKey(entry.getValue()));

        // No index found (-1) falls back to 0, so a non-array password reads the first nickname;
        // only values below -1 skip alterPathForArrays.
        if (index == -1)
        {
            index = 0;
        }

        if (index >= 0)
        {
            parentElement.alterPathForArrays(index);
        }

        parentElement = Element.findLeafElement(parentElement, "Passwords.Password.NickName");
        return parentElement.getPathKey();
    }

    private static void addElementIndex(Map.Entry<String, String> entry, Element element)
    {
        if (element.isFieldArray())
        {
            int index = ProfileManager.extractIndex(entry.getKey());

            if (index >= 0)
            {
                element.alterPathForArrays(index);
            }
        }
    }

    public static HashMap<String, Element> removeExtraJSONInfo(HashMap<String, Element> entryMap)
    {
        HashMap<String, Element> mutatedMap = new HashMap<>();

        if(entryMap != null)
        {
            for(Map.Entry<String,Element> e : entryMap.entrySet())
            {
                Element el = e.getValue();
                // Read once, so each extractor below works on the original packed value even after
                // setElementValue replaces it.
                String fieldValue = el.getElementValue();

                el.setElementValue(Element.extractFieldValue(fieldValue));
                el.setFormKey(Element.extractFormNamepsaceKey(fieldValue));
                el.setProfilePath(Element.extractProfileNamespaceKey(fieldValue));

                // The same Element objects are changed and reused, so the caller's map sees the
                // stripped values too; a null map gives an empty one.
                mutatedMap.put(e.getKey(), el);
            }
        }

        return mutatedMap;
    }

    public static HashMap<String, String> removeExtraJSONInfoFromValue(Map<String,String> entryMap)
    {
        HashMap<String, String> mutatedMap = new HashMap<>();

        if(entryMap != null)
        {
            for(Map.Entry<String,String> e : entryMap.entrySet())
            {
                String fieldValue = e.getValue();
                fieldValue = Element.extractFieldValue(fieldValue);
                mutatedMap.put(e.getKey(), fieldValue);
            }
        }

        return mutatedMap;
    }
}
