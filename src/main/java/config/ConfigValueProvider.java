package config;

import android.text.TextUtils;

/**
 * Values that differ per build, such as SDK keys: the environment variable of that name when the
 * process has one, else the name itself as the value.
 */
public final class ConfigValueProvider {

    private ConfigValueProvider() {
    }

    public static String getValue(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String value = System.getenv(name);
        return TextUtils.isEmpty(value) ? name : value;
    }

    public static String getStringFromResOrEnv(String name) {
        return getValue(name);
    }
}
