// Stand-in for the autofill SDK's (com.quatalor, not served) AdapterPlumbing: the row helpers of the SDK's field lists: a row's value and hint, the values a group shows
// in its title, focus on a row's first field.
package com.quatalor.browsersdk.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.oneformapp.ProfileStore_;
import net.oneformapp.helper.ImageResourceLoader;
import net.oneformapp.schema.Element;

import java.util.List;

public class AdapterPlumbing {

    private final Context context;
    private FillrBaseAdapter adapter;

    public AdapterPlumbing(Context context) {
        this.context = context;
    }

    public void setAdapterReference(FillrBaseAdapter adapter) {
        this.adapter = adapter;
    }

    /** Focuses the first text field of a row and opens the keyboard for it. */
    public static void findFirstEditTextRequestFocus(Context context, ViewGroup row) {
        EditText field = firstEditText(row);
        if (field != null) {
            com.quatalor.core.utilities.GeneralUtilities.showKeybard(context, field);
        }
    }

    private static EditText firstEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup) {
                EditText found = firstEditText((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A row's value, its field name as hint, and the missing mark when the field is missing. */
    public void setInputFieldProperties(Element element, EditText editText, String value, boolean isMissing,
                                        TextView errorView) {
        editText.setText(value);
        setHintProperties(element != null ? element.getDisplayName() : null, editText, isMissing, errorView);
    }

    public void setHintProperties(String hint, EditText editText, boolean isMissing, TextView errorView) {
        editText.setHint(hint);
        if (errorView != null) {
            errorView.setVisibility(isMissing ? View.VISIBLE : View.GONE);
        }
    }

    /** The card brand image next to a card number (none is shipped, so it is cleared). */
    public void setCreditcardTypeImage(Element element, TextView valueView, String creditcardNumber) {
        int imageId = ImageResourceLoader.getTinyImageResourceIdForCreditCardType(creditcardNumber);
        if (valueView != null) {
            valueView.setCompoundDrawablesWithIntrinsicBounds(imageId, 0, 0, 0);
        }
    }

    /** Adds the profile's values of the element and its fields, in order (a group's title shows them). */
    public void travelThroughElementHierarchy(Element element, List<String> values, boolean fillMode) {
        if (element == null) {
            return;
        }
        String value = ProfileStore_.getInstance_(context).getData(element.getPathKey());
        if (!TextUtils.isEmpty(value) && !(fillMode && element.ignoreElementData())) {
            values.add(value);
        }
        for (Element child : element.getChildElements()) {
            travelThroughElementHierarchy(child, values, fillMode);
        }
    }

    /** The values of the array's first entry. */
    public void travelThroughFirstArrayElement(Element arrayElement, List<String> values) {
        if (arrayElement == null) {
            return;
        }
        Element first = arrayElement.getFirstChildElement();
        travelThroughElementHierarchy(first != null ? first : arrayElement, values, true);
    }

    public String convertStringListToString(List<String> values) {
        return values == null ? "" : TextUtils.join(", ", values);
    }
}
