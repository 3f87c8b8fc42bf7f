package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvator.JalvatorApp;

import java.util.Locale;

/**
 * The app's main preferences file, where the tenant code and the endpoint setting live.
 */
public final class PreferenceStore {

    public static final String PREFERENCES_NAME = "com.jalvator";
    public static final String KEY_TENANT_CODE = "TENANT_CURRENT_CODE_STRING";
    public static final String KEY_LOCALE_CODE = "LOCALE_CODE";

    private PreferenceStore() {
    }

    public static SharedPreferences getSharedPreferences() {
        return JalvatorApp.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences get() {
        return getSharedPreferences();
    }

    /** The locale code strings are shown in: the one saved, else the device's, for example "fr_CA". */
    public static String getLocaleCode() {
        return getSharedPreferences().getString(KEY_LOCALE_CODE, Locale.getDefault().toString());
    }

    public static void saveTenantCode(String tenantCode) {
        getSharedPreferences().edit().putString(KEY_TENANT_CODE, tenantCode).apply();
    }
}
