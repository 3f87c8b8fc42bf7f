package com.jalvator.util;

/** Colour arithmetic of the views: fading a colour in. */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** The colour with its alpha set to the fraction (0 transparent, 1 opaque; clamped). */
    public static int getColorWithAlpha(float fraction, int color) {
        float clamped = Math.max(0f, Math.min(1f, fraction));
        return (Math.round(clamped * 255) << 24) | (color & 0x00FFFFFF);
    }
}
