/*
 * Round spinner that is always indeterminate and is tinted through its indeterminate tint list. It
 * starts in the colorPrimary colour, and setColor or setProgressColor replaces that tint.
 */
package com.jalvator.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.jalvator.R;

/**
 * The app's round, indeterminate progress indicator, in the brand colour unless told otherwise.
 */
public class JalvatorCircularProgressBar extends ProgressBar {

    public JalvatorCircularProgressBar(Context context) {
        this(context, null);
    }

    public JalvatorCircularProgressBar(Context context, AttributeSet attrs) {
        // The platform's progressBarStyle is the default style, so the view is the round spinner
        // even when it is inflated from XML with no style.
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
        setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void setColor(int color) {
        setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public void setProgressColor(int color) {
        setColor(color);
    }
}
