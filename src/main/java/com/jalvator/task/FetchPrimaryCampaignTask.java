/*
 * Fetches the primary campaign's store promotions, caches them in memory, saves them on a
 * background thread, and announces the result on the RxEventBus. The endpoint is chosen in a fixed
 * order: the tuner API when enabled, otherwise the saved scheduled campaign's name when
 * ScheduledCampaignHelper reports one running, otherwise the legacy primary promotion. Success,
 * no-content and failure are separate events, so listeners can tell an empty campaign from a
 * failed call.
 */
package com.jalvator.task;

import com.jalvator.analytics.TrackingHelper;
import com.jalvator.api.responses.PrimaryCampaignResponse;
import com.jalvator.api.responses.StorePromotionResponse;
import com.jalvator.cache.StorePromotionModelManager;
import com.jalvator.network.api.BaseCallBack;
import com.jalvator.network.api.BaseService;
import com.jalvator.network.config.tunerApi.TunerApiFeatureConfig;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.ScheduledCampaignHelper;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StorePromotionHelper;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Performs network call that fetches "primary" campaign data.
 */
public class FetchPrimaryCampaignTask extends BaseService {

    public static class FetchPrimaryCampaignNoContentEvent{}

    public static class FetchPrimaryCampaignSuccessEvent {}

    public static class FetchPrimaryCampaignFailedEvent {}

    @Override
    public final void beginServiceTask(Object... params) {

        final TunerApiFeatureConfig config = TunerApiFeatureConfig.INSTANCE;
        if(config.isTunerApiEnabled()) {
            call = config.getTunerApiService().getPrimaryCampaign();
        } else if (ScheduledCampaignHelper.hasCampaign()) {
            // This reads the campaign name saved by ScheduledCampaignHelper; when the tuner API is
            // on, a running scheduled campaign does not change the request.
            String campaignName = SharedPreferencesHelper.getPreferences().getString(ScheduledCampaignHelper.currentCampaignNameKey, null);
            call = config.getLegacyApiService().getCampaignByName(campaignName);
        } else {
            call = config.getLegacyApiService().getPrimaryCampaign("Primary Sales Promotion");
        }

        call.enqueue(new BaseCallBack<PrimaryCampaignResponse>() {

            @Override
            public final void onCallBackFailure(Call<PrimaryCampaignResponse> call, Response<PrimaryCampaignResponse> response, Throwable t) {
                // The failed response is reported to tracking with the request URL before the
                // failure event is posted.
                TrackingHelper.trackFailedResponse(response, call.request().url().toString());
                RxEventBus.post(new FetchPrimaryCampaignFailedEvent());
            }

            @Override
            public final void onCallBackSuccess(Call<PrimaryCampaignResponse> call, Response<PrimaryCampaignResponse> response) {
                // A null body fails the instanceof test and posts failure; a body with an empty or
                // null promotion list is a valid answer and posts no-content instead.
                if (response.body() instanceof PrimaryCampaignResponse) {
                    PrimaryCampaignResponse primaryCampaignResponse = response.body();
                    final List<StorePromotionResponse> storePromotions = primaryCampaignResponse.getStorePromotions();
                    if (!ArrayHelper.isEmptyList(storePromotions)) {
                        // The cache is filled before the success event, so listeners can read the
                        // promotions at once, while the database save on the new thread may still
                        // be running.
                        StorePromotionModelManager.cachePromotions(storePromotions); /* Add Promotions to the Store Promotions Cache */
                        RxEventBus.post(new FetchPrimaryCampaignSuccessEvent());
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                StorePromotionHelper.saveStorePromotions(storePromotions);
                            }
                        }).start();
                    } else {
                        RxEventBus.post(new FetchPrimaryCampaignNoContentEvent());
                    }
                } else {
                    RxEventBus.post(new FetchPrimaryCampaignFailedEvent());
                }
            }
        });
    }
}
