package com.jalvator.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Base of the payment settings views that sign the member in to a payout provider: the view's
 * arguments hold the screen's state (such as the provider's page), restored like a saved state,
 * and the provider's page is loaded once the view is ready.
 */
public abstract class MyPaymentSettingsView extends BaseView {

    public MyPaymentSettingsView(Fragment fragment, Bundle arguments) {
        super(fragment, arguments);
    }

    @Override
    protected void restoreArguments(Bundle arguments) {
        restoreState(arguments);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        loadAuthPage();
    }

    /** Loads the provider's sign-in page. */
    public abstract void loadAuthPage();
}
