package com.jalvator.util;

import java.util.Locale;

public final class LocaleHelper {

    /**
     * Matching is exact on language and country, so a locale such as fr_BE returns false.
     * A null locale throws.
     */
    public static boolean isFrenchLocale(Locale locale) {
        if (locale.equals(Locale.CANADA_FRENCH))
            return true;
        if (locale.equals(Locale.FRANCE))
            return true;
        if (locale.equals(Locale.FRENCH))
            return true;
        return false;
    }

    public static boolean isKoreanLocale(Locale locale) {
        if (locale.equals(Locale.KOREA))
            return true;
        if (locale.equals(Locale.KOREAN))
            return true;
        return false;
    }

}
