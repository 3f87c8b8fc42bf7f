package com.jalvator.presenter;

import com.jalvator.model.BaseModel;
import com.jalvator.util.StoreSyncServiceHelper;
import com.jalvator.view.BaseView;
import com.valvilio.corebase.utils.RxEventBus;

/**
 * A presenter whose screen shows data from the local store cache: it shows what the model holds when the screen
 * starts, fetches it when the model holds nothing, and hears when a store sync has finished.
 */
public abstract class BaseCachePresenter extends BasePresenter {

    public BaseCachePresenter(BaseView view) {
        super(view);
    }

    public BaseCachePresenter(BaseModel model, BaseView view) {
        super(model, view);
    }

    @Override
    protected void onStart() {
        onCacheReady();
        loadContent();
    }

    @Override
    protected void subscribeToEvents() {
        super.subscribeToEvents();
        subscriptions.add(RxEventBus.toObservable().subscribe(event -> {
            if (event instanceof StoreSyncServiceHelper.StoreSyncCompletedEvent) {
                onStoreSyncCompleted((StoreSyncServiceHelper.StoreSyncCompletedEvent) event);
            }
        }));
    }

    /** Shows the model's data, fetching it first when the model has none. */
    protected void loadContent() {
        if (baseModel != null && baseModel.hasData()) {
            showContent();
        } else {
            fetchContent();
        }
    }

    protected void fetchContent() {
        if (baseModel != null) {
            baseModel.load();
        }
    }

    /** Pull to refresh: fetches the data again. */
    protected void onRefresh() {
        fetchContent();
    }

    protected void showContent() {
    }

    protected void showError() {
    }

    /** The cached data can be read: called when the screen starts. */
    protected void onCacheReady() {
    }

    /** A store sync changed the cached data. */
    protected void onCacheChanged() {
    }

    protected void onStoreSyncCompleted(StoreSyncServiceHelper.StoreSyncCompletedEvent event) {
        onCacheChanged();
    }
}
