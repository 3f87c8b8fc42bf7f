/*
 * Onboarding favorites variant that hides the search menu item and builds the list adapter with
 * selection turned off.
 */
package com.jalvator.view;

import androidx.appcompat.app.AppCompatActivity;

public class OnboardingFavoritesTop20View extends OnboardingFavoritesView {

    public OnboardingFavoritesTop20View(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    protected boolean isSearchEnabled() {
        return false;
    }

    @Override
    protected boolean isSelectionEnabled() {
        return false;
    }
}
