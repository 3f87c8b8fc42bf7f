package com.jalvator.util;

import android.graphics.Color;

/** Colour arithmetic of the views: fading a colour in, and telling light colours from dark ones. */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** The colour with its alpha set to the fraction (0 transparent, 1 opaque; clamped). */
    public static int getColorWithAlpha(float fraction, int color) {
        float clamped = Math.max(0f, Math.min(1f, fraction));
        return (Math.round(clamped * 255) << 24) | (color & 0x00FFFFFF);
    }

    /** The colour's relative luminance, 0 for black to 1 for white. */
    public static double calculateLuminance(int color) {
        return 0.2126 * linear(Color.red(color)) + 0.7152 * linear(Color.green(color)) + 0.0722 * linear(Color.blue(color));
    }

    private static double linear(int channel) {
        double value = channel / 255.0;
        return value <= 0.03928 ? value / 12.92 : Math.pow((value + 0.055) / 1.055, 2.4);
    }
}
