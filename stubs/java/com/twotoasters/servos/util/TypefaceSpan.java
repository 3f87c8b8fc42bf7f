// Stand-in for servos' TypefaceSpan (com.twotoasters.servos is not served by the registry).
package com.twotoasters.servos.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws its text in a font from the app's assets; the name is the asset path (for example "fonts/Roboto-Medium.ttf").
 * Each font is loaded once.
 */
public class TypefaceSpan extends MetricAffectingSpan {

    private static final Map<String, Typeface> CACHE = new HashMap<>();
    private final Typeface typeface;

    public TypefaceSpan(Context context, String typefaceName) {
        synchronized (CACHE) {
            Typeface cached = CACHE.get(typefaceName);
            if (cached == null) {
                cached = Typeface.createFromAsset(context.getApplicationContext().getAssets(), typefaceName);
                CACHE.put(typefaceName, cached);
            }
            typeface = cached;
        }
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        paint.setTypeface(typeface);
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
