/*
 * Supplies the fade animations used when an in-app message opens and closes, each 300 ms long; the
 * message itself does not change either animation.
 */
package com.jalvator.util.anim;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.braze.models.inappmessage.IInAppMessage;
import com.braze.ui.inappmessage.IInAppMessageAnimationFactory;

public class AppboyInAppMessageAnimationFactory
implements IInAppMessageAnimationFactory
{		
	@Override
	public Animation getOpeningAnimation(IInAppMessage message) 
	{
		// Fades from fully transparent to opaque, starting slowly and speeding up.
		Animation inAnim = new AlphaAnimation(0.0f, 1.0f);
	    inAnim.setInterpolator(new AccelerateInterpolator());
	    inAnim.setDuration(300);
	    return inAnim;
	}

	@Override
	public Animation getClosingAnimation(IInAppMessage message) 
	{
		// The reverse fade uses a decelerating curve, so it starts fast and eases out.
		Animation outAnim = new AlphaAnimation(1.0f, 0.0f);
	    outAnim.setInterpolator(new DecelerateInterpolator());
	    outAnim.setDuration(300);
	    return outAnim;
	}
}
