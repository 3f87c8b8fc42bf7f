package com.jalvator.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.jalvator.JalvatorApp;

/** The screen's size in pixels and its density. */
public final class ScreenHelper {

    /** The screen's density (1.0 at 160 dpi), read at start. */
    public static final float density = JalvatorApp.getInstance().getResources().getDisplayMetrics().density;
    public static final float screenDensity = density;

    private ScreenHelper() {}

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
