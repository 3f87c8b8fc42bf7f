/*
 * Supplies Braze with fade animations for in-app messages. Opening fades alpha from 0 to 1 on an
 * accelerating curve, and closing fades from 1 to 0 on a decelerating curve; each lasts 300 ms. A
 * new Animation is built on every call, and the message argument is never read.
 */
package com.jalvator.feature.pushNotification;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.braze.models.inappmessage.IInAppMessage;
import com.braze.ui.inappmessage.IInAppMessageAnimationFactory;

public class AppboyInAppMessageAnimationFactory implements IInAppMessageAnimationFactory {
    public Animation getOpeningAnimation(IInAppMessage inAppMessage) {
        Animation inAnimation = new AlphaAnimation(0.0f, 1.0f);
        inAnimation.setInterpolator(new AccelerateInterpolator());
        inAnimation.setDuration(300);
        return inAnimation;
    }

    public Animation getClosingAnimation(IInAppMessage inAppMessage) {
        Animation outAnimation = new AlphaAnimation(1.0f, 0.0f);
        outAnimation.setInterpolator(new DecelerateInterpolator());
        outAnimation.setDuration(300);
        return outAnimation;
    }
}
