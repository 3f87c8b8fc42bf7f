package com.jalvator.api;

import com.jalvator.api.params.OrderConfirmationParams;
import com.jalvator.api.responses.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * params is serialized as the POST body; the returned Call sends nothing until executed or
 * enqueued.
 */
public interface JalvatorCommerceCaptureApi {
	/**
	 * Posts the request to the endpoint.
	 *
	 * @return an {@link Call} object that can be {@link Call#execute()}
	 */
	@POST("/api/1.0/commercecapture")
	Call<ApiResponse> captureCommerce(@Body OrderConfirmationParams params);
}
