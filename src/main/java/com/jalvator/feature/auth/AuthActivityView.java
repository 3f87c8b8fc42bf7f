/*
 * Drives the auth screen's toolbar and options menu on top of the shared onboarding view, inside
 * the container layout. The menu holds a Skip item whose title is tinted with the legacy text
 * color. Tapping it is broadcast on RxEventBus rather than handled here. Each menu preparation
 * hides Skip when the flow came from the drawer or mAuthMode is a Google or Facebook mode, then
 * clears mAuthMode. setupToolbar styles the layout's toolbar and installs it as the support action
 * bar.
 */
package com.jalvator.feature.auth;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.feature.auth.data.enums.AuthMode;
import com.jalvator.feature.legacyDesign.LegacyColorsConfig;
import com.jalvator.feature.onboarding.config.TutorialFeatureConfig;
import com.jalvator.feature.onboarding.view.activity.TutorialActivity;
import com.jalvator.feature.onboarding.view.view.OnboardingActivityView;
import com.jalvator.util.TenantHelper;
import com.valvilio.corebase.utils.RxEventBus;

public class AuthActivityView extends OnboardingActivityView {

    /**
     * Read and then reset to null by onPrepareOptionsMenu, so a value set here affects only the
     * next menu preparation.
     */
    public AuthMode mAuthMode;

    public AuthActivityView(AuthActivity activity) {
        super(activity);
        // Fills the inherited tutorial setting with the shared TutorialFeatureConfig instance.
        mShowTutorialConfig = TutorialFeatureConfig.INSTANCE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_container;
    }

    /**
     * Carries no data. UserLoginPresenter receives it through an Otto subscriber and moves focus
     * to the login view's first edit text.
     */
    public static class FocusFirstEditTextEvent {}

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // menu_auth must contain menu_skip_button, because the item found below is used without a
        // null check.
        getActivity().getMenuInflater().inflate(R.menu.menu_auth, menu);

        // Format and set the Skip button
        MenuItem skipButton = menu.findItem(R.id.menu_skip_button);
        SpannableString spannableTitle = new SpannableString(getActivity().getString(R.string.skip));
        int color = LegacyColorsConfig.INSTANCE.getTextColor();
        // The span runs from 0 to the full length, so the whole Skip title takes the color.
        spannableTitle.setSpan(new ForegroundColorSpan(color), 0, spannableTitle.length(), 0);
        skipButton.setTitle(spannableTitle);

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            // Only Skip is handled, and any other id returns false. The tap is posted as an
            // OnboardingSkipClickedEvent for whichever listener owns the skip flow.
            case R.id.menu_skip_button:
                RxEventBus.post(new TutorialActivity.OnboardingSkipClickedEvent());
                handled = true;
                break;
        }
        return handled;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem skipButton = menu.findItem(R.id.menu_skip_button);
        // Hide the skip button when the flow was started from the drawer
        boolean ignorePresentation = DrawerActivity.class.getCanonicalName().equals(((AuthActivity) getActivity()).launchParams.callerClassName);

        boolean mayHideButton = false;
        // Switching on a null enum throws NullPointerException, hence the guard.
        if(mAuthMode != null) {
            switch (mAuthMode) {
                case GOOGLE_LOGIN:
                case GOOGLE_SIGNUP:
                case FACEBOOK_LOGIN:
                case FACEBOOK_SIGNUP:
                    mayHideButton = true;
                    break;
            }
        }
        // For example, a drawer launch with LOGIN hides Skip, GOOGLE_SIGNUP from elsewhere hides
        // it, and null from elsewhere shows it.
        mayHideButton = ignorePresentation || mayHideButton;

        skipButton.setVisible(!mayHideButton);
        // Unset the auth mode so it doesn't carry forward
        mAuthMode = null;
        return true;
    }

    @Override
    public void setupToolbar() {
        AppCompatActivity activity = getActivity();

        // With no activity attached there is nothing to style, so setup is skipped.
        if(activity == null) {
            return;
        }

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // A layout without a toolbar id gets no styling and no support action bar.
        if(toolbar != null) {
            TenantHelper.styleToolbar(toolbar);
            // Must precede getSupportActionBar, which then returns the bar backed by this toolbar.
            activity.setSupportActionBar(toolbar);
            ViewCompat.setAccessibilityDelegate(toolbar, new AccessibilityDelegateCompat() {
                @Override
                public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info)
                {
                    // Keeps the default node info before the extra flag is applied.
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.p(true);
                }
            });

            ActionBar actionBar = activity.getSupportActionBar();
            if(actionBar != null) {
                actionBar.D(true);
                actionBar.C(false);
                actionBar.y(true);
                actionBar.H(true);
            }
        }
    }

}
