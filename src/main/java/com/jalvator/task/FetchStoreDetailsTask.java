/*
 * Fetches store details for a string of store ids and turns each returned detail into a StoreModel
 * carrying a StoreDetail. The request goes to the tuner API service when enabled, or to the legacy
 * service together with the current user id. A non-empty list goes to handleSuccess and every
 * other outcome to handleFailure. Both hooks post Otto bus events here and can be overridden, so
 * subclasses such as FetchStoreDetailsByIdTask can send the results elsewhere.
 */
package com.jalvator.task;

import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.data.UserAccount;
import com.jalvator.model.StoreDetail;
import com.jalvator.network.api.BaseCallBack;
import com.jalvator.network.api.BaseService;
import com.jalvator.network.config.tunerApi.TunerApiFeatureConfig;
import com.twotoasters.servos.util.otto.BusProvider;
import com.valvilio.network.cashback.model.responses.StoreDetailListResponse;
import com.valvilio.network.cashback.model.responses.StoreDetailResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class FetchStoreDetailsTask extends BaseService {

    /**
     * Called from the request callback, never directly by beginServiceTask; overriding it changes
     * where failures are reported.
     */
    public void handleFailure() {
        BusProvider.post(new FetchStoreDetailsFailedEvent());
    }

    public void handleSuccess(List<StoreModel> storeModels) {
        FetchStoreDetailsTask.FetchStoreDetailsSuccessEvent event = new FetchStoreDetailsTask.FetchStoreDetailsSuccessEvent();
        event.stores = storeModels;
        BusProvider.post(event);
    }

    /** Ids fetched when beginServiceTask is given none. */
    private final String defaultStoreIds;

    /**
     * Leaves the default ids null, so calling beginServiceTask without parameters requests details
     * for null ids.
     */
    public FetchStoreDetailsTask() {
        this(null);
    }

    protected FetchStoreDetailsTask(String storeIds) {
        this.defaultStoreIds = storeIds;
    }

    @Override
    public final void beginServiceTask(Object... params) {
        // A first parameter overrides the constructor's ids and must be a String or the cast
        // throws; the ids are passed on as one string without being parsed.
        final String storeIds = params.length > 0 ? (String) params[0] : defaultStoreIds;
        if (TunerApiFeatureConfig.INSTANCE.isTunerApiEnabled()) {
            call = TunerApiFeatureConfig.INSTANCE
                    .getTunerApiService()
                    .getStoreDetails(storeIds);
        } else {
            String userId = UserAccount.getInstance().getUserId();
            call = TunerApiFeatureConfig.INSTANCE
                    .getLegacyApiService()
                    .getStoreDetails(storeIds, userId);
        }
        call.enqueue(new BaseCallBack() {
                @Override
                public void onCallBackSuccess(Call call, Response response) {
                    // A null body, a null store list or an empty store list all fall through to
                    // handleFailure at the end.
                    if (response.body() != null) {
                        StoreDetailListResponse listResponse = (StoreDetailListResponse) response.body();
                        List<? extends StoreDetailResponse> details = listResponse.getStoreList();

                        if (details != null && !details.isEmpty()) {
                            List<StoreModel> storeModelList = new ArrayList<>();
                            // The store map is fetched once for the loop. A detail whose id is
                            // found there is attached to that model, otherwise to a new
                            // StoreModel, so each detail yields one model in response order.
                            Map<Long, StoreModel> storeMap = StoreModelManager.getStoreMap();

                            for (StoreDetailResponse detailResponse : details) {
                                StoreModel storeModel = StoreModelManager.getStoreModel(detailResponse.getStoreId(),storeMap);
                                if (storeModel == null) {
                                    storeModel = new StoreModel();
                                }
                                StoreDetail storeDetail = new StoreDetail();
                                storeDetail.setFromResponse(detailResponse);
                                storeModel.setStoreDetail(storeDetail);
                                storeModelList.add(storeModel);
                            }

                            if (!storeModelList.isEmpty()) {
                                handleSuccess(storeModelList);
                                return;
                            }
                        }
                    }

                    handleFailure();
                }

                @Override
                public void onCallBackFailure(Call call, Response response, Throwable t) {
                    // The ids are logged with the throwable before the failure hook runs.
                    Timber.e(t, "Unable to fetch store details for store ids: " + storeIds);
                    handleFailure();
                }
        });
    }

    public static class FetchStoreDetailsSuccessEvent {
        public List<StoreModel> stores;
    }
    public static class FetchStoreDetailsFailedEvent {}
}
