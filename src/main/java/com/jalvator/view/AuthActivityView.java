/*
 * Sets up the sign-in activity's screen on top of OnboardingActivityView. bindViews makes the
 * activity_auth layout's toolbar the support action bar, titled with the current tenant's
 * localized name and showing an up arrow. finishActivity pops the fragment back stack first and
 * posts a FinishActivityRequestedEvent on the bus only when nothing was popped, so back navigation
 * steps through fragments before the activity ends.
 */
package com.jalvator.view;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalvator.R;
import com.jalvator.api.TenantManager;
import com.jalvator.event.FinishActivityRequestedEvent;
import com.jalvator.util.TenantHelper;
import com.twotoasters.servos.util.otto.BusProvider;

/**
 * View for the AuthActivity class.
 */
public class AuthActivityView extends OnboardingActivityView {

    public AuthActivityView(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public void bindViews() {
        AppCompatActivity activity = getActivity();
        // With no activity attached, the toolbar is left unconfigured.
        if (activity == null) {
            return;
        }
        configureToolbar(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth;
    }

    private void configureToolbar(AppCompatActivity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.auth_toolbar);
        // A missing toolbar skips both the tenant background and all action bar setup.
        if (toolbar != null) {
            TenantHelper.setToolbarBackground(toolbar);

            // This must come before getSupportActionBar so the returned bar wraps this toolbar;
            // the title and home settings below act on it.
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(TenantManager.getInstance().getCurrentTenant().getLocalizedName());
                actionBar.setDisplayUseLogoEnabled(false);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
            }
        }
    }

    /** Shows an error as a short message. */
    public void showErrorMessage(int messageResId) {
        // Delegates to the static FragmentView.showError with a string resource id.
        FragmentView.showError(messageResId);
    }

    /** The sign-in screen keeps no state of its own. */
    public void saveInstanceState(Bundle outState) {
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
    }

    public void finishActivity() {
        if (hasActivity()) {
            FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            // popBackStackImmediate returns false when the back stack is empty, which is the only
            // case that posts the finish event; a null fragment manager does nothing.
            if (supportFragmentManager != null && !supportFragmentManager.popBackStackImmediate()) {
                BusProvider.post(new FinishActivityRequestedEvent(0));
            }
        }
    }

    /**
     * Empty marker event that carries no data.
     */
    public static class FocusFirstEditTextEvent {
    }
}
