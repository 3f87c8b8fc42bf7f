/*
 * Fetches the featured hot-deal coupons, merges them into the in-memory coupon cache, then saves
 * them to the database on a background thread. The endpoint depends on whether the tuner API is
 * enabled. Every outcome posts a success or failure event followed by
 * RestartStoreSyncIfApplicableEvent, so listeners that wait for this fetch before a store sync
 * hear about it either way.
 */
package com.jalvator.task;

import com.jalvator.analytics.TrackingHelper;
import com.jalvator.api.responses.CampaignCouponResponse;
import com.jalvator.api.responses.Coupon;
import com.jalvator.cache.CouponModelManager;
import com.jalvator.data.CouponModel;
import com.jalvator.database.CouponDbModel;
import com.jalvator.util.DbTransactionHelper;
import com.jalvator.event.RestartStoreSyncIfApplicableEvent;
import com.jalvator.network.api.BaseCallBack;
import com.jalvator.network.api.BaseService;
import com.jalvator.network.config.tunerApi.TunerApiFeatureConfig;
import com.jalvator.util.ArrayHelper;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Performs a network call to fetch all featured hot deals.
 */
public class FetchHotDealsTask extends BaseService {

    public static class FetchHotDealsSuccessEvent {}
    public static class FetchHotDealsFailedEvent {}

    @Override
    public final void beginServiceTask(Object... params) {

        final TunerApiFeatureConfig config = TunerApiFeatureConfig.INSTANCE;
        if(config.isTunerApiEnabled()) {
            call = config.getTunerApiService().getHotDeals();
        } else {
            call = config.getLegacyApiService().getCampaignCoupons("All Coupons Featured Coupons");
        }
        call.enqueue(new BaseCallBack<CampaignCouponResponse>() {

            @Override
            public final void onCallBackFailure(Call<CampaignCouponResponse> call, Response<CampaignCouponResponse> response, Throwable t) {
                TrackingHelper.trackFailedResponse(response, call.request().url().toString());
                RxEventBus.post(new FetchHotDealsFailedEvent());
                RxEventBus.post(new RestartStoreSyncIfApplicableEvent());
            }

            @Override
            public final void onCallBackSuccess(Call<CampaignCouponResponse> call, Response<CampaignCouponResponse> response) {
                // instanceof also rejects a null body, which goes to the failure branch; a body
                // with no coupons still counts as success and leaves the cache as it was.
                if (response.body() instanceof CampaignCouponResponse) {
                    Coupon[] firstCampaignCoupons = (response.body()).getFirstCampaignCoupons();

                    /* Update cache */
                    if (firstCampaignCoupons != null && firstCampaignCoupons.length > 0) {
                        Timber.d("updateHotDealsCoupons");
                        // The existing map is updated in place and then set back, so coupons from
                        // other sources stay; a coupon ID that is already present is replaced by
                        // the newly fetched model.
                        Map couponModels = (Map) CouponModelManager.couponModels.get();
                        ArrayList<Long> hotDealsCouponIds = new ArrayList<>();
                        for (Coupon coupon : firstCampaignCoupons) {
                            CouponModel couponModel = new CouponModel();
                            couponModel.setCoupon(coupon);
                            couponModels.put(coupon.getCouponId(), couponModel);
                            hotDealsCouponIds.add(Long.valueOf(coupon.getCouponId()));
                        }
                        CouponModelManager.couponModels.set(couponModels);
                        // Unlike the map, the hot-deal ID list is replaced whole, in response
                        // order, so IDs from an earlier fetch drop out.
                        CouponModelManager.hotDealsCouponIds.set(hotDealsCouponIds);
                    }
                    RxEventBus.post(new FetchHotDealsSuccessEvent());
                    RxEventBus.post(new RestartStoreSyncIfApplicableEvent());

                    /* Perform this in the background */
                    if(!ArrayHelper.isEmptyArray(firstCampaignCoupons)) { new Thread(() -> saveCoupons(firstCampaignCoupons)).start(); }
                } else {
                    RxEventBus.post(new FetchHotDealsFailedEvent());
                    RxEventBus.post(new RestartStoreSyncIfApplicableEvent());
                }
            }
        });
    }

    /** Stores the hot deals coupons, so that they are there before the next fetch. */
    private static void saveCoupons(Coupon[] coupons) {
        // All coupons are written in one transaction. If any findOrCreate or save throws,
        // markTransactionSuccessful is skipped and the finally block ends the transaction without
        // it being marked successful.
        DbTransactionHelper.beginNonExclusiveTransaction();
        try {
            for (Coupon coupon : coupons) {
                CouponDbModel model = CouponDbModel.Companion.findOrCreate(coupon.getCouponId());
                model.updateFromCoupon(coupon);
                model.save();
            }
            DbTransactionHelper.markTransactionSuccessful();
        } finally {
            DbTransactionHelper.endTransaction();
        }
    }
}
