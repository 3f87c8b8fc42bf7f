/*
 * Shows the favourite stores tab by building a FavoriteStoresPresenter over a FavoriteStoresModel
 * and a FavoriteStoresView. The model uses the repository and bridge that Hilt injects during
 * onAttach in the generated base class. So createPresenter needs the fragment attached: it calls
 * requireContext and reads the injected fields. The arguments handed to the view combine the base
 * arguments with the bottom-navigation flag, which is only read once createPresenter has stored
 * it.
 */
package com.jalvator.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.jalvator.R;
import com.jalvator.feature.navigation.bottomNavigation.config.BottomNavigationFeatureConfig;
import com.jalvator.feature.purchase.browser.rewardsBrowserModuleSupport.StoreModelManagerHelperBridge;
import com.jalvator.model.FavoriteStoresModel;
import com.jalvator.presenter.BasePresenter;
import com.jalvator.presenter.FavoriteStoresPresenter;
import com.jalvator.view.FavoriteStoresView;
import com.valvilio.corebase.data.nonfeedapi.repository.RakutenNonFeedApiStoreRepository;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

import kotlinx.coroutines.Dispatchers;

@AndroidEntryPoint(BaseFeaturedFragment.class)
public class FavoriteStoresFragment extends Hilt_FavoriteStoresFragment {

    /*
     Members
    */
    @Inject
    public RakutenNonFeedApiStoreRepository storeRepository;

    @Inject
    public StoreModelManagerHelperBridge storeModelManagerBridge;

    /**
     * Stays false until createPresenter reads the feature config; createArguments copies whatever
     * value it holds at that moment.
     */
    public boolean isBottomNavigationEnabled;
    /** While set, the tab shows no title of its own. */
    public boolean isDisabled;
    public FavoriteStoresModel favoriteStoresModel;

    /*
     Functions
    */
    /** The favourites tab of the dash; both flags go into the arguments, so they survive recreation. */
    public static FavoriteStoresFragment newInstance(boolean showDashHeaders, boolean showSortOptions) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_SHOULD_SHOW_DASH_HEADERS, showDashHeaders);
        bundle.putBoolean(EXTRA_SHOULD_SHOW_SORT_OPTIONS, showSortOptions);
        FavoriteStoresFragment fragment = new FavoriteStoresFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public final BasePresenter createPresenter() {
        if (presenter == null) {
            isBottomNavigationEnabled = BottomNavigationFeatureConfig.INSTANCE.isFeatureSupported();
            // The model is kept in a field as well as passed to the presenter, and does its work
            // on the IO dispatcher.
            FavoriteStoresModel model = favoriteStoresModel = new FavoriteStoresModel(
                    requireContext(),
                    storeRepository,
                    storeModelManagerBridge,
                    Dispatchers.getIO()
            );
            presenter = new FavoriteStoresPresenter(model, new FavoriteStoresView(this, createArguments()));
        }
        return presenter;
    }

    @Override
    public final int getActionBarTitleResId() {
        return isDisabled ? 0 : R.string.favorites_screen_title;
    }

    @NonNull
    @Override
    public final Bundle createArguments() {
        // Adds the bottom-navigation flag on top of the base arguments under a literal key, which
        // readers of the bundle must match.
        Bundle args = super.createArguments();
        args.putBoolean("EXTRA_IS_BOTTOM_NAVIGATION_ENABLED", isBottomNavigationEnabled);
        return args;
    }
}
