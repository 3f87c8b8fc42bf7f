/*
 * Shows the favorite-store onboarding in one of two layouts chosen by the "EXTRA_TYPE" extra, and
 * passes a store offset and the deep link scheme to the model. On each start the presenter
 * refreshes if stores are already loaded. On each resume, SmartLockManager is given the launch
 * intent to save any credential in it. Back always refreshes favorites first. From a task root it
 * then starts the presenter's intent and finishes without the default back handling.
 */
package com.jalvator.activity;

import android.content.Intent;

import com.jalvator.model.OnboardingFavoritesModel;
import com.jalvator.presenter.OnboardingFavoritesPresenter;
import com.jalvator.tracking.TrackingData;
import com.jalvator.util.managers.SmartLockManager;
import com.jalvator.view.OnboardingFavoritesAllStoresView;
import com.jalvator.view.OnboardingFavoritesTop20View;
import com.jalvator.view.OnboardingFavoritesView;

public class OnboardingFavoritesActivity extends BaseFragmentActivity {
    private String type;
    private String deeplinkScheme;

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) {
            ((OnboardingFavoritesPresenter) presenter).refreshIfStoresLoaded();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same launch intent on every resume, not only the first.
        SmartLockManager.saveCredentialFromIntent(this, getIntent());
    }

    @Override
    public void onBackPressed() {

        // Favorites are refreshed on every back press, before deciding where to go next.
        if (presenter != null) {
            ((OnboardingFavoritesPresenter) presenter).refreshFavorites();
        }
        if(isTaskRoot()) {
            Intent intent;
            if (presenter != null) {
                intent = ((OnboardingFavoritesPresenter) presenter).buildIntent(this);
            } else {
                //Launch to Home Activity
                intent = new Intent(this, DrawerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            startActivity(intent);
            finish();
            // Returning here skips super.onBackPressed, because this activity has already started
            // its replacement and is finishing.
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        Intent intent = getIntent();
        if(intent !=null) {
            type = intent.getStringExtra("EXTRA_TYPE");
            deeplinkScheme = intent.getStringExtra("EXTRA_DEEPLINK_SCHEME");
        }
    }

    @Override
    protected void initPresenter() {
        OnboardingFavoritesView view;
        int storeOffset;
        // Type "B" selects the top-20 view with offset -7. Any other value, including a missing
        // extra, selects the all-stores view with -3. The offset is passed to the model unchanged.
        if("B".equals(type)) {
            view = new OnboardingFavoritesTop20View(this);
            storeOffset = -7;
        } else {
            view = new OnboardingFavoritesAllStoresView(this);
            storeOffset = -3;
        }

        OnboardingFavoritesModel model = new OnboardingFavoritesModel(storeOffset, new TrackingData(0), deeplinkScheme);

        presenter = new OnboardingFavoritesPresenter(model, view);
    }
}
