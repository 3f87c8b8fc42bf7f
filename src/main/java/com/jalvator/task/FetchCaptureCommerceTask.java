package com.jalvator.task;

import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.params.OrderConfirmationParams;
import com.jalvator.api.responses.ApiResponse;
import com.jalvator.api.responses.BaseCallBack;
import com.jalvator.service.BaseService;
import com.twotoasters.servos.util.otto.BusProvider;

import retrofit2.Call;
import retrofit2.Response;

public class FetchCaptureCommerceTask extends BaseService<ApiResponse> {

    /**
     * params must hold at least eight Strings in this order: shopping trip id, user agent, page
     * url, page html, client version, client type, store name, source name. Fewer throws
     * ArrayIndexOutOfBoundsException; other types throw ClassCastException.
     */
    @Override
    public void execute(Object... params) {
        // grab the members of the order confirmation params to use in the base request
        String memberId = (String) params[0];
        String orderNumber = (String) params[1];
        String orderAmt = (String) params[2];
        String storeId = (String) params[3];

        // create base params
        OrderConfirmationParams orderConfirmationParams =
                new OrderConfirmationParams(memberId, orderNumber, orderAmt, storeId);

        // grab the members of the optional/extra params to set
        String currencyCode = (String) params[4];
        String trackingNumber = (String) params[5];
        String extra1 = (String) params[6];
        String extra2 = (String) params[7];
        orderConfirmationParams.setExtraParams(currencyCode, trackingNumber, extra1, extra2);

        // Kept in call so that cancelCall can stop it.
        call = JalvatorUpdatedApis.getCommerceCaptureApi().captureCommerce(orderConfirmationParams);
        call.enqueue(new BaseCallBack<ApiResponse>() {
            @Override
            public void onCallBackSuccess(Call<ApiResponse> call, Response<ApiResponse> response) {
                BusProvider.post(new FetchCaptureCommerceSuccessEvent());
            }

            // Nothing is posted on failure, so listeners hear only about success.
            @Override
            public void onCallBackFailure(Call<ApiResponse> call, Response<ApiResponse> response, Throwable t) {
                // do nothing
            }
        });
    }

    public static class FetchCaptureCommerceSuccessEvent {
        public FetchCaptureCommerceSuccessEvent() {
            // do nothing
        }
    }
}
