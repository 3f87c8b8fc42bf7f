// Stand-in for servos' Strings (com.twotoasters.servos is not served by the registry).
package com.twotoasters.servos.util;

public final class Strings {

    private Strings() {
    }

    /** True for null and for text of length 0. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
