// Stand-in for the autofill SDK's (com.quatalor, not served) HelperElement: the tag of a row view: which group and child of the list it shows.
package com.quatalor.profile.adapter;

import com.quatalor.browsersdk.model.ExtensionDataObject;

import net.oneformapp.schema.Element;

import java.util.List;

public class HelperElement {

    private final boolean groupField;
    private final List<ExtensionDataObject> groups;
    private final Element element;
    private final int groupPos;
    private final int childPos;

    public HelperElement(boolean groupField, List<ExtensionDataObject> groups, Element element, int groupPos, int childPos) {
        this.groupField = groupField;
        this.groups = groups;
        this.element = element;
        this.groupPos = groupPos;
        this.childPos = childPos;
    }

    public boolean isGroupField() {
        return groupField;
    }

    public Element getElement() {
        return element;
    }

    public int getGroupPos() {
        return groupPos;
    }

    public int getChildPos() {
        return childPos;
    }
}
