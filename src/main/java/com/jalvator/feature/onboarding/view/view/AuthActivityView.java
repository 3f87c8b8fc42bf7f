/*
 * Shared activity-level view for the auth screens. It inflates the auth menu with a coloured Skip
 * item and turns a Skip tap into an onboarding-skip event. It decides the Skip item's visibility
 * each time the menu is prepared, and it installs the toolbar as the support action bar. authMode
 * is a one-shot input: a caller sets it before the menu is re-prepared, and onPrepareOptionsMenu
 * clears it afterwards.
 */
package com.jalvator.feature.onboarding.view.view;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.feature.legacyDesign.LegacyColorsConfig;
import com.jalvator.feature.onboarding.config.TutorialFeatureConfig;
import com.jalvator.feature.onboarding.view.activity.AuthActivity;
import com.jalvator.feature.onboarding.view.activity.TutorialActivity;
import com.jalvator.util.TenantHelper;
import com.valvilio.core.auth.data.enums.AuthMode;
import com.valvilio.corebase.utils.RxEventBus;

/**
 * Base view for each auth screen that contains common logic such as toolbar and menu setup.
 */
public class AuthActivityView extends OnboardingActivityView {

    /**
     * Read and then reset to null by onPrepareOptionsMenu, so a social mode hides Skip for only
     * one menu preparation.
     */
    public AuthMode authMode;

    public AuthActivityView(@NonNull AppCompatActivity activity) {
        super(activity);
        featureConfig = TutorialFeatureConfig.instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    public final boolean onCreateOptionsMenu(@NonNull Menu menu) {
        getActivity().getMenuInflater().inflate(R.menu.menu_auth, menu);

        MenuItem skipOption = menu.findItem(R.id.menu_skip_button);
        String skipTitle = getActivity().getString(R.string.skip);
        SpannableString spannableTitle = new SpannableString(skipTitle);
        int textColor = LegacyColorsConfig.instance.getTextColor();
        // The span covers the whole title, from 0 to its length, so the entire word takes the
        // configured text colour.
        spannableTitle.setSpan(new ForegroundColorSpan(textColor), 0, spannableTitle.length(), 0);
        skipOption.setTitle(spannableTitle);

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == R.id.menu_skip_button) {
            // Consumes the tap by posting on RxEventBus. Any other item returns false, so the host
            // can still handle it.
            RxEventBus.post(new TutorialActivity.OnboardingSkipClickedEvent());
            return true;
        }
        return false;
    }

    @Override
    public final boolean onPrepareOptionsMenu(@NonNull Menu menu) {
        MenuItem skipButton = menu.findItem(R.id.menu_skip_button);
        // check if it is a drawer activity, skip button should not be displayed.
        boolean isDrawerActivity = DrawerActivity.class.getCanonicalName().equals(((AuthActivity) getActivity()).commonHelper.referrerActivityName);
        // if it's social flow, don't show the view
        boolean isSocialFlow;
        if (authMode != null) {
            // Only the four Google and Facebook modes count as social. Every other mode and null
            // leave Skip eligible.
            switch (authMode) {
                case GOOGLE_LOGIN:
                case GOOGLE_SIGNUP:
                case FACEBOOK_LOGIN:
                case FACEBOOK_SIGNUP:
                    isSocialFlow = true;
                    break;
                default:
                    isSocialFlow = false;
                    break;
            }
        } else {
            isSocialFlow = false;
        }
        // Skip is hidden if either check is true, e.g. GOOGLE_SIGNUP from a non-drawer referrer
        // hides it.
        skipButton.setVisible(!(isDrawerActivity || isSocialFlow));
        // Cleared so that a later preparation without a new mode shows Skip again.
        authMode = null;
        return true;
    }

    @Override
    public void setupToolbar() {
        AppCompatActivity activity = getActivity();
        // Both early returns leave the action bar untouched when the layout has no toolbar.
        if (activity == null) {
            return;
        }

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }

        TenantHelper.styleToolbar(toolbar);

        // The toolbar becomes the support action bar before getSupportActionBar is read below,
        // otherwise the configuration would apply to a different bar or to null.
        activity.setSupportActionBar(toolbar);

        ViewCompat.setAccessibilityDelegate(toolbar, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.p(true);
            }
        });
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.D(true);
            actionBar.C(false);
            actionBar.y(true);
            actionBar.H(true);
        }
    }

    /**
     * Event fired when first authentication EditText should gain focus.
     */
    public static class FocusFirstEditTextEvent {

    }
}
