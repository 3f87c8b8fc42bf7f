// Stand-in for the autofill SDK's (com.quatalor, not served) ExtensionDataObject: one row of the fill and array screens: a profile field (or group) under its namespace.
package com.quatalor.browsersdk.model;

import net.oneformapp.schema.Element;

import java.io.Serializable;

public class ExtensionDataObject implements Serializable {

    private final String namespace;
    private String groupKey;
    private Element element;
    private String value;
    private boolean useSelectedSubelement;

    public ExtensionDataObject(String namespace, String groupKey, Element element) {
        this.namespace = namespace;
        this.groupKey = groupKey;
        this.element = element;
    }

    public String getNamespace() {
        return namespace;
    }

    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public boolean isUseSelectedSubelement() {
        return useSelectedSubelement;
    }

    public void setUseSelectedSubelement(boolean useSelectedSubelement) {
        this.useSelectedSubelement = useSelectedSubelement;
    }
}
