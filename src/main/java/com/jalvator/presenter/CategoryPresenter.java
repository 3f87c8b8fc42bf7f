/*
 * Loads the category list and reacts to the result. On the first resume it asks the base class to
 * load once caches are ready, and a resume refresh or cache expiry refetches content. A successful
 * fetch hides loading and may launch up to two category screens by posting LaunchFragmentEvents on
 * RxEventBus; empty and failed fetches show the empty and error states. Category taps, received
 * over RxEventBus, post the tapped category's own launch event with tracking data.
 */
package com.jalvator.presenter;

import android.os.Bundle;

import com.jalvator.R;
import com.jalvator.cache.CategoryModelManager;
import com.jalvator.data.CategoryModel;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.model.CategoryStoreModel;
import com.jalvator.task.FetchCategoriesTask;
import com.jalvator.tracking.TrackingData;
import com.jalvator.util.RxEventBus;
import com.jalvator.view.CategoryView;
import com.squareup.otto.Subscribe;

import rx.functions.Action1;

public class CategoryPresenter extends BaseCachePresenter {

    public CategoryPresenter(CategoryStoreModel model, CategoryView view) {
        super(model, view);
    }

    @Override
    public void refreshData() {
        fetchContent();
    }

    /** The categories load on the first resume, once the presenter hears the bus (a cached list posts its event at once). */
    private boolean started;

    @Override
    protected void onStart() {
        // `onStart` only signals cache readiness; loading is left to the first `onResume`.
        onCacheReady();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume loads; later resumes skip this branch.
        if (!started) {
            started = true;
            loadWhenCachesReady();
        }
    }

    @Override
    protected void onResumeRefresh() {
        // Both resume refresh and cache expiry go through `refreshData`, which refetches content.
        refreshData();
    }

    @Override
    protected void onCacheExpired() {
        refreshData();
    }

    @Override
    protected void subscribeEvents() {
        super.subscribeEvents();
        subscriptions.add(RxEventBus
                .observe()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        // Events of any other type on this subscription are ignored.
                        if (event instanceof CategoryView.CategoryClickedEvent) {
                            onCategoryClicked((CategoryView.CategoryClickedEvent) event);
                        }
                    }
                }));
    }

    @Subscribe
    public void onFetchCategoriesSuccessEvent(FetchCategoriesTask.FetchCategoriesSuccessEvent event) {
        hideLoading();
        launchCategoryFragment();
    }

    @Subscribe
    public void onFetchCategoriesNoContentEvent(FetchCategoriesTask.FetchCategoriesNoContentEvent event) {
        showEmptyState();
    }

    @Subscribe
    public void onFetchCategoriesFailedEvent(FetchCategoriesTask.FetchCategoriesFailedEvent event) {
        showErrorState();
    }

    private void onCategoryClicked(CategoryView.CategoryClickedEvent event) {
        // Tracking data extends the model's own tracking data with the app-view resource, and the
        // tapped category builds its own launch event.
        TrackingData trackingData = new TrackingData(((CategoryStoreModel) baseModel).getTrackingData(), R.string.track_app_view);
        RxEventBus.post(event.getCategory().createLaunchEvent(trackingData));
    }

    private void launchCategoryFragment() {
        CategoryStoreModel categoryStoreModel = (CategoryStoreModel) baseModel;
        // Runs only on a forced refresh with `pageCount` above zero; `pageCount` is looked up as a
        // category id and `pageSize` as a second one. With `pageCount` 5 and `pageSize` 17,
        // category 5 is launched, then category 17 with the same tracking data.
        if (categoryStoreModel.isForceRefresh() && categoryStoreModel.getPageCount() > 0) {
            CategoryModel categoryModel = CategoryModelManager.getCategory((long) categoryStoreModel.getPageCount());
            if (categoryModel != null) {
                TrackingData trackingData = new TrackingData(((CategoryStoreModel) baseModel).getTrackingData(), R.string.track_app_view);
                LaunchFragmentEvent event = categoryModel.createLaunchEvent(trackingData);
                // Each bundle carries the category's id and name, `isDeeplink` false and the
                // tracking data under fixed keys.
                Bundle bundle = new Bundle();
                bundle.putInt("categoryId", categoryModel.getCategoryId());
                bundle.putString("categoryTitle", categoryModel.getCategoryName());
                bundle.putBoolean("isDeeplink", false);
                bundle.putSerializable("tracking_data", trackingData);
                event.setBundle(bundle);
                RxEventBus.post(event);

                // If the second lookup finds nothing, only the first category is launched.
                if (categoryStoreModel.getPageSize() > 0) {
                    categoryModel = CategoryModelManager.getCategory((long) categoryStoreModel.getPageSize());
                    if (categoryModel != null) {
                        LaunchFragmentEvent subCategoryEvent = categoryModel.createLaunchEvent(trackingData);
                        Bundle subCategoryBundle = new Bundle();
                        subCategoryBundle.putInt("categoryId", categoryModel.getCategoryId());
                        subCategoryBundle.putString("categoryTitle", categoryModel.getCategoryName());
                        subCategoryBundle.putBoolean("isDeeplink", false);
                        subCategoryBundle.putSerializable("tracking_data", trackingData);
                        subCategoryEvent.setBundle(subCategoryBundle);
                        RxEventBus.post(subCategoryEvent);
                    }
                }
                // Cleared only when the first category was found, so a missing category leaves the
                // refresh request set for the next successful fetch.
                categoryStoreModel.setForceRefresh(false);
            }
        }
    }
}
