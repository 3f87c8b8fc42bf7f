/*
 * Asks the secure V3 API for the countries and posts the list, or a failed event, on RxEventBus.
 * An answer without a body or list, a failed call and onAuthenticationError all end in the same
 * failed event; authentication errors are first handed to handleAuthenticationError.
 */
package com.jalvator.task;

import com.jalvator.api.responses.CountriesResponse;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.network.v3Api.V3BaseCallBack;
import com.jalvator.network.v3Api.V3BaseService;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the countries an address can be in; the outcome is posted on RxEventBus.
 */
public class V3FetchCountriesTask extends V3BaseService<CountriesResponse> {

    public V3FetchCountriesTask() {
        // Passes false where the other V3 tasks pass their authRequired flag; the request itself
        // sends no device id or token.
        super(false);
    }

    @Override
    public final void beginAuthenticatedTask() {
        call = SecureApiFeatureConfig.INSTANCE.getSecureV3Api().getCountries();
        call.enqueue(new V3BaseCallBack<CountriesResponse>() {
            @Override
            public void onCallBackSuccess(Call<CountriesResponse> call, Response<CountriesResponse> response) {
                CountriesResponse body = response.body();
                // An empty list still counts as success; only a missing body or list is treated as
                // failure.
                if (body != null && body.getCountries() != null) {
                    RxEventBus.post(new FetchCountriesSuccessEvent(body.getCountries()));
                } else {
                    onAuthenticationError();
                }
            }

            @Override
            public void onCallBackFailure(Call<CountriesResponse> call, Response<CountriesResponse> response, Throwable t) {
                // The same empty failed event as for a missing body, so listeners cannot tell the
                // causes apart.
                onAuthenticationError();
            }

            @Override
            public void onCallBackAuthenticationError(int authenticationErrorType) {
                handleAuthenticationError(authenticationErrorType);
            }
        });
    }

    @Override
    public final void onAuthenticationError() {
        RxEventBus.post(new FetchCountriesFailedEvent());
    }

    public static class FetchCountriesSuccessEvent {
        /**
         * Holds the list object from the response as it came.
         */
        public final List<CountriesResponse.Country> countries;

        public FetchCountriesSuccessEvent(List<CountriesResponse.Country> countries) {
            this.countries = countries;
        }
    }

    public static class FetchCountriesFailedEvent {
    }
}
