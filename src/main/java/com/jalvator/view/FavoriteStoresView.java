package com.jalvator.view;

import android.os.Bundle;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.jalvator.R;
import com.jalvator.adapter.AllStoresAdapter;
import com.jalvator.data.StoreModel;
import com.jalvator.widget.EmptyView;

import java.util.List;

/**
 * The favourites tab: the member's favourite stores by name, each with its cash back and heart; while there are
 * none the list shows its empty view.
 */
public class FavoriteStoresView extends FeaturedView {

    public static final String EXTRA_IS_BOTTOM_NAVIGATION_ENABLED = "EXTRA_IS_BOTTOM_NAVIGATION_ENABLED";

    private boolean isBottomNavigationEnabled;

    public FavoriteStoresView(Fragment fragment, Bundle arguments) {
        super(fragment, arguments);
    }

    @Override
    protected void readExtras(Bundle extras) {
        isBottomNavigationEnabled = extras.getBoolean(EXTRA_IS_BOTTOM_NAVIGATION_ENABLED, false);
    }

    public boolean isBottomNavigationEnabled() {
        return isBottomNavigationEnabled;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new AllStoresAdapter();
    }

    @Override
    protected int getEmptyMessageRes() {
        return R.string.favorites_empty_description;
    }

    /** Shows these stores as the member's favourites. */
    public void setFavoriteStores(List<StoreModel> favoriteStores) {
        setItems(favoriteStores);
    }

    public void setApiRequestStatus(EmptyView.ApiRequestStatus status) {
        updateState(status);
    }
}
