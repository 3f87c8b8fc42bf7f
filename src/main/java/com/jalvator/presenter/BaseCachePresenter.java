package com.jalvator.presenter;

import com.jalvator.cache.FavoriteModelManager;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.UserAccount;
import com.jalvator.model.BaseModel;
import com.jalvator.util.StoreSyncServiceHelper;
import com.jalvator.view.BaseListView;
import com.jalvator.view.BaseView;
import com.jalvator.widget.EmptyView;
import com.valvilio.corebase.utils.RxEventBus;

/**
 * A presenter whose screen shows data from the local store cache: it shows what the model holds when the screen
 * starts, fetches it when the model holds nothing, and hears when a store sync has finished.
 */
public abstract class BaseCachePresenter extends BasePresenter {

    /** The screen went to the background; its next resume is a return to it. */
    private boolean paused;

    public BaseCachePresenter(BaseView view) {
        super(view);
    }

    public BaseCachePresenter(BaseModel model, BaseView view) {
        super(model, view);
    }

    @Override
    protected void onStart() {
        onCacheReady();
        loadWhenCachesReady();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            onResumeRefresh();
        }
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected void subscribeToEvents() {
        super.subscribeToEvents();
        subscriptions.add(RxEventBus.toObservable().subscribe(event -> {
            if (event instanceof StoreSyncServiceHelper.StoreSyncCompletedEvent) {
                onStoreSyncCompleted((StoreSyncServiceHelper.StoreSyncCompletedEvent) event);
            } else if (event instanceof StoreModelManager.StoreModelManagerFirstSyncEvent) {
                onFirstSyncCompleted((StoreModelManager.StoreModelManagerFirstSyncEvent) event);
            } else if (event instanceof FavoriteModelManager.FavoriteStoresChangedEvent) {
                onStoresChanged();
            } else if (event instanceof UserAccount.FetchUserDetailsSucceededEvent) {
                onMemberProfileFetched();
            }
        }));
    }

    /** Shows the screen's content once the caches it reads are ready; screens that read the store cache wait here. */
    public void loadWhenCachesReady() {
        loadContent();
    }

    /** Fetches the screen's data again. */
    public void refreshData() {
        fetchContent();
    }

    /** Shows the model's data, fetching it first when the model has none. */
    protected void loadContent() {
        if (baseModel != null && baseModel.hasData()) {
            showContent();
        } else {
            fetchContent();
        }
    }

    /** Fetches the screen's data: the model's refresh, which loads it (models that fetch start there). */
    protected void fetchContent() {
        if (baseModel != null) {
            baseModel.refresh();
        }
    }

    /** Pull to refresh: fetches the data again. */
    protected void onRefresh() {
        fetchContent();
    }

    /** Shows the model's data (screens name this step showContent or renderContent; each hands on). */
    protected void showContent() {
        renderContent();
    }

    protected void renderContent() {
    }

    /** Items of the screen arrived (one fetch among several): they are added to what the screen shows. */
    @SuppressWarnings("unchecked")
    protected void onItemsFetched(java.util.List<?> items) {
        appendItems((java.util.List<Object>) items);
    }

    protected void appendItems(java.util.List<Object> items) {
    }

    protected void showError() {
    }

    /** The data arrived: a list shows the model's items, and the view no longer its progress. */
    protected void hideLoading() {
        if (baseView instanceof BaseListView && baseModel != null) {
            ((BaseListView) baseView).setItems(baseModel.getItems());
        }
        if (baseView != null) {
            baseView.updateState(EmptyView.ApiRequestStatus.COMPLETED);
        }
    }

    /** The fetch found nothing: the view shows its empty state. */
    protected void showEmptyState() {
        if (baseView != null) {
            baseView.updateState(EmptyView.ApiRequestStatus.COMPLETED);
        }
    }

    /** The fetch failed: the view shows its error state. */
    protected void showErrorState() {
        if (baseView != null) {
            baseView.updateState(EmptyView.ApiRequestStatus.FAILED);
        }
    }

    /** The cached data can be read: called when the screen starts. */
    protected void onCacheReady() {
    }

    /** A store sync changed the cached data. */
    protected void onCacheChanged() {
        onCacheExpired();
    }

    /** What the screen fetched before the store sync is out of date. */
    protected void onCacheExpired() {
    }

    /** The member came back to the screen. */
    protected void onResumeRefresh() {
    }

    protected void onStoreSyncCompleted(StoreSyncServiceHelper.StoreSyncCompletedEvent event) {
        onCacheChanged();
    }

    /** The store cache holds stores for the first time. */
    protected void onFirstSyncCompleted(StoreModelManager.StoreModelManagerFirstSyncEvent event) {
        loadWhenCachesReady();
    }

    /** The member's favourite stores changed, and with them the stores' favourite marks. */
    protected void onStoresChanged() {
    }

    /** The member's profile was fetched again. */
    protected void onMemberProfileFetched() {
    }
}
