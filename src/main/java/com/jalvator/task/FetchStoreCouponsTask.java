/*
 * Fetches one store's coupons from the tuner service when TunerApiFeatureConfig enables it, else
 * from the legacy service. Either response type is flattened into one list. Exactly one of three
 * events is posted on the Otto BusProvider, each carrying the store id: succeeded with a non-empty
 * list, no content when the list is empty, or failed when the call fails.
 */
package com.jalvator.task;

import com.jalvator.api.responses.Coupon;
import com.jalvator.api.responses.StoreCouponsListResponseFEC;
import com.jalvator.api.responses.StoreCouponsListResponseLegacy;
import com.jalvator.network.api.BaseCallBack;
import com.jalvator.network.api.BaseService;
import com.jalvator.network.config.tunerApi.TunerApiFeatureConfig;
import com.twotoasters.servos.util.otto.BusProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the coupons of the store params[0] (its id) from the tuner API of the region; the outcome
 * is posted on the Otto bus: the coupons, none, or a failure.
 */
public class FetchStoreCouponsTask extends BaseService<Object> {

    @Override
    public void beginServiceTask(Object... params) {
        // Any Number is accepted: an Integer 7 becomes 7L. A missing or non-numeric params[0]
        // throws before any call is made.
        final long storeId = ((Number) params[0]).longValue();
        TunerApiFeatureConfig config = TunerApiFeatureConfig.INSTANCE;
        // The two services return different response types, hence Call<?>; each is asked for the
        // same store id.
        Call<?> request = config.isTunerApiEnabled()
                ? config.getTunerApiService().storeCoupons(storeId)
                : config.getLegacyApiService().storeCoupons(storeId);
        enqueue(request, storeId);
    }

    @SuppressWarnings("unchecked")
    private void enqueue(Call<?> request, final long storeId) {
        // The cast lets one callback handle both response types. The inherited call field keeps
        // the request.
        call = (Call<Object>) request;
        call.enqueue(new BaseCallBack<Object>() {
            @Override
            public void onCallBackSuccess(Call<Object> call, Response<Object> response) {
                List<Coupon> coupons = new ArrayList<>();
                Object body = response.body();
                // A null body, a body of another type, or one whose coupons are null adds nothing
                // here, which leads to the no-content event.
                if (body instanceof StoreCouponsListResponseFEC && ((StoreCouponsListResponseFEC) body).getCoupons() != null) {
                    coupons.addAll(((StoreCouponsListResponseFEC) body).getCoupons());
                } else if (body instanceof StoreCouponsListResponseLegacy && ((StoreCouponsListResponseLegacy) body).getCoupons() != null) {
                    coupons.addAll(((StoreCouponsListResponseLegacy) body).getCoupons());
                }
                // No content (204) and an empty list both mean the store has no coupons now.
                if (coupons.isEmpty()) {
                    BusProvider.post(new FetchStoreCouponsNoContentEvent(storeId));
                } else {
                    BusProvider.post(new FetchStoreCouponsSucceededEvent(storeId, coupons));
                }
            }

            @Override
            public void onCallBackFailure(Call<Object> call, Response<Object> response, Throwable t) {
                // Reached whenever BaseCallBack reports the call as failed; no coupons are posted.
                BusProvider.post(new FetchStoreCouponsFailedEvent(storeId));
            }
        });
    }

    /**
     * The store id lets a listener match the result to the store it asked about.
     */
    public static class FetchStoreCouponsSucceededEvent {
        public final long storeId;
        public final List<Coupon> coupons;

        public FetchStoreCouponsSucceededEvent(long storeId, List<Coupon> coupons) {
            this.storeId = storeId;
            this.coupons = coupons;
        }

        /**
         * Returns the same list the task built, never empty when posted.
         */
        public List<Coupon> getCoupons() {
            return coupons;
        }
    }

    /**
     * Carries only the store id, since there are no coupons to pass on.
     */
    public static class FetchStoreCouponsNoContentEvent {
        public final long storeId;

        public FetchStoreCouponsNoContentEvent(long storeId) {
            this.storeId = storeId;
        }
    }

    public static class FetchStoreCouponsFailedEvent {
        public final long storeId;

        public FetchStoreCouponsFailedEvent(long storeId) {
            this.storeId = storeId;
        }
    }
}
