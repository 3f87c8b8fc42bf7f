/*
 * Hosts the all-stores screen for one category read from the fragment arguments, and builds the
 * model, view and presenter together on the first request. On creation it logs a visit event,
 * choosing the all-stores or the categories event by comparing the title with the all_stores
 * string. On pause it collapses the search action view if it is expanded. Subclasses can supply
 * their own model through createModel.
 */
package com.jalvator.feature.canada.allStores.view;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.view.inputmethod.a_2;

import com.jalvator.R;
import com.jalvator.analytics.TrackingHelper;
import com.jalvator.analytics.feed.TrackingData;
import com.jalvator.feature.canada.allStores.model.AllStoresModel;
import com.jalvator.feature.canada.allStores.presenter.AllStoresPresenter;
import com.jalvator.fragment.BaseFragment;
import com.jalvator.presenter.BasePresenter;
import com.jalvator.util.analytics.JalvatorEvent;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.HashMap;

public class AllStoresFragment extends BaseFragment
{
    public static final int DEFAULT_CATEGORY_ID = 0;
    public int categoryId;
    public String categoryTitle;

    @Override
    public final int getLayoutResourceId()
    {
        return R.layout.fragment_all_stores;
    }

    @Override
    public final String getActionBarTitle()
    {
        return categoryTitle;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // Missing keys fall back to category -3 and the all_stores title, the same values used
            // when there is no bundle at all.
            categoryId =  bundle.getInt("categoryId",  -3);
            categoryTitle = bundle.getString("categoryTitle", getString(R.string.all_stores));
        }
        else
        {
            categoryId = -3;
            categoryTitle = getString(R.string.all_stores);
            // Only the path without a bundle sets trackingData here, to TrackingData(null, 0).
            trackingData = new TrackingData(null, 0);
        }

        // The event type depends on the title, not the id: a category opened with the all_stores
        // title still counts as an all-stores visit.
        if (categoryTitle.equals(getString(R.string.all_stores)))
        {
            TrackingHelper.getInstance();
            HashMap attributes = new HashMap<>();
            TrackingHelper.addTrackingData(trackingData, attributes);
            TrackingHelper.trackEvent(JalvatorEvent.VISIT_ALL_STORES, attributes);
        }
        else
        {
            TrackingHelper.getInstance();
            HashMap attributes = new HashMap<>();
            TrackingHelper.addTrackingData(trackingData, attributes);
            TrackingHelper.trackEvent(JalvatorEvent.VISIT_CATEGORIES, attributes);
        }

    }

    @Override
    public final BasePresenter createPresenter()
    {
        // Built once and reused; the presenter also gets typed references to the same model and
        // view, because its constructor takes only BaseModel and BaseView.
        if (presenter == null)
        {
            AllStoresModel model = createModel();
            AllStoresView view = new AllStoresView(this, getSavedInstanceState());
            AllStoresPresenter allStoresPresenter = new AllStoresPresenter(model, view);
            allStoresPresenter.allStoresModel = model;
            allStoresPresenter.allStoresView = view;
            presenter = allStoresPresenter;
        }
        return presenter;
    }

    @Override
    public final void onPause()
    {
        // Relies on createPresenter having run, since presenter is cast straight to
        // AllStoresPresenter.
        AllStoresView  allStoresView  = ((AllStoresPresenter) presenter).allStoresView;
        if(allStoresView.isAttached())
        {
            final MenuItem searchMenuItem = allStoresView.searchMenuItem;
            if (searchMenuItem != null)
            {
                if (searchMenuItem.isActionViewExpanded())
                {
                    searchMenuItem.collapseActionView();
                }
            }
        }
        super.onPause();
    }

    @Override
    public final void startSubscriptions()
    {
        super.startSubscriptions();
        compositeSubscription.add(RxEventBus.toObservable().subscribe(new a_2(this, 21)));
    }

    /**
     * Creates the model for the current category. Override to supply a custom one.
     */
    public AllStoresModel createModel()
    {
        return new AllStoresModel(categoryId);
    }

}
