/*
 * A featured view for hot deals that supplies its adapter, a fixed featured type id and the text
 * shown when the list is empty.
 */
package com.jalvator.feature.canada.hotDeals.view;

import android.os.Bundle;
import android.widget.BaseAdapter;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.jalvator.R;
import com.jalvator.view.FeaturedView;

public class HotDealsView extends FeaturedView {

    public HotDealsView(Fragment fragment, Bundle args) {
        super(fragment, args);
    }

    @Override
    public final BaseAdapter getAdapter() {
        // The adapter is created only once the fragment is added; until then this returns null,
        // and a later call creates it.
        if (adapter == null && isFragmentAdded()) {
            adapter = new HotDealsAdapter();
        }
        return adapter;
    }

    @Override
    public final int getFeaturedTypeId() {
        return 211;
    }

    @Override
    public final @StringRes int getEmptyDescriptionResId() {
        return R.string.hot_deals_empty_description;
    }

}
