package util;

import android.text.TextUtils;

/**
 * Small URL helpers.
 */
public final class UrlHelper {

    private UrlHelper() {
    }

    /**
     * [url] with the [scheme] (for example "https://") in front, unless it already names a scheme.
     * An empty url stays empty.
     */
    public static String prepend(String scheme, String url) {
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        return scheme + url;
    }
}
