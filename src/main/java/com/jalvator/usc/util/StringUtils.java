package com.jalvator.usc.util;

import android.text.TextUtils;

/**
 * String comparisons of the card wallet.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True when both are null or both hold the same text. */
    public static boolean areEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
