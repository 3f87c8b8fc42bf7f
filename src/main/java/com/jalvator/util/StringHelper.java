package com.jalvator.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.jalvator.JalvatorApp;
import com.jalvator.R;

import java.text.NumberFormat;
import java.text.Normalizer;
import java.util.Collection;
import java.util.Currency;
import java.util.Locale;

/**
 * Reads the app's string resources and applies the small text rules that screens, tasks and
 * trackers share. Resource lookups go through the running {@link JalvatorApp}.
 */
public final class StringHelper {

    /** Query parameter that carries the visit id on links into the member web pages. */
    static final String VISIT_ID_PARAM = "visitId";

    private static String visitId;

    private StringHelper() {}

    private static Context context() {
        return JalvatorApp.getInstance();
    }

    private static Resources resources() {
        return context().getResources();
    }

    // Resource strings -------------------------------------------------------------------------

    /** The string for resId, formatted with args when there are any; "" for 0, which names no string (a region's unset string). */
    public static String getString(int resId, Object... args) {
        if (resId == 0) {
            return "";
        }
        if (args == null || args.length == 0) {
            return resources().getString(resId);
        }
        return resources().getString(resId, args);
    }

    /** Same as {@link #getString(int, Object...)}, or "" when resId names no string. */
    public static String getSafeString(int resId, Object... args) {
        try {
            return resId == 0 ? "" : getString(resId, args);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /** The string for resId, or null when resId names no string. */
    public static String getStringOrNull(int resId) {
        try {
            return resId == 0 ? null : resources().getString(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static String getFormattedString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String getResourceString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String format(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String formatString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String getStringResource(int resId) {
        return getString(resId);
    }

    public static String getLocalizedString(int resId) {
        return getString(resId);
    }

    /** The string with any HTML markup in it taken out. */
    public static String getPlainString(int resId) {
        return fromHtml(getString(resId)).toString();
    }

    /** The string with its styling (bold, italics...) kept. */
    public static CharSequence getText(int resId) {
        return resources().getText(resId);
    }

    public static CharSequence getStyledString(int resId) {
        return getText(resId);
    }

    /** The raw string of resId, with its HTML markup left for Html.fromHtml. */
    public static String getHtmlString(int resId) {
        return getString(resId);
    }

    private static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    public static String getQuantityString(int pluralsResId, int quantity, Object... args) {
        if (args == null || args.length == 0) {
            return resources().getQuantityString(pluralsResId, quantity);
        }
        return resources().getQuantityString(pluralsResId, quantity, args);
    }

    public static String formatPlural(int pluralsResId, int quantity, Object... args) {
        return getQuantityString(pluralsResId, quantity, args);
    }

    public static String[] getStringArray(int arrayResId) {
        return resources().getStringArray(arrayResId);
    }

    /**
     * Keys (analytics attribute names, experiment attributes) must not change with the device's
     * language, so they are read in the base (US English) resources.
     */
    public static String getKeyString(int resId) {
        Configuration configuration = new Configuration(resources().getConfiguration());
        configuration.setLocale(Locale.US);
        return context().createConfigurationContext(configuration).getResources().getString(resId);
    }

    public static String getTrackingString(int resId) {
        return getKeyString(resId);
    }

    public static String getAppName() {
        return getString(R.string.app_name);
    }

    /** The word the app uses for cash back in sentences ("Cash Back"). */
    public static String getCashBackTerm() {
        return getString(R.string.util_cash_back_term);
    }

    /** The label shown beside a cash back rate ("Cash Back"). */
    public static String getCashBackLabel() {
        return getString(R.string.util_cash_back_label);
    }

    /** The argument that the second FAQ label of My Account is formatted with: the app's name. */
    public static String getFormatArgument() {
        return getAppName();
    }

    /** The default sign-up bonus, as the tutorial and onboarding texts show it. */
    public static String getDefaultAmount() {
        return getString(R.string.util_default_sign_up_bonus_amount);
    }

    // Text rules -------------------------------------------------------------------------------

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /** null becomes "". */
    public static String safeString(String text) {
        return text == null ? "" : text;
    }

    /** Joins the items' texts with the separator; null or no items give "". */
    public static String join(String separator, Collection<?> items) {
        return items == null ? "" : TextUtils.join(separator, items);
    }

    public static String join(String separator, Object[] items) {
        return items == null ? "" : TextUtils.join(separator, items);
    }

    public static String join(String separator, long[] items) {
        StringBuilder builder = new StringBuilder();
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (i > 0) {
                    builder.append(separator);
                }
                builder.append(items[i]);
            }
        }
        return builder.toString();
    }

    /**
     * Compares text and query (both already lower-cased by the caller). Mode 0: text starts with the
     * query; mode 1: the query appears anywhere in text, or at the start of one of its words when
     * the query has a single letter.
     */
    public static boolean contains(String text, String query, int mode) {
        if (text == null || query == null) {
            return false;
        }
        if (mode == 0) {
            return text.startsWith(query);
        }
        if (query.length() == 1) {
            for (String word : text.split("\\s+")) {
                if (word.startsWith(query)) {
                    return true;
                }
            }
            return false;
        }
        return text.contains(query);
    }

    /**
     * A password is "similar" to the user name when, ignoring case, either contains the other, or
     * the password contains the local part of an email user name.
     */
    public static boolean isSimilar(String username, String password) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return false;
        }
        String user = username.trim().toLowerCase(Locale.US);
        String pass = password.toLowerCase(Locale.US);
        int at = user.indexOf('@');
        String local = at > 0 ? user.substring(0, at) : user;
        return pass.contains(user) || user.contains(pass) || (local.length() >= 3 && pass.contains(local));
    }

    /** Takes out line breaks and surrounding white space so the value fits in an HTTP header. */
    public static String sanitize(String text) {
        return text == null ? "" : text.replaceAll("[\\r\\n\\t]", "").trim();
    }

    /**
     * Text received from the server: the escaped line breaks it carries become real ones, and its
     * characters are brought to their composed Unicode form. null becomes "".
     */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        String unescaped = text.replace("\\r\\n", "\n").replace("\\n", "\n").replace("\\t", "\t");
        return Normalizer.normalize(unescaped, Normalizer.Form.NFC);
    }

    /** Cuts text to at most maxLength characters. */
    public static String truncate(String text, int maxLength) {
        if (text == null || maxLength < 0 || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength);
    }

    /** A tab title in upper case, as the dash tabs show them. */
    public static String formatTitle(CharSequence title) {
        return title == null ? null : title.toString().toUpperCase(Locale.getDefault());
    }

    /** An image path made relative-safe: a single leading slash. */
    public static String formatImagePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String trimmed = path.trim();
        while (trimmed.startsWith("/")) {
            trimmed = trimmed.substring(1);
        }
        return "/" + trimmed;
    }

