/*
 * Both constructors pass straight to the parent, so the brand styling applies. The subclass adds
 * an icon setter and a text setter.
 */
package com.jalvator.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * A solid tenant button with an icon before its text.
 */
public class SolidTenantDrawableButton extends SolidTenantButton {

    public SolidTenantDrawableButton(Context context) {
        super(context);
    }

    public SolidTenantDrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setButtonDrawableLeft(@DrawableRes int drawableResId) {
        // The icon goes on the start side, which is the right side in right-to-left layouts. The
        // zeros clear any icon on the other sides.
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawableResId, 0, 0, 0);
        // The gap is 8dp in pixels, with the fraction dropped.
        setCompoundDrawablePadding((int) (getResources().getDisplayMetrics().density * 8));
    }

    public void setButtonText(@StringRes int textResId) {
        setText(textResId);
    }
}
