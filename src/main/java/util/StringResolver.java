package util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.jalvator.JalvatorApp;

import java.util.Locale;

/**
 * String resources for code without a context at hand.
 */
public final class StringResolver {

    private StringResolver() {
    }

    private static Context context() {
        return JalvatorApp.getInstance();
    }

    public static String getString(int resId, Object... formatArgs) {
        return formatArgs.length == 0 ? context().getString(resId) : context().getString(resId, formatArgs);
    }

    public static String getResourceString(int resId) {
        return context().getString(resId);
    }

    public static String resolve(int resId) {
        return context().getString(resId);
    }

    /** A string resource that holds a URL path. */
    public static String getPath(int resId) {
        return context().getString(resId);
    }

    /** The string in the app's default language, whatever the device's locale. */
    public static String getDefaultString(int resId) {
        return getLocalizedString(resId, Locale.ENGLISH.toString());
    }

    /** The string in the locale [localeCode] names, for example "fr_CA". */
    public static String getLocalizedString(int resId, String localeCode) {
        if (TextUtils.isEmpty(localeCode)) {
            return getResourceString(resId);
        }
        Configuration configuration = new Configuration(context().getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(localeCode.replace('_', '-')));
        return context().createConfigurationContext(configuration).getString(resId);
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