    /** A path on the app's help site made absolute; an absolute URL is returned as it is. */
    public static String getAbsoluteUrl(String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = getString(R.string.util_help_base_url);
        return base.endsWith("/") || path.startsWith("/") ? base + path : base + "/" + path;
    }

    /** The current visit id, kept for the life of the process; links opened in web views carry it. */
    public static synchronized String getVisitId() {
        if (visitId == null) {
            visitId = java.util.UUID.randomUUID().toString();
        }
        return visitId;
    }

    /** Adds the visit id to url as a query parameter, unless it carries one already. */
    public static String appendRRVisitID(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (uri.getQueryParameter(VISIT_ID_PARAM) != null) {
            return url;
        }
        return uri.buildUpon().appendQueryParameter(VISIT_ID_PARAM, getVisitId()).build().toString();
    }

    public static boolean startsWithNumber(String text) {
        return !TextUtils.isEmpty(text) && Character.isDigit(text.charAt(0));
    }

    /** True when the first character is neither a letter nor a digit. */
    public static boolean startsWithSymbol(String text) {
        return !TextUtils.isEmpty(text) && !Character.isLetterOrDigit(text.charAt(0));
    }

    /** True when the first character is a Hangul syllable or letter. */
    public static boolean startsWithKorean(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        Character.UnicodeBlock block = Character.UnicodeBlock.of(text.charAt(0));
        return block == Character.UnicodeBlock.HANGUL_SYLLABLES
                || block == Character.UnicodeBlock.HANGUL_JAMO
                || block == Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO;
    }

    // Numbers ----------------------------------------------------------------------------------

    /** Parses a number that may carry a currency sign, a percent sign or thousands separators; 0 when it is none. */
    public static float parseAmount(String text) {
        return (float) toDouble(text);
    }

    public static float parseFloat(String text) {
        return (float) toDouble(text);
    }

    public static float toFloat(String text) {
        return (float) toDouble(text);
    }

    public static double toDouble(String text) {
        if (text == null) {
            return 0;
        }
        String cleaned = text.replaceAll("[^0-9.\\-]", "");
        if (cleaned.isEmpty() || cleaned.equals("-") || cleaned.equals(".")) {
            return 0;
        }
        try {
            return Double.parseDouble(cleaned);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int toInt(String text) {
        return (int) toDouble(text);
    }

    /**
     * An amount in the given currency (the default locale's currency when the code is null or
     * unknown), e.g. "$5.00"; whole amounts keep their cents.
     */
    public static String formatCurrency(double amount, String currencyCode) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        Currency currency = currencyOf(currencyCode);
        if (currency != null) {
            format.setCurrency(currency);
            format.setMaximumFractionDigits(currency.getDefaultFractionDigits());
            format.setMinimumFractionDigits(currency.getDefaultFractionDigits());
        }
        return format.format(amount);
    }

    /** Same as {@link #formatCurrency(double, String)}, with whole amounts shown without cents ("$10"). */
    public static String getCashStringWithCurrency(double amount, String currencyCode) {
        String text = formatCurrency(amount, currencyCode);
        if (amount == Math.rint(amount)) {
            int dot = text.lastIndexOf('.');
            if (dot >= 0 && text.substring(dot + 1).matches("0+")) {
                text = text.substring(0, dot);
            }
        }
        return text;
    }

    public static String getCashStringWithCurrency(float amount, String currencyCode) {
        return getCashStringWithCurrency((double) amount, currencyCode);
    }

    private static Currency currencyOf(String currencyCode) {
        if (!TextUtils.isEmpty(currencyCode)) {
            try {
                return Currency.getInstance(currencyCode.trim().toUpperCase(Locale.US));
            } catch (IllegalArgumentException ignored) {
                // not an ISO 4217 code: fall back to the default
            }
        }
        try {
            return Currency.getInstance(Locale.getDefault());
        } catch (IllegalArgumentException e) {
            return Currency.getInstance(Locale.US);
        }
    }
}
