// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) BaseSchema: the profile schema, the tree of profile fields. The SDK downloads it from its server, which
// can't be had; this stand-in builds its plainest form in code: personal details and addresses.
package net.oneformapp.schema;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BaseSchema {

    protected final List<Element> roots = new ArrayList<>();
    protected final Map<String, Element> byPath = new LinkedHashMap<>();

    /** (Re)builds the field tree. */
    public void loadSchema(Context context) {
        roots.clear();
        byPath.clear();
        Element personal = new Element("PersonalDetails", "Personal Details", null);
        personal.addChild(new Element("PersonalDetails.FirstName", "First Name", null));
        personal.addChild(new Element("PersonalDetails.LastName", "Last Name", null));
        personal.addChild(new Element("PersonalDetails.Email", "Email", Element.KIND_EMAIL));
        personal.addChild(new Element("PersonalDetails.Phone", "Phone", null));
        Element address = new Element("AddressDetails.PostalAddress", "Address", Element.KIND_ADDRESS);
        address.addChild(new Element("AddressDetails.PostalAddress.Street", "Street", null));
        address.addChild(new Element("AddressDetails.PostalAddress.City", "City", null));
        address.addChild(new Element("AddressDetails.PostalAddress.PostalCode", "Postal Code", null));
        address.addChild(new Element("AddressDetails.PostalAddress.Country", "Country", null));
        roots.add(personal);
        roots.add(address);
        for (Element root : roots) {
            index(root);
        }
    }

    private void index(Element element) {
        byPath.put(element.getPathKey(), element);
        for (Element child : element.getChildElements()) {
            index(child);
        }
    }
}
