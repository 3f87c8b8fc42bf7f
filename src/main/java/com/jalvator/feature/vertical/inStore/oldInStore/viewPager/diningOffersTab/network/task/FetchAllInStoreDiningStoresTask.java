/*
 * Loads dining stores around a coordinate asynchronously through the secure V3 API and reports the
 * outcome on RxEventBus. It posts a success event with the list, or a failed event when the body
 * is null or the call fails. The enqueued call is kept in the inherited call field.
 */
package com.jalvator.feature.vertical.inStore.oldInStore.viewPager.diningOffersTab.network.task;

import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.feature.vertical.inStore.oldInStore.viewPager.diningOffersTab.network.response.InStoreDiningStore;
import com.jalvator.network.api.BaseCallBack;
import com.jalvator.network.api.BaseService;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the dining stores near a point (params: latitude, longitude, and an unused third value)
 * and posts a success event with the list, or a failed event.
 */
public class FetchAllInStoreDiningStoresTask extends BaseService<List<InStoreDiningStore>> {

    @Override
    public void beginServiceTask(Object... params) {
        // params[0] and params[1] must be boxed Doubles: other types throw ClassCastException, and
        // fewer than two params throw ArrayIndexOutOfBoundsException.
        double latitude = (double) params[0];
        double longitude = (double) params[1];
        call = JalvatorUpdatedApis.getSecureV3Api().getInStoreDiningStores(latitude, longitude);
        call.enqueue(new BaseCallBack() {
            @Override
            public void onCallBackSuccess(Call call, Response response) {
                List<InStoreDiningStore> stores = (List<InStoreDiningStore>) response.body();
                // An empty list still counts as success; only a null body becomes a failure event.
                if (stores != null) {
                    RxEventBus.post(new FetchInStoreDiningStoresSuccessEvent(stores));
                } else {
                    RxEventBus.post(new FetchInStoreDiningStoresFailedEvent());
                }
            }

            @Override
            public void onCallBackFailure(Call call, Response response, Throwable t) {
                RxEventBus.post(new FetchInStoreDiningStoresFailedEvent());
            }
        });
    }
}
