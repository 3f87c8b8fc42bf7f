package com.jalvator.util.anim;

import android.animation.ArgbEvaluator;
import android.view.View;

/** Animates a view's background colour: each step's colour is blended and set on the view. */
public class BackgroundColorEvaluator extends ArgbEvaluator {

    private final View view;

    public BackgroundColorEvaluator(View view) {
        this.view = view;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        Object color = super.evaluate(fraction, startValue, endValue);
        if (view != null) {
            view.setBackgroundColor((Integer) color);
        }
        return color;
    }
}
