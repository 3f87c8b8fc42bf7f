// Stand-in for the autofill SDK's (com.quatalor, not served) FillrUtils: JSON helpers, the domains the toolbar keeps off, the keyboard and dp conversions.
package com.quatalor.browsersdk.utilities;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public final class FillrUtils {

    private FillrUtils() {
    }

    /** The array's values as text, in order; JSON null becomes null. */
    public static List<String> jsonToList(JSONArray array) {
        List<String> values = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                values.add(array.isNull(i) ? null : array.optString(i));
            }
        }
        return values;
    }

    /** Pages of the SDK's own sign-in and of payment processors' challenge frames get no toolbar. */
    public static boolean excludeByDomain(String url) {
        if (url == null) {
            return false;
        }
        String host = android.net.Uri.parse(url).getHost();
        return host != null && (host.endsWith("accounts.google.com") || host.contains("3dsecure"));
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean androidApiIceCreamSandwichOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static float convertPixelsToDp(int px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    public static int convertDpToPixels(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
