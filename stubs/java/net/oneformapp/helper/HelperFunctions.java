// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) HelperFunctions: keyboard, unit and masking helpers of the SDK's screens.
package net.oneformapp.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class HelperFunctions {

    /** The profile schema's version this stand-in reads and writes. */
    public static final String SCHEMA_VERSION = "1";

    private HelperFunctions() {
    }

    public static float dp2px(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static float convertPixelsToDp(float px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            View focused = activity.getCurrentFocus();
            hideKeyboard(activity, focused != null ? focused : activity.getWindow().getDecorView());
        }
    }

    public static String getSchemaVersion(Context context) {
        return SCHEMA_VERSION;
    }

    /**
     * Masks all but the last visibleDigits characters with bullets (e.g. 4 shows "••••1234" for a card number);
     * a value no longer than that, or a non-positive count, is returned unchanged.
     */
    public static String maskValuesIfNecessary(String value, int visibleDigits) {
        if (value == null || visibleDigits <= 0 || value.length() <= visibleDigits) {
            return value;
        }
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < value.length() - visibleDigits; i++) {
            masked.append('\u2022');
        }
        return masked.append(value.substring(value.length() - visibleDigits)).toString();
    }
}
