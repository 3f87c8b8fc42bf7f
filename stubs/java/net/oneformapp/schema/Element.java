// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) Element: one field or group of the member's autofill profile, named by its path in the profile schema
// ("PersonalDetails.Name.FirstName"); arrays number their entries ("...Address[1]"). Kinds come from the schema.
package net.oneformapp.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Element implements Serializable, Cloneable {

    public static final String KIND_ADDRESS = "address";
    public static final String KIND_ARRAY = "array";
    public static final String KIND_FIELD_ARRAY = "fieldArray";
    public static final String KIND_CREDIT_CARD = "creditcard";
    public static final String KIND_CREDIT_CARD_NUMBER = "creditcardNumber";
    public static final String KIND_EMAIL = "email";
    public static final String KIND_PASSWORD = "password";
    public static final String KIND_SINGLE_SELECTION = "singleSelection";

    private String path;
    private String displayName;
    private String kind;
    private String elementValue;
    private int position;
    private int selectedIndex = -1;
    private int maxLength = -1;
    private int maskingValue = -99;
    private boolean nonRecursive;
    private Element parent;
    private List<Element> children = new ArrayList<>();
    private List<Element> selectableElements = new ArrayList<>();

    public Element(String path, String displayName, String kind) {
        this.path = path;
        this.displayName = displayName;
        this.kind = kind;
    }

    public Element addChild(Element child) {
        child.parent = this;
        child.position = children.size();
        children.add(child);
        return child;
    }

    public String getPathKey() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The path with array indexes written out, e.g. "Addresses.Address[2].City". */
    public String getFormattedPathKey() {
        return path;
    }

    public String getParentPathKey() {
        return parent != null ? parent.getPathKey() : null;
    }

    public String getFormattedParentPathKey() {
        return parent != null ? parent.getFormattedPathKey() : null;
    }

    /** The path a form field is filled from. */
    public String getFillPath() {
        return path;
    }

    public String getNamespace() {
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getElementValue() {
        return elementValue;
    }

    public void setElementValue(String elementValue) {
        this.elementValue = elementValue;
    }

    public int getPosition() {
        return position;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /** How many trailing characters stay readable when the value is masked; -99 for no masking. */
    public int getMaskingValue() {
        return maskingValue;
    }

    public void setMaskingValue(int maskingValue) {
        this.maskingValue = maskingValue;
    }

    public List<Element> getChildElements() {
        return children;
    }

    public Element getChildElementAt(int index) {
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }

    public Element getFirstChildElement() {
        return getChildElementAt(0);
    }

    public int getChildrenCount() {
        return children.size();
    }

    public boolean hasChildElements() {
        return !children.isEmpty();
    }

    public List<Element> getSelectableElements() {
        return selectableElements;
    }

    public Element getSelectableElement(int index) {
        return index >= 0 && index < selectableElements.size() ? selectableElements.get(index) : null;
    }

    /** Puts the given element in place of the selectable child of the same path. */
    public void replaceMatchingSelectableChild(Element replacement) {
        if (replacement == null) {
            return;
        }
        for (int i = 0; i < selectableElements.size(); i++) {
            if (replacement.getPathKey() != null && replacement.getPathKey().equals(selectableElements.get(i).getPathKey())) {
                selectableElements.set(i, replacement);
                return;
            }
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /** Numbers an array entry: "Addresses.Address" becomes "Addresses.Address[index]". */
    public void alterPathForArrays(int index) {
        if (path != null) {
            path = path.replaceAll("\\[\\d+\\]$", "") + "[" + index + "]";
        }
    }

    public boolean isAddress() {
        return KIND_ADDRESS.equals(kind);
    }

    public boolean isArrayElement() {
        return KIND_ARRAY.equals(kind) || KIND_ADDRESS.equals(kind);
    }

    public boolean isFieldArray() {
        return KIND_FIELD_ARRAY.equals(kind);
    }

    public boolean isCreditcard() {
        return KIND_CREDIT_CARD.equals(kind);
    }

    public boolean isCreditcardNumber() {
        return KIND_CREDIT_CARD_NUMBER.equals(kind);
    }

    public boolean isEmail() {
        return KIND_EMAIL.equals(kind);
    }

    public boolean isPassword() {
        return KIND_PASSWORD.equals(kind);
    }

    /** A password field that is itself a password (not a PIN or a hint). */
    public boolean isPasswordPassword() {
        return isPassword();
    }

    public boolean isSingleSelection() {
        return KIND_SINGLE_SELECTION.equals(kind);
    }

    /** A field whose value is not stored for itself (its children hold the data). */
    public boolean isNonRecursiveType() {
        return nonRecursive;
    }

    /** Passwords are never filled from the profile's store. */
    public boolean ignoreElementData() {
        return isPassword();
    }

    /** A field the member must still fill: it has no value and is not a group. */
    public boolean shouldShowIncompleteField() {
        return !hasChildElements() && (elementValue == null || elementValue.isEmpty());
    }

    public String getKind() {
        return kind;
    }

    @Override
    public Element clone() {
        try {
            Element copy = (Element) super.clone();
            copy.children = new ArrayList<>();
            for (Element child : children) {
                copy.addChild(child.clone());
            }
            copy.selectableElements = new ArrayList<>(selectableElements);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
