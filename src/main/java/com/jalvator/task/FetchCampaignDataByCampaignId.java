/*
 * Fetches one campaign by ID and reports the outcome on the RxEventBus instead of returning it.
 * beginServiceTask checks the first parameter, picks the tuner or legacy endpoint, and enqueues
 * the inherited call. The callback may then cache and persist the store promotions, and it builds
 * a CampaignModel when the response lists campaign store IDs. The promotion outcomes are posted as
 * FetchPrimaryCampaignTask events, so listeners of that task hear them too.
 */
package com.jalvator.task;

import com.jalvator.api.responses.CampaignResponse;
import com.jalvator.api.responses.StorePromotionResponse;
import com.jalvator.cache.StorePromotionModelManager;
import com.jalvator.model.CampaignModel;
import com.jalvator.network.api.BaseCallBack;
import com.jalvator.network.api.BaseService;
import com.jalvator.network.config.tunerApi.TunerApiFeatureConfig;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.StorePromotionHelper;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Performs network call that fetches data of a selected campaign by the given campaign ID. Expects the campaign ID
 * as optional parameter
 *
 * When the tuner API is enabled, the "all" filter is passed along with the campaign ID.
 */
public class FetchCampaignDataByCampaignId extends BaseService {

    public static class FetchCampaignDataSuccessEvent {
        public CampaignModel campaignModel;
    }

    public static class FetchCampaignDataFailureEvent {}

    public final boolean cacheStorePromotions;

    /**
     *
     * @param cacheStorePromotions If true, the promotions will be added to the {@link StorePromotionModelManager} cache
     * and processed by {@link StorePromotionHelper#processStorePromotions(List)}
     */
    public FetchCampaignDataByCampaignId(final boolean cacheStorePromotions) {
        this.cacheStorePromotions = cacheStorePromotions;
    }

    @Override
    public final void beginServiceTask(Object... params) {
        // params[0] is read unconditionally, so callers must pass at least one argument, even if
        // it is null.
        Object campaignIdObj = params[0];
        Long campaignId;
        // A null, non-Long or zero ID posts failure without any network call; for example an
        // Integer 5 fails the instanceof test even though it holds a usable number.
        if(campaignIdObj == null || !(campaignIdObj instanceof  Long) || (campaignId = (Long)campaignIdObj) == 0) {
            RxEventBus.post(new FetchCampaignDataFailureEvent());
            return;
        }

        final TunerApiFeatureConfig config = TunerApiFeatureConfig.INSTANCE;
        if(config.isTunerApiEnabled()) {
            call = config.getTunerApiService().getCampaignData(campaignId, "all");
        } else {
            call = config.getLegacyApiService().getCampaignData(campaignId);
        }

        call.enqueue(new BaseCallBack<CampaignResponse>() {

            @Override
            public final void onCallBackFailure(Call<CampaignResponse> call, Response<CampaignResponse> response, Throwable t) {
                Timber.e(response != null ? response.message() : t != null ? t.getMessage() : "", "Failed to fetch storeRewards");
                RxEventBus.post(new FetchCampaignDataFailureEvent());
            }

            @Override
            public final void onCallBackSuccess(Call<CampaignResponse> call, Response<CampaignResponse> response) {
                CampaignResponse responseBody;
                if(response.body() != null && (responseBody = response.body()) != null) {
                    final List<StorePromotionResponse> storePromotions = responseBody.getStorePromotions();
                    // An empty or null promotion list posts the no-content event even when caching
                    // is off, while the success event below is posted only when caching is on.
                    if (!ArrayHelper.isEmptyList(storePromotions)) {
                        if(cacheStorePromotions) {
                            StorePromotionModelManager.cachePromotions(storePromotions); /* Add Promotions to the Store Promotions Cache */
                            RxEventBus.post(new FetchPrimaryCampaignTask.FetchPrimaryCampaignSuccessEvent());
                            // The in-memory cache is already filled before this thread starts, so
                            // listeners reacting to the success event can read the promotions
                            // while the save is still running.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    StorePromotionHelper.saveStorePromotions(storePromotions);
                                }
                            }).start();
                        }
                    } else {
                        RxEventBus.post(new FetchPrimaryCampaignTask.FetchPrimaryCampaignNoContentEvent());
                    }

                    // A model is built only when campaign store IDs exist; a response with
                    // promotions but no store IDs still ends in the failure event, after any
                    // promotion events posted above.
                    if (!ArrayHelper.isEmptyList(responseBody.getCampaignStoreIds())) {
                        CampaignModel campaignModel = new CampaignModel();
                        campaignModel.storePromotions = responseBody.getStorePromotions();
                        campaignModel.campaignStoreIds = responseBody.getCampaignStoreIds();
                        campaignModel.primaryEssentialsStoreIds = responseBody.getPrimaryEssentialsStoreIds();
                        campaignModel.campaignName = responseBody.getCampaignName();
                        campaignModel.campaignBannerUrl = responseBody.getCampaignBannerUrl();
                        campaignModel.campaignStartTimeInSeconds = responseBody.getCampaignStartTimeInSeconds();
                        campaignModel.campaignEndTimeInSeconds = responseBody.getCampaignEndTimeInSeconds();
                        campaignModel.shouldShowISCBRates = responseBody.shouldShowISCBRates();

                        FetchCampaignDataSuccessEvent successEvent = new FetchCampaignDataSuccessEvent();
                        successEvent.campaignModel = campaignModel;
                        RxEventBus.post(successEvent);
                        // Returning here skips the final failure post, which catches every path
                        // that did not publish a model: an empty body or missing store IDs.
                        return;
                    }
                }

                /* If the body is empty or there are no campaign store IDs to grab */
                RxEventBus.post(new FetchCampaignDataFailureEvent());
            }
        });
    }
}
