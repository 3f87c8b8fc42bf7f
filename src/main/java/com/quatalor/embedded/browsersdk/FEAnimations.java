/*
 * Animates progress bars found under a root view from 0 to 100 over three seconds.
 * initProgressbars looks the bars up only when the root is a LinearLayout, resets the first bar,
 * and starts one animation per bar. Each animation frame writes its integer value into that bar.
 * When the both-animations flag is set, the bar also switches to indeterminate above 50.
 */
package com.quatalor.embedded.browsersdk;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.quatalor.core.R;

public class FEAnimations {

    private View mProgressbar;

    public FEAnimations(View rootView) {
        mProgressbar = rootView;
    }

    public void initProgressbars() {
        // Any other root type leaves every bar untouched.
        if (mProgressbar instanceof LinearLayout) {

            ProgressBar progbar1 = (ProgressBar) mProgressbar.findViewById(R.id.progbar_one);
            ProgressBar progbar2 = (ProgressBar) mProgressbar.findViewById(R.id.progbar_two);
            ProgressBar progbar3 = (ProgressBar) mProgressbar.findViewById(R.id.progbar_three);

            progbar1.setProgress(0);
            progbar1.setMax(100);

            startAnimation(progbar1, 100, false);
            startAnimation(progbar3, 100, true);
        }

    }

    /**
     * Each call builds its own ValueAnimator, so the two bars animate independently but with the
     * same three-second duration.
     */
    private void startAnimation(final ProgressBar progBar, int newProgress, final boolean bothAnimations) {
        ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(0, newProgress);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                progBar.setProgress(value);

                if (bothAnimations) {
                    // Values 0 through 50 keep the bar determinate, and from 51 on it becomes
                    // indeterminate. The bar started with false here never changes mode.
                    if (value > 50) {
                        progBar.setIndeterminate(true);

                    } else {
                        progBar.setIndeterminate(false);

                    }
                }
            }
        });
        // Interpolates as round((end - start) * fraction) without adding start back. With the 0
        // start used here, a fraction of 0.374 toward 100 yields 37.
        animator.setEvaluator(new TypeEvaluator<Integer>() {
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                return Math.round((endValue - startValue) * fraction);
            }
        });
        animator.setDuration(3000);
        animator.start();
    }

}
