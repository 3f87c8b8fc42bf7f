/*
 * Hosts the hot-deals screen and builds its model, view and presenter once, on the first request.
 */
package com.jalvator.feature.canada.hotDeals.view;

import com.jalvator.feature.canada.hotDeals.model.HotDealsModel;
import com.jalvator.feature.canada.hotDeals.presenter.HotDealsPresenter;
import com.jalvator.fragment.BaseFeaturedFragment;
import com.jalvator.presenter.BasePresenter;

public class HotDealsFragment extends BaseFeaturedFragment {

    public static final int DEFAULT_ID = 0;

    @Override
    public final BasePresenter getPresenter() {
        // The model is shared as featuredModel and also assigned to hotDealsModel, which the
        // presenter's click routing reads. Later calls return the same presenter.
        if (presenter == null) {
            HotDealsModel model = new HotDealsModel(isComesBackFromHome);
            featuredModel = model;
            HotDealsView view = new HotDealsView(this, getViewArguments());
            HotDealsPresenter hotDealsPresenter = new HotDealsPresenter(model, view);
            hotDealsPresenter.hotDealsModel = model;
            presenter = hotDealsPresenter;
        }
        return presenter;
    }

}
