package com.jalvator.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tints of icons and backgrounds in the tenant's colours, without touching the drawables that other
 * views share.
 */
public final class DrawableHelper {

    private DrawableHelper() {}

    /** The helper as Kotlin callers name it (DrawableHelper.Companion.tint). */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {}

        public void tint(View view, int color) {
            DrawableHelper.tint(view, color);
        }
    }

    /** A copy of the drawable that can be tinted alone; null stays null. */
    public static Drawable copy(Drawable drawable) {
        return drawable == null ? null : DrawableCompat.wrap(drawable.mutate()).mutate();
    }

    /** An image view's picture, a text view's text and icons, or else the view's background, in the colour. */
    public static void tint(View view, int color) {
        if (view instanceof ImageView) {
            tintView((ImageView) view, color);
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
            tintCompoundDrawables((TextView) view, color);
        } else {
            tintBackground(view, color);
        }
    }

    public static void tintView(ImageView imageView, int color) {
        if (imageView != null && imageView.getDrawable() != null) {
            Drawable drawable = copy(imageView.getDrawable());
            DrawableCompat.setTint(drawable, color);
            imageView.setImageDrawable(drawable);
        }
    }

    public static void tintBackground(View view, int color) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background == null) {
            view.setBackgroundColor(color);
            return;
        }
        Drawable tinted = copy(background);
        DrawableCompat.setTint(tinted, color);
        DrawableCompat.setTintMode(tinted, PorterDuff.Mode.SRC_IN);
        view.setBackground(tinted);
    }

    /** The icons beside a text (left, top, right, bottom and their relative forms) in the colour. */
    public static void tintCompoundDrawables(TextView textView, int color) {
        if (textView == null) {
            return;
        }
        Drawable[] drawables = textView.getCompoundDrawablesRelative();
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null) {
                drawables[i] = copy(drawables[i]);
                DrawableCompat.setTint(drawables[i], color);
            }
        }
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /** Colours by state: disabled, pressed, and the default for every other state. */
    public static ColorStateList getColorStateList(int disabledColor, int pressedColor, int defaultColor) {
        return new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {}},
                new int[]{disabledColor, pressedColor, defaultColor});
    }

    /** The same, with a colour for focused views. */
    public static ColorStateList getColorStateList(int disabledColor, int pressedColor, int focusedColor, int defaultColor) {
        return new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {android.R.attr.state_focused}, {}},
                new int[]{disabledColor, pressedColor, focusedColor, defaultColor});
    }

}
