// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) SchemaDownloader: fetches the profile schema of a language from the SDK's server, which can't be had: the
// download always fails (true = error), and the built-in schema stays in use.
package net.oneformapp.helper;

import android.content.Context;

import net.oneformapp.preferences.AuthenticationStore_;

import java.util.Locale;

public final class SchemaDownloader {

    private SchemaDownloader() {
    }

    public static String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    public static boolean performDownload(Context context, AuthenticationStore_ authStore, String endPoint,
                                          String fileName, int timeoutMillis) {
        return true;
    }
}
