/*
 * Drives the category screen. It reloads data on start, resume and pause, turns fetch results from
 * the Otto bus into error, empty or content states, and forwards category clicks from RxEventBus
 * as launch events. After a successful fetch with launchPending set, it opens the requested
 * category, then an optional second one, and clears the flag.
 */
package com.jalvator.feature.discovery.categories.category.presenter;

import android.os.Bundle;

import com.jalvator.R;
import com.jalvator.analytics.feed.TrackingData;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.feature.discovery.categories.category.model.CategoryModel;
import com.jalvator.feature.discovery.categories.category.model.CategoryModelManager;
import com.jalvator.feature.discovery.categories.category.model.CategoryStoreModel;
import com.jalvator.feature.discovery.categories.category.network.task.FetchCategoriesTask;
import com.jalvator.feature.discovery.categories.category.view.CategoryView;
import com.jalvator.model.BaseModel;
import com.jalvator.presenter.BaseCachePresenter;
import com.jalvator.view.BaseView;
import com.valvilio.corebase.utils.RxEventBus;
import com.squareup.otto.Subscribe;

import rx.functions.Action1;

public class CategoryPresenter extends BaseCachePresenter
{
    public CategoryPresenter(BaseModel model, BaseView view)
    {
        super(model, view);
    }

    @Override
    public final void subscribeToEvents()
    {
        super.subscribeToEvents();
        // Every RxEventBus event reaches CategoryClickedAction, which ignores all events except
        // CategoryClickedEvent.
        this.subscriptions.add((RxEventBus.observe().subscribe(new CategoryClickedAction(this))));
    }

    @Override
    public final void onResume()
    {
        // onStart, onResume and onPause all call loadData, so each one runs
        // CategoryStoreModel.load again, which reuses a non-empty cache unless a launch is
        // pending.
        this.loadData();
    }

    //region Class Listeners
    @Subscribe
    public void onFetchCategoriesFailedEvent(FetchCategoriesTask.FetchCategoriesFailedEvent event)
    {
        this.showError();
    }

    @Subscribe
    public void onFetchCategoriesNoContentEvent(FetchCategoriesTask.FetchCategoriesNoContentEvent event)
    {
        this.showEmpty();
    }

    @Subscribe
    public void onFetchCategoriesSuccessEvent(FetchCategoriesTask.FetchCategoriesSuccessEvent event)
    {
        // Content is shown before the pending-launch check, so the list appears even when no
        // launch happens.
        this.showContent();
        CategoryStoreModel model = (CategoryStoreModel) this.model;
        if (model.launchPending)
        {
            // A categoryId of 0 or below, or an id missing from the cache, leaves launchPending
            // true, so the next load fetches again.
            if (model.categoryId > 0)
            {
                CategoryModel primaryCategory = CategoryModelManager.categoryMap.get().get((long) model.categoryId);
                if (primaryCategory != null)
                {
                    // One TrackingData with the categories source is shared by both launches.
                    TrackingData trackingData = new TrackingData(model.getTrackingData(), R.string.tracking_event_source_value_categories);
                    LaunchFragmentEvent launchEvent = primaryCategory.toLaunchFragmentEvent(trackingData);
                    Bundle args = new Bundle();
                    // These keys go into a new Bundle that is assigned as the event's arguments,
                    // replacing whatever arguments toLaunchFragmentEvent had set.
                    args.putInt("categoryId", primaryCategory.categoryId);
                    args.putString("categoryTitle", primaryCategory.categoryName);
                    args.putBoolean("isDeeplink", false);
                    args.putSerializable("tracking_data", trackingData);
                    launchEvent.arguments = args;
                    RxEventBus.publish(launchEvent);

                    // The second launch is published after the first. It is skipped when
                    // secondCategoryId is 0 or below or is not cached, without affecting the
                    // first.
                    if (model.secondCategoryId > 0)
                    {
                        CategoryModel secondCategory = CategoryModelManager.categoryMap.get().get((long) model.secondCategoryId);
                        if (secondCategory != null)
                        {
                            LaunchFragmentEvent secondLaunchEvent = secondCategory.toLaunchFragmentEvent(trackingData);
                            Bundle secondArgs = new Bundle();
                            secondArgs.putInt("categoryId", secondCategory.categoryId);
                            secondArgs.putString("categoryTitle", secondCategory.categoryName);
                            secondArgs.putBoolean("isDeeplink", false);
                            secondArgs.putSerializable("tracking_data", trackingData);
                            secondLaunchEvent.arguments = secondArgs;
                            RxEventBus.publish(secondLaunchEvent);
                        }
                    }
                    // Cleared only after the primary launch was published, so a later success
                    // event will not launch it again.
                    model.launchPending = false;
                }
            }
        }
    }
    //endregion

    @Override
    public final void onPause()
    {
        this.loadData();
    }

    @Override
    public final void onStart()
    {
        this.loadData();
    }

    static class CategoryClickedAction implements Action1<Object> {
        public final CategoryPresenter presenter;

        public CategoryClickedAction(CategoryPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public final void call(Object event) {
            if (event instanceof CategoryView.CategoryClickedEvent) {
                CategoryView.CategoryClickedEvent eventObj = (CategoryView.CategoryClickedEvent)event;
                // Clicked categories launch with the model's own tracking data, not the
                // categories-source TrackingData used for pending launches.
                RxEventBus.publish(eventObj.category.toLaunchFragmentEvent((this.presenter.model).getTrackingData()));
            }
        }
    }

}
