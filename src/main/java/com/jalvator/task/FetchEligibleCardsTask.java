/*
 * Fetches the cards eligible for in-store cash back when the tenant supports it and stores them in
 * EligibleCardsCacheManager. The cache's enabled flag is set true on success, and false on failure
 * or when the tenant is unsupported. The outcome goes to one listener: the US callback, else the
 * plain callback, else a bus event.
 */
package com.jalvator.task;

import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.TenantManager;
import com.jalvator.api.responses.BaseCallBack;
import com.jalvator.api.responses.EligibleCardsResponse;
import com.jalvator.cache.EligibleCardsCacheManager;
import com.jalvator.service.BaseService;
import com.jalvator.usc.callback.OnEligibleCardsFetchedCallback;
import com.twotoasters.servos.util.otto.BusProvider;

import retrofit2.Call;
import retrofit2.Response;

public class FetchEligibleCardsTask extends BaseService<EligibleCardsResponse> {

    /**
     * Each constructor sets at most one of these two fields. With neither set, outcomes go to the
     * bus.
     */
    private FetchEligibleCardsCallback callback;
    private OnEligibleCardsFetchedCallback usCallback;

    public FetchEligibleCardsTask() {}

    public FetchEligibleCardsTask(FetchEligibleCardsCallback callback) {
        this.callback = callback;
    }

    public FetchEligibleCardsTask(OnEligibleCardsFetchedCallback callback) {
        this.usCallback = callback;
    }

    @Override
    public void execute(Object... params) {
        if (TenantManager.getInstance().supportsInStoreCashBack()) {
            call = JalvatorUpdatedApis.getTunerApi().getEligibleCards();
            call.enqueue(new BaseCallBack<EligibleCardsResponse>() {
                @Override
                public void onCallBackSuccess(Call<EligibleCardsResponse> call, Response<EligibleCardsResponse> response) {
                    EligibleCardsResponse eligibleCardsResponse = response.body();

                    // A null body leaves the cache contents as they were but is still reported as
                    // success.
                    if (eligibleCardsResponse != null) {
                        EligibleCardsCacheManager.getInstance().update(eligibleCardsResponse);
                    }

                    onFetchSuccess();
                }

                @Override
                public void onCallBackFailure(Call<EligibleCardsResponse> call, Response<EligibleCardsResponse> response, Throwable t) {
                    onFetchFailure(t);
                }
            });
        } else {
            // Unsupported tenants fail at once without a request, passing a null throwable to the
            // US callback.
            onFetchFailure(null);
        }
    }

    private void onFetchSuccess() {
        EligibleCardsCacheManager.getInstance().setEnabled(true);

        if (usCallback != null) {
            // The US callback receives the cache's active cards rather than the raw response.
            usCallback.onCardsFetched(EligibleCardsCacheManager.getInstance().getActiveCards());
        } else if (callback != null) {
            callback.onSuccess();
        } else {
            // Success and failure post the same event, so bus subscribers must check the cache's
            // enabled state to tell them apart.
            BusProvider.post(new EligibleCardsFetchedEvent());
        }
    }

    private void onFetchFailure(Throwable t) {
        EligibleCardsCacheManager.getInstance().setEnabled(false);

        if (usCallback != null) {
            usCallback.onFailure(t);
        } else if (callback != null)  {
            callback.onFailure();
        } else {
            BusProvider.post(new EligibleCardsFetchedEvent());
        }
    }

    public interface FetchEligibleCardsCallback {

        void onSuccess();

        void onFailure();
    }

    public static class EligibleCardsFetchedEvent {
        public EligibleCardsFetchedEvent() { }
    }
}
