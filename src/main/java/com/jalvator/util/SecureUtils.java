/*
 * rot13 rotates ASCII letters by 13 places, so applying it twice returns the input.
 */
package com.jalvator.util;

public final class SecureUtils {

    /**
     * Applies ROT13 to the ASCII letters of the input.
     */
    public static String rot13(String input) {
        StringBuilder builder = new StringBuilder();
        // Each letter shifts 13 places within its case; for example, 'a' becomes 'n' and 'N'
        // becomes 'A'. Digits and other characters pass through unchanged, and null input throws.
        for (int i = 0; i < input.length(); i++) {
            int c = input.charAt(i);
            if (c >= 'a' && c <= 'm') c += 13;
            else if (c >= 'A' && c <= 'M') c += 13;
            else if (c >= 'n' && c <= 'z') c -= 13;
            else if (c >= 'N' && c <= 'Z') c -= 13;
            builder.append((char) c);
        }
        return builder.toString();
    }
}
