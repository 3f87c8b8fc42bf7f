package com.jalvator.util;

import android.net.Uri;
import android.text.TextUtils;

import com.jalvator.data.UserAccount;

import java.util.Locale;
import java.util.Map;

/**
 * Links to the member web pages (help, cash back history, payment questions...) as the app opens
 * them in its web views: the page learns it is shown inside the app, may be asked to leave out its
 * own navigation, and gets the language of the app.
 */
public final class MobileWebHelper {

    /** Query parameters the member web pages read. */
    static final String PARAM_APP = "app";
    static final String PARAM_APP_VALUE = "android";
    static final String PARAM_HIDE_NAVIGATION = "hideNav";
    static final String PARAM_LOCALE = "locale";
    static final String PARAM_MEMBER = "mid";

    private MobileWebHelper() {}

    /** The page as the app opens it: in-app, without the site's navigation, in the app's language. */
    public static String getMobileWebUrl(String url) {
        return buildMobileWebUrl(url, null, true, true, true);
    }

    public static String getMobileWebUrl(String url, boolean inApp, boolean hideNavigation) {
        return buildMobileWebUrl(url, null, inApp, hideNavigation, true);
    }

    public static String getMobileWebUrl(String url, Map<String, String> params, boolean inApp, boolean hideNavigation, boolean withLocale) {
        return buildMobileWebUrl(url, params, inApp, hideNavigation, withLocale);
    }

    public static String getMobileWebUrlWithParams(String url, Map<String, String> params, boolean inApp, boolean hideNavigation) {
        return buildMobileWebUrl(url, params, inApp, hideNavigation, true);
    }

    public static String buildUrl(String url, boolean inApp, boolean hideNavigation) {
        return buildMobileWebUrl(url, null, inApp, hideNavigation, true);
    }

    /** A page that needs the signed-in member (account pages): the member's id goes along. */
    public static String getWrappedUrl(String url, Map<String, String> params, boolean inApp, boolean hideNavigation, boolean withLocale) {
        String mobileUrl = buildMobileWebUrl(url, params, inApp, hideNavigation, withLocale);
        UserAccount account = UserAccount.getCurrentAccount();
        if (mobileUrl == null || account == null || TextUtils.isEmpty(account.getMemberId())) {
            return mobileUrl;
        }
        return appendIfMissing(Uri.parse(mobileUrl), PARAM_MEMBER, account.getMemberId()).toString();
    }

    /** A page opened outside the app: no in-app parameters, only the language. */
    public static String getWebUrl(String url) {
        return buildMobileWebUrl(url, null, false, false, true);
    }

    /** A scanned code read as a link; text that is no web address is returned as it is. */
    public static String toMobileUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String trimmed = text.trim();
        if (trimmed.startsWith("http://") || trimmed.startsWith("https://")) {
            return getMobileWebUrl(trimmed);
        }
        if (trimmed.startsWith("www.")) {
            return getMobileWebUrl("https://" + trimmed);
        }
        return trimmed;
    }

    /**
     * url with params added, then the in-app marker, the navigation flag and the language as asked.
     * A parameter the URL carries already keeps its value; null or empty urls are returned as they are.
     */
    public static String buildMobileWebUrl(String url, Map<String, String> params, boolean inApp, boolean hideNavigation, boolean withLocale) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getKey() != null && param.getValue() != null) {
                    uri = appendIfMissing(uri, param.getKey(), param.getValue());
                }
            }
        }
        if (inApp) {
            uri = appendIfMissing(uri, PARAM_APP, PARAM_APP_VALUE);
        }
        if (hideNavigation) {
            uri = appendIfMissing(uri, PARAM_HIDE_NAVIGATION, "true");
        }
        if (withLocale) {
            uri = appendIfMissing(uri, PARAM_LOCALE, Locale.getDefault().toLanguageTag());
        }
        return uri.toString();
    }

    private static Uri appendIfMissing(Uri uri, String key, String value) {
        if (uri.isOpaque() || uri.getQueryParameter(key) != null) {
            return uri;
        }
        return uri.buildUpon().appendQueryParameter(key, value).build();
    }
}
