// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) Schema: looks profile fields up by path, gives each field's kind of entry and the order fields are listed in.
package net.oneformapp.schema;

import com.quatalor.browsersdk.model.ExtensionDataObject;

import net.oneformapp.ProfileStore;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class Schema extends BaseSchema {

    /** The field of a path; an array entry ("...Address[2].City") is looked up without its index. */
    public Element getElement(String path) {
        if (path == null) {
            return null;
        }
        Element element = byPath.get(path);
        return element != null ? element : byPath.get(path.replaceAll("\\[\\d+\\]", ""));
    }

    public ElementType getElementType(Element element) {
        if (element == null) {
            return null;
        }
        if (element.hasChildElements()) {
            return new ElementType(ElementType.Type.GROUP);
        }
        if (element.isEmail()) {
            return new ElementType(ElementType.Type.EMAIL);
        }
        if (element.isPassword()) {
            return new ElementType(ElementType.Type.PASSWORD);
        }
        if (element.isSingleSelection()) {
            return new ElementType(ElementType.Type.SELECTION);
        }
        return new ElementType(ElementType.Type.TEXT);
    }

    /** Orders paths as the schema lists its fields; unknown paths go last, by name. */
    public Comparator<String> createFieldSorter() {
        final List<String> order = new ArrayList<>(byPath.keySet());
        return new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int ia = indexOf(order, a);
                int ib = indexOf(order, b);
                return ia != ib ? Integer.compare(ia, ib) : String.valueOf(a).compareTo(String.valueOf(b));
            }
        };
    }

    /**
     * Orders fields for the approve screen: with sortForMissing, the fields still missing first; then as the schema
     * lists them.
     */
    public Comparator<ExtensionDataObject> createFieldSorterDataObject(final ProfileStore profileStore,
                                                                       ProfileManager profileManager,
                                                                       final boolean sortForMissing,
                                                                       final HashMap<String, Element> missingFields) {
        final Comparator<String> byPath = createFieldSorter();
        return new Comparator<ExtensionDataObject>() {
            @Override
            public int compare(ExtensionDataObject a, ExtensionDataObject b) {
                if (sortForMissing && missingFields != null) {
                    boolean ma = missingFields.containsKey(a.getNamespace());
                    boolean mb = missingFields.containsKey(b.getNamespace());
                    if (ma != mb) {
                        return ma ? -1 : 1;
                    }
                }
                return byPath.compare(a.getNamespace(), b.getNamespace());
            }
        };
    }

    private int indexOf(List<String> order, String path) {
        if (path == null) {
            return Integer.MAX_VALUE;
        }
        int index = order.indexOf(path.replaceAll("\\[\\d+\\]", ""));
        return index >= 0 ? index : Integer.MAX_VALUE;
    }
}
