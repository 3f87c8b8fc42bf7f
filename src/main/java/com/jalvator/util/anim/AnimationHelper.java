package com.jalvator.util.anim;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * Builds the small view animations the screens play in code.
 */
public final class AnimationHelper {

    private AnimationHelper() {}

    /**
     * A rotation about a pivot given as fractions of the view's own size, e.g. (15, -15, 0.5, 0.5)
     * swings the view about its centre; repeatMode is Animation.RESTART or Animation.REVERSE.
     */
    public static Animation createRotateAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY,
                                                  long durationMs, int repeatCount, int repeatMode) {
        RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        rotate.setDuration(durationMs);
        rotate.setRepeatCount(repeatCount);
        rotate.setRepeatMode(repeatMode);
        return rotate;
    }
}
