/*
 * Requests the stores similar to a single store and reports the result on the Otto bus as one of
 * three events. The request goes to the search service when search is enabled and to the default
 * service otherwise. The callback posts a succeeded event with the mapped StoreModels, a
 * no-content event when the response has no similar stores, or a failed event on a null body or a
 * failed call.
 */
package com.jalvator.task;

import com.jalvator.api.responses.SimilarStoresResponse;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.feature.discovery.search.config.SearchFeatureConfig;
import com.jalvator.network.api.BaseCallBack;
import com.jalvator.network.api.BaseService;
import com.twotoasters.servos.util.otto.BusProvider;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FetchSimilarStoresTask extends BaseService {

    @Override
    public final void beginServiceTask(Object... params) {
        // Exactly one parameter is required; null or any other count throws before a request is
        // made.
        if (params == null || params.length != 1) {
            throw new IllegalArgumentException("Only supports fetching similar stores for one store at a time");
        }

        // The cast unboxes a Long, so another boxed type such as Integer throws
        // ClassCastException. The search service takes a prefixed request id, e.g. store 42
        // becomes "storeId:42", while the default service takes the raw id.
        final long storeId = (long) params[0];
        String requestId = "storeId:" + storeId;
        if (SearchFeatureConfig.INSTANCE.isSearchServiceEnabled()) {
            call = SearchFeatureConfig.INSTANCE
                    .getSearchService()
                    .similarStores(requestId);
        } else {
            call = SearchFeatureConfig.INSTANCE
                    .getDefaultService()
                    .similarStores(storeId);
        }

        // call is the field inherited from BaseService, set by one of the branches above before it
        // is enqueued.
        call.enqueue(new BaseCallBack() {
            @Override
            public void onCallBackSuccess(Call call, Response response) {
                SimilarStoresResponse similarStoresResponse = (SimilarStoresResponse) response.body();
                if (similarStoresResponse != null) {
                    if (similarStoresResponse.hasSimilarStores()){
                        List<StoreModel> similarStores = StoreModelManager.getStoreModels(similarStoresResponse.getSimilarStores());
                        FetchSimilarStoresSucceededEvent event = new FetchSimilarStoresSucceededEvent();
                        event.similarStores = similarStores;
                        BusProvider.post(event);
                    } else {
                        BusProvider.post(new FetchSimilarStoresNoContentEvent());
                    }
                } else {
                    BusProvider.post(new FetchSimilarStoresFailedEvent());
                }
            }

            @Override
            public void onCallBackFailure(Call call, Response response, Throwable t) {
                BusProvider.post(new FetchSimilarStoresFailedEvent());
            }
        });
    }

    public static class FetchSimilarStoresSucceededEvent {
        public List<StoreModel> similarStores;
    }
    public static class FetchSimilarStoresFailedEvent {}
    public static class FetchSimilarStoresNoContentEvent {}
}
