// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) ElementType: how a profile field is entered.
package net.oneformapp.schema;

public class ElementType implements java.io.Serializable {

    public enum Type {
        TEXT, EMAIL, NUMBER, PHONE, PASSWORD, DATE, SELECTION, GROUP
    }

    public final Type type;

    public ElementType(Type type) {
        this.type = type;
    }

    /** Typed straight into the row (text, e-mail, number, phone, password), not picked in a dialog. */
    public static boolean isInlineEditingField(ElementType elementType) {
        if (elementType == null) {
            return false;
        }
        switch (elementType.type) {
            case TEXT:
            case EMAIL:
            case NUMBER:
            case PHONE:
            case PASSWORD:
                return true;
            default:
                return false;
        }
    }
}
