// Stand-in for the autofill SDK's (com.quatalor, not served) FillrAuthenticationStore: the member's autofill switches
// (autofill on, its toolbar shown), in the SDK's preferences; both are on until the member turns them off.
package com.quatalor.browsersdk;

import android.content.Context;
import android.content.SharedPreferences;

public final class FillrAuthenticationStore {

    private static final String FILE = "com.quatalor.browsersdk.auth";

    private FillrAuthenticationStore() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean isEnabled(Context context) {
        return preferences(context).getBoolean("enabled", true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        preferences(context).edit().putBoolean("enabled", enabled).apply();
    }

    public static boolean isVisible(Context context) {
        return preferences(context).getBoolean("visible", true);
    }
}
