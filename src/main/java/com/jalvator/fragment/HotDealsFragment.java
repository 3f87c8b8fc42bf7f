/*
 * Creates a featured-deals fragment whose arguments carry two display flags, and lazily builds its
 * HotDealsPresenter from a HotDealsModel and a HotDealsView.
 */
package com.jalvator.fragment;

import android.os.Bundle;

import com.jalvator.model.HotDealsModel;
import com.jalvator.presenter.BasePresenter;
import com.jalvator.presenter.HotDealsPresenter;
import com.jalvator.view.HotDealsView;

/**
 * A hotdeals fragment.
 */
public class HotDealsFragment extends BaseFeaturedFragment
{
    public static HotDealsFragment newInstance(boolean showDashHeaders, boolean showSortOptions){
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_SHOULD_SHOW_DASH_HEADERS", showDashHeaders);
        bundle.putBoolean("EXTRA_SHOULD_SHOW_SORT_OPTIONS", showSortOptions);
        HotDealsFragment hotDealsFragment = new HotDealsFragment();
        hotDealsFragment.setArguments(bundle);
        return hotDealsFragment;
    }

    @Override
    protected BasePresenter createPresenter()
    {
        if (presenter == null) {
            // The model is kept in the shared model field as well as passed to the presenter. Both
            // are created only when no presenter exists yet, so repeated calls reuse them.
            model = new HotDealsModel(shouldShowDashHeaders);
            presenter = new HotDealsPresenter(
                    (HotDealsModel) model,
                    new HotDealsView(this, buildViewArguments()));
        }

        return presenter;
    }
}
