/*
 * Presenter for the hot-deals list, built on the shared featured-list presenter. It listens on the
 * bus for the fetch task's success and failure: success refreshes the view, while failure falls
 * back to the model's cached items and re-runs the offer refresh.
 */
package com.jalvator.presenter;

import com.jalvator.model.HotDealsModel;
import com.jalvator.task.FetchHotDealsTask;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StoreSyncServiceHelper;
import com.jalvator.view.HotDealsView;

import rx.functions.Action1;

public class HotDealsPresenter extends BaseFeaturedPresenter<HotDealsModel, HotDealsView>
{

    public HotDealsPresenter(HotDealsModel model, HotDealsView view) {
        super(model, view);
    }

    /**
     * Returning to the screen triggers no refresh, so updates come only from fetch and sync
     * events.
     */
    @Override
    protected boolean shouldRefreshOnResume(){
        return false;
    }

    @Override
    protected void onStart(){
        super.onStart();
        subscriptions.add(RxEventBus.observe().subscribe(new Action1<Object>()
        {
            @Override
            public void call(Object event)
            {
                if (event instanceof FetchHotDealsTask.FetchHotDealsSuccessEvent) {
                    onHotDealsFetched();
                } else if (event instanceof FetchHotDealsTask.FetchHotDealsFailedEvent){
                    onHotDealsFetchFailed();
                }
            }
        }));
    }

    /**
     * A successful store sync reapplies the model's items and restores the selection; a failed
     * sync changes nothing.
     */
    @Override
    protected void onStoreSyncCompleted(StoreSyncServiceHelper.StoreSyncCompletedEvent event) {
        if (event.isSuccessful()) {
            updateItems(featuredModel.getItems());
            featuredView.setSelectedId(featuredModel.getSelectedId());
        }
    }

    private void onHotDealsFetched(){
        refreshView();
    }

    /**
     * When a fetch fails, whatever items the model already has are shown in place of new data.
     */
    private void onHotDealsFetchFailed(){
        updateItems(featuredModel.getItems());
        refreshOffers();
    }
}
