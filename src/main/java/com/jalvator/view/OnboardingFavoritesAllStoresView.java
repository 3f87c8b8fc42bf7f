/*
 * Onboarding favorites variant that turns on both the store search menu item and store selection
 * in the list adapter.
 */
package com.jalvator.view;

import androidx.appcompat.app.AppCompatActivity;

public class OnboardingFavoritesAllStoresView extends OnboardingFavoritesView {

    public OnboardingFavoritesAllStoresView(AppCompatActivity activity) {
        super(activity);
    }


    @Override
    protected boolean isSearchEnabled() {
        return true;
    }

    @Override
    protected boolean isSelectionEnabled() {
        return true;
    }
}
