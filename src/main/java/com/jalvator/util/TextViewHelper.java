package com.jalvator.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Sets texts and text colours on views that may be missing, and hides a text view that would show
 * nothing.
 */
public final class TextViewHelper {

    private TextViewHelper() {}

    /** Sets the text; with hideWhenEmpty an empty text hides the view (GONE) and a text shows it. */
    public static void setText(TextView textView, CharSequence text, boolean hideWhenEmpty) {
        if (textView == null) {
            return;
        }
        textView.setText(text);
        if (hideWhenEmpty) {
            textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    /** Sets the text, hiding the view when it is empty. */
    public static void setText(TextView textView, CharSequence text) {
        setText(textView, text, true);
    }

    /** The text of the parent's child view of this id, hidden when empty. */
    public static void setText(int textViewId, View parent, CharSequence text) {
        if (parent != null) {
            View child = parent.findViewById(textViewId);
            if (child instanceof TextView) {
                setText((TextView) child, text, true);
            }
        }
    }

    /** The string resource on the parent's child view of this id. */
    public static void setText(View parent, int textViewId, int stringRes) {
        if (parent != null) {
            View child = parent.findViewById(textViewId);
            if (child instanceof TextView) {
                ((TextView) child).setText(stringRes);
            }
        }
    }

    /** The colour on a text view (other views are left alone). */
    public static void setTextColor(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    public static void setTextColor(int color, View view) {
        setTextColor(view, color);
    }

    /** The colour resource (a colour or a colour state list) on a text view. */
    public static void setTextColor(Context context, View view, int colorRes) {
        if (context != null && view instanceof TextView) {
            ColorStateList colors = ContextCompat.getColorStateList(context, colorRes);
            if (colors != null) {
                ((TextView) view).setTextColor(colors);
            }
        }
    }

    public static void applyTextColor(Context context, View view, int colorRes) {
        setTextColor(context, view, colorRes);
    }

    public static void applyColor(View view, int color) {
        setTextColor(view, color);
    }

    /** The tenant colour on the text and on the icons beside it. */
    public static void applyTenantColor(View view, int color) {
        setTextColor(view, color);
        if (view instanceof TextView) {
            DrawableHelper.tintCompoundDrawables((TextView) view, color);
        }
    }

    public static void tintText(TextView textView, int color) {
        applyTenantColor(textView, color);
    }
}
