/*
 * Runs a slide tour that ends on tour_slide_3, in a dialog built around a ViewFlipper, and records
 * when the tour is finished. showTour builds the dialog and wires next buttons that flip slides
 * and a done button that fades the flipper out on the last slide. When the fade ends, a "Tour
 * Completed" analytics event is sent, the dialog is dismissed and PREF_KEY_TUTORIAL is set. The
 * nextTapped flag, shared by both listeners, makes that finishing sequence run at most once per
 * instance.
 */
package com.quatalor.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.quatalor.analytics.AnalyticsEvent;
import com.quatalor.analytics.eventparams.FillrAnalyticsScreen;
import com.quatalor.core.analytics.FillrAnalyticsServiceBuilder;

public class FETutorialDefault {

    protected final SharedPreferences preferences;
    protected BaseActionbarActivity hostingActivity;
    /**
     * Holds the most recently built tour dialog, so a repeat showTour call can dismiss it before
     * creating another.
     */
    Dialog dialog;

    /**
     * Set only by the done button, and nothing in this class clears it, so after it is set every
     * next and done tap on this instance is ignored.
     */
    protected boolean nextTapped=false;

    public FETutorialDefault(BaseActionbarActivity hostingActivity) {
        this.hostingActivity = hostingActivity;
        preferences = PreferenceManager.getDefaultSharedPreferences(hostingActivity);
    }

    public static final String PREF_KEY_TUTORIAL = "com_quatalor_rakuten_tutorial_seen";



    /**
     * apply() updates the in-memory preferences at once and writes to disk asynchronously. A null
     * preferences object is skipped without error.
     */
    public static void markTutorialAsCompleted(SharedPreferences preferences) {
        if (preferences != null)
        {
            preferences.edit().putBoolean(PREF_KEY_TUTORIAL, true).apply();
        }
    }

    /**
     * Runs once the fade-out ends, in this order: analytics, then dismissal (which triggers the
     * onDismissListener given to showTour), then the seen flag. Leaving the tour any other way
     * dismisses the dialog without writing the flag, so shouldShowTutorial keeps returning true.
     */
    private void onLastTourSlideViewed(Dialog dialog){
        sendTourCompletedAnalyticEvent(hostingActivity);
        dialog.dismiss();
        markTutorialAsCompleted(preferences);
    }

    public void sendTourCompletedAnalyticEvent(Context context) {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.setScreen(FillrAnalyticsScreen.FILL_SCREEN);
        analyticsEvent.setCategory("Fill Tour");
        analyticsEvent.setAction("Tour Completed");
        analyticsEvent.setEmbeddedSdkVersion("10.5.0");
        FillrAnalyticsServiceBuilder.build().sendEvent(context, analyticsEvent);
    }

    public Dialog showTour(DialogInterface.OnDismissListener onDismissListener){
        if(dialog !=null){
            dialog.dismiss();
        }

        dialog = new Dialog(hostingActivity, android.R.style.Theme_Black_NoTitleBar);
        // The title feature is requested before setContentView below, as Android requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            window.setWindowAnimations(R.style.tour_dialog_entry_animation);
        }
        dialog.setContentView(R.layout.tour_main_dialog);
        // This listener fires on every dismissal, whether the tour was completed or left early.
        dialog.setOnDismissListener(onDismissListener);

        final ViewFlipper viewFlipper = (ViewFlipper) dialog.findViewById(R.id.tour_view_flipper);

        //Set fade in-out animation
        Animation fadeIn = AnimationUtils.loadAnimation(hostingActivity, R.anim.fade_in);
        Animation fadeOut = AnimationUtils.loadAnimation(hostingActivity, R.anim.fade_out);
        viewFlipper.setInAnimation(fadeIn);
        viewFlipper.setOutAnimation(fadeOut);

        View.OnClickListener nextClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(nextTapped)
                    return;

                // showNext switches slides using the fade-in and fade-out animations set above.
                viewFlipper.showNext();
            }
        };

        View.OnClickListener lastSlideDoneClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Done acts only while tour_slide_3 is the current view; otherwise the tap is
                // ignored. Once the fade-out has begun, further taps are ignored too.
                if(nextTapped)
                    return;
                if(viewFlipper.getCurrentView().getId() == R.id.tour_slide_3 /* the last slide ID*/) {

                    nextTapped = true;
                    Animation fadeOutAnimation = AnimationUtils.loadAnimation(hostingActivity, R.anim.fade_out);
                    fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {}
                        @Override
                        public void onAnimationRepeat(Animation animation) {}
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            onLastTourSlideViewed(dialog);
                        }
                    });
                    // The fade-out waits 500 ms before starting, so onAnimationEnd, and with it
                    // completion, comes after that delay plus the fade's own duration.
                    fadeOutAnimation.setStartOffset(500);
                    // Animations should be removed and cleared before we can apply
                    // any new animations
                    viewFlipper.clearAnimation();
                    viewFlipper.startAnimation(fadeOutAnimation);

                }

            }
        };

        viewFlipper.findViewById(R.id.btn_tour_one_next).setOnClickListener(nextClickListener);
        viewFlipper.findViewById(R.id.btn_tour_two_next).setOnClickListener(nextClickListener);
        viewFlipper.findViewById(R.id.btn_tour_three_done).setOnClickListener(lastSlideDoneClickListener);
        // The dialog is shown only while the hosting activity reports itself active, but it is
        // returned either way, so callers may receive a dialog that was never shown.
        if( hostingActivity.isActive() ) {
            dialog.show();
        }
        return dialog;
    }
}
