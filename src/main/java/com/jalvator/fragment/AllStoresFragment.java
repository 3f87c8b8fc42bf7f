/*
 * Fragment showing a store list for one category id, wiring an AllStoresModel and an AllStoresView
 * into an AllStoresPresenter. onCreate reads the category id, title and tracking data from its
 * arguments, fills defaults when they are absent, and records a visit. createPresenter then builds
 * the model from those fields. While subscribed, drawer toggles on the Rx event bus are passed on
 * as visibility changes, and onPause resets the presenter's view.
 */
package com.jalvator.fragment;

import android.os.Bundle;

import com.jalvator.R;
import com.jalvator.model.AllStoresModel;
import com.jalvator.presenter.AllStoresPresenter;
import com.jalvator.presenter.BasePresenter;
import com.jalvator.tracking.TrackingData;
import com.valvilio.corebase.utils.RxEventBus;
import com.jalvator.util.TrackingHelper;
import com.jalvator.view.AllStoresView;
import com.jalvator.view.DrawerView;

import rx.functions.Action1;

public class AllStoresFragment extends BaseFragment {

    protected int categoryId;
    private String categoryTitle;
    protected TrackingData trackingData;

    public AllStoresFragment() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_stores;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        if (args != null) {
            // Without arguments or keys, the id falls back to -3 and the title to the generic
            // stores-by-category string. Tracking data prefers a serialized TrackingData and
            // otherwise is built from the int "source", which defaults to 0.
            categoryId = args.getInt("categoryId", -3);
            categoryTitle = args.getString("categoryTitle", getString(R.string.title_stores_by_category));
            trackingData = (TrackingData) args.getSerializable("tracking_data");
            if(trackingData == null) {
                int source = args.getInt("source", 0);
                trackingData = new TrackingData(source);
            }

        } else {
            categoryId = -3;
            categoryTitle = getString(R.string.title_stores_by_category);
            trackingData = new TrackingData(0);
        }

        // The title decides which visit is tracked: when it equals the default string, as it does
        // with no arguments, the visit counts as all stores, and otherwise as a category visit.
        if (categoryTitle.equals(getString(R.string.title_stores_by_category))) {
            TrackingHelper.getInstance().trackVisitAllStores(trackingData.getScreenNameText());
        } else {
            TrackingHelper.getInstance().trackVisitCategories(trackingData.getScreenNameText());
        }
    }

    /**
     * The presenter's view is reset before the base pause runs, and each pause repeats the reset.
     */
    @Override
    public void onPause() {
        ((AllStoresPresenter) presenter).resetView();
        super.onPause();
    }

    @Override
    protected void subscribeEvents() {
        super.subscribeEvents();
        subscriptions.add(RxEventBus.toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof DrawerView.DrawerToggledEvent) {
                    AllStoresFragment.this.onUserVisibilityChanged(((DrawerView.DrawerToggledEvent) o).isContentVisible());
                }
            }
        }));
    }

    @Override
    protected BasePresenter createPresenter() {
        if (presenter == null) {
            presenter = new AllStoresPresenter(createModel(), new AllStoresView(this));
        }

        return presenter;
    }

    /**
     * Overridable hook used by createPresenter. It guards against null tracking data so a model
     * can still be built, using source 0.
     */
    protected AllStoresModel createModel() {
        if (trackingData == null){
            trackingData = new TrackingData(0);
        }
        return new AllStoresModel(categoryId, trackingData);
    }

    @Override
    public String getTitle() {
        return categoryTitle;
    }
}
