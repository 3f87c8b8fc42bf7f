// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) ProfileManager: reads and writes the profile's groups and array entries through its store.
package net.oneformapp.schema;

import android.content.Context;

import net.oneformapp.ProfileStore;
import net.oneformapp.ProfileStoreInterface;

import java.util.ArrayList;
import java.util.List;

public class ProfileManager {

    private final ProfileStoreInterface profileStore;

    public ProfileManager(ProfileStoreInterface profileStore) {
        this.profileStore = profileStore;
    }

    /** The entry number of an array path ("...Address[2]" -> 2), or -1 for a path without one. */
    public static int extractIndex(String path) {
        if (path == null) {
            return -1;
        }
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("\\[(\\d+)\\]$").matcher(path);
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : -1;
    }

    /** The element (or one of its fields) holds a value. */
    public boolean hasData(ProfileStoreInterface store, Element element) {
        if (store == null || element == null) {
            return false;
        }
        if (!element.hasChildElements()) {
            String value = store.getData(element.getPathKey());
            return value != null && !value.isEmpty();
        }
        for (Element child : element.getChildElements()) {
            if (hasData(store, child)) {
                return true;
            }
        }
        return false;
    }

    /** Some entry of the array element holds a value. */
    public boolean arrayHasData(ProfileStoreInterface store, Element arrayElement) {
        for (Element entry : readAllArrayElemetsForNameSpace(arrayElement)) {
            if (hasData(store, entry)) {
                return true;
            }
        }
        return false;
    }

    /** The entries of an array element that hold data, numbered [1], [2], ... (one empty entry when none does). */
    public List<Element> readAllArrayElemetsForNameSpace(Element arrayElement) {
        List<Element> entries = new ArrayList<>();
        if (arrayElement == null) {
            return entries;
        }
        String base = arrayElement.getPathKey().replaceAll("\\[\\d+\\]$", "");
        for (int index = 1; index <= 20; index++) {
            Element entry = entryAt(arrayElement, base, index);
            if (hasData(profileStore, entry)) {
                entries.add(entry);
            } else if (index > 1) {
                break;
            }
        }
        if (entries.isEmpty()) {
            entries.add(entryAt(arrayElement, base, 1));
        }
        return entries;
    }

    public List<Element> getAddressElements(Element addressElement) {
        return readAllArrayElemetsForNameSpace(addressElement);
    }

    /** Adds a new empty entry to the element's array (or, for a plain group, nothing new). */
    public Element addNamespaceToProfile(Element element, boolean select) {
        if (element == null || !(element.isArrayElement() || element.isFieldArray())) {
            return element;
        }
        List<Element> entries = readAllArrayElemetsForNameSpace(element);
        String base = element.getPathKey().replaceAll("\\[\\d+\\]$", "");
        Element added = entryAt(element, base, entries.size() + (hasData(profileStore, entries.get(entries.size() - 1)) ? 1 : 0));
        if (select) {
            element.setSelectedIndex(added.getPosition());
        }
        return added;
    }

    /** Removes an entry's values from the profile and saves it. */
    public void removeProfileData(Element parent, Element entry, boolean save, Context context) {
        if (entry == null) {
            return;
        }
        clear(entry);
        if (save && profileStore instanceof ProfileStore) {
            ((ProfileStore) profileStore).store();
        }
    }

    private void clear(Element element) {
        profileStore.setData(element.getPathKey(), null);
        for (Element child : element.getChildElements()) {
            clear(child);
        }
    }

    private Element entryAt(Element arrayElement, String base, int index) {
        Element entry = arrayElement.clone();
        entry.alterPathForArrays(index);
        String entryPath = entry.getPathKey();
        for (Element child : entry.getChildElements()) {
            String childName = child.getPathKey().substring(child.getPathKey().lastIndexOf('.') + 1);
            child.setPath(entryPath + "." + childName);
        }
        return entry;
    }
}
