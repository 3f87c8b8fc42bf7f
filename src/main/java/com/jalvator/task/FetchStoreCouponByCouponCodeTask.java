/*
 * Fetches one store's coupon list from the tuner API when TunerApiFeatureConfig enables it, else
 * from the legacy API. Either response type is flattened into one list, which is then scanned for
 * the requested code. The match is wrapped in a CouponModel, stored in
 * CouponModelManager.couponModels under its coupon id, and posted as a success. No match and a
 * failed call both post the failed event, carrying the code and store id.
 */
package com.jalvator.task;

import com.jalvator.api.responses.Coupon;
import com.jalvator.api.responses.StoreCouponsListResponseFEC;
import com.jalvator.api.responses.StoreCouponsListResponseLegacy;
import com.jalvator.cache.CouponModelManager;
import com.jalvator.data.CouponModel;
import com.jalvator.network.api.BaseCallBack;
import com.jalvator.network.api.BaseService;
import com.jalvator.network.config.tunerApi.TunerApiFeatureConfig;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the coupon of the code params[0] of the store params[1] (a news feed card names both):
 * the store's coupons are fetched and the one with the code (case ignored) joins the coupon cache.
 * The outcome is posted on RxEventBus.
 */
public class FetchStoreCouponByCouponCodeTask extends BaseService<Object> {

    @Override
    public void beginServiceTask(Object... params) {
        // params[1] may be any Number: an Integer 42 becomes 42L through longValue.
        final String couponCode = (String) params[0];
        final long storeId = ((Number) params[1]).longValue();
        TunerApiFeatureConfig config = TunerApiFeatureConfig.INSTANCE;
        // Both services take the same store id but return different response types, so the call is
        // held as Call<?>.
        Call<?> request = config.isTunerApiEnabled()
                ? config.getTunerApiService().storeCoupons(storeId)
                : config.getLegacyApiService().storeCoupons(storeId);
        enqueue(request, couponCode, storeId);
    }

    @SuppressWarnings("unchecked")
    private void enqueue(Call<?> request, final String couponCode, final long storeId) {
        // The cast lets one callback serve both response types. The real type is checked with
        // instanceof on the body below.
        call = (Call<Object>) request;
        call.enqueue(new BaseCallBack<Object>() {
            @Override
            public void onCallBackSuccess(Call<Object> call, Response<Object> response) {
                List<Coupon> coupons = new ArrayList<>();
                Object body = response.body();
                // A null body, a body of another type, or a null coupon list leaves the list
                // empty, which ends in the failed event.
                if (body instanceof StoreCouponsListResponseFEC && ((StoreCouponsListResponseFEC) body).getCoupons() != null) {
                    coupons.addAll(((StoreCouponsListResponseFEC) body).getCoupons());
                } else if (body instanceof StoreCouponsListResponseLegacy && ((StoreCouponsListResponseLegacy) body).getCoupons() != null) {
                    coupons.addAll(((StoreCouponsListResponseLegacy) body).getCoupons());
                }
                for (Coupon coupon : coupons) {
                    // A null code never matches, and case is ignored, so "save10" matches
                    // "SAVE10". Only the first matching coupon is used.
                    if (couponCode != null && couponCode.equalsIgnoreCase(coupon.getCouponCode())) {
                        CouponModel couponModel = new CouponModel();
                        couponModel.setCoupon(coupon);
                        // The map is updated and then set back on the holder, replacing any
                        // earlier model with the same coupon id.
                        Map<Long, CouponModel> couponModels = CouponModelManager.couponModels.get();
                        couponModels.put(coupon.getCouponId(), couponModel);
                        CouponModelManager.couponModels.set(couponModels);
                        RxEventBus.post(new FetchCouponByCouponCodeSucceededEvent(couponModel));
                        // Returning here skips the failed event below.
                        return;
                    }
                }
                RxEventBus.post(new FetchCouponByCouponCodeFailedEvent(couponCode, storeId));
            }

            @Override
            public void onCallBackFailure(Call<Object> call, Response<Object> response, Throwable t) {
                // A failed call posts the same event as a missing code, so listeners cannot tell
                // the two apart from the event.
                RxEventBus.post(new FetchCouponByCouponCodeFailedEvent(couponCode, storeId));
            }
        });
    }

    public static class FetchCouponByCouponCodeSucceededEvent {
        public final CouponModel coupon;

        public FetchCouponByCouponCodeSucceededEvent(CouponModel coupon) {
            this.coupon = coupon;
        }
    }

    /**
     * The code and store id let a listener tell which request failed.
     */
    public static class FetchCouponByCouponCodeFailedEvent {
        public final String couponCode;
        public final long storeId;

        public FetchCouponByCouponCodeFailedEvent(String couponCode, long storeId) {
            this.couponCode = couponCode;
            this.storeId = storeId;
        }
    }
}
