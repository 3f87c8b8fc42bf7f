/*
 * Marks merchant settings as loading (state 1) and picks one of two request chains by whether the
 * current tenant is legacy. Each chain ends by setting state 2 and telling either the
 * constructor's callback or, without one, the RxEventBus. The legacy chain is a single request to
 * the feature-flag API. The other chain is two requests in order, settings then refer-a-friend,
 * and the second starts after either outcome of the first. A legacy request that fails while the
 * device is offline is also handed to TaskManager so it can run again.
 */
package com.jalvator.task;

import android.os.Build;

import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.EndpointManager;
import com.jalvator.api.TenantManager;
import com.jalvator.api.responses.AppSettingsResponseUS;
import com.jalvator.api.responses.BaseCallBack;
import com.jalvator.api.responses.ReferAFriendResponseFEC;
import com.jalvator.cache.MerchantSettingsManager;
import com.jalvator.data.UserAccount;
import com.jalvator.featureFlag.FeatureFlagManager;
import com.jalvator.region.RegionManager;
import com.jalvator.service.BaseService;
import com.jalvator.util.AppSettingsHelper;
import com.jalvator.util.NetworkHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.SecureUtils;
import com.jalvator.util.ViewUtils;
import com.jalvator.util.managers.TaskManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the region's feature flags and hands them to FeatureFlagManager: legacy tenants from the
 * feature-flag host (and apply the app settings among them), the others from their settings API,
 * followed by the refer-a-friend info. Each run ends in exactly one notifyComplete.
 */
public class FetchAppSettingsTask extends BaseService {

    /**
     * Optional. When null, completion is announced by posting MerchantSettingsUpdatedEvent
     * instead.
     */
    private FetchAppSettingsTaskCallback callback;

    public FetchAppSettingsTask() {
        // do nothing
    }

    public FetchAppSettingsTask(FetchAppSettingsTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void execute(Object... params) {
        // State 1 is set before any request, and notifyComplete moves it to 2 on every ending
        // path, so readers can tell a fetch is in flight.
        MerchantSettingsManager.getInstance().setLoadingState(1);
        // Read once, so exactly one of the two branches below runs even if the tenant changes
        // while a request is pending.
        boolean legacy = TenantManager.getInstance().isCurrentTenantLegacy();

        // fetch the settings
        if (legacy) {
            String consumerId = UserAccount.getInstance().getConsumerId();
            // The app id and API key are stored transformed and are passed through
            // SecureUtils.rot13 before being sent.
            String apiKey = SecureUtils.rot13(EndpointManager.getInstance().getFeatureFlagApiKey());
            String appNumber = SecureUtils.rot13(EndpointManager.getInstance().getFeatureFlagAppId());

            JalvatorUpdatedApis.getFeatureFlagApiUS().getFeatureFlagSettings(appNumber, apiKey, consumerId, buildRequestParams())
                    .enqueue(new BaseCallBack<JsonObject>() {

                        @Override
                        public void onCallBackFailure(Call<JsonObject> call, Response<JsonObject> response, Throwable t) {
                            handleFailure();
                        }

                        @Override
                        public void onCallBackSuccess(Call<JsonObject> call, Response<JsonObject> response) {
                            JsonObject flags = response.body();
                            // A null body skips saving and applying but still completes below,
                            // which leaves the earlier settings in place.
                            if (flags != null) {
                                // Every flag of the answer goes to the region's feature flags; the
                                // settings the app applies itself are read from the same answer.
                                FeatureFlagManager.saveSettings(flags, RegionManager.INSTANCE.currentRegion());
                                // Gson maps the same JsonObject onto AppSettingsResponseUS, and by
                                // default it ignores JSON fields that have no matching member.
                                AppSettingsResponseUS settingsResponse = new Gson().fromJson(flags, AppSettingsResponseUS.class);
                                AppSettingsHelper.applyAppSettings(settingsResponse);
                                AppSettingsHelper.saveAppSettings(settingsResponse);
                            }
                            notifyComplete();
                        }
                    });
        }

        // fetch the region's flags, then the refer a friend info
        if (!legacy) {
            JalvatorUpdatedApis.getTunerApiFEC().appSettingsJson().enqueue(new BaseCallBack<JsonObject>() {

                @Override
                public void onCallBackFailure(Call<JsonObject> call, Response<JsonObject> response, Throwable t) {
                    // A failed settings request still goes on to the refer-a-friend fetch, and
                    // that fetch is what completes this chain.
                    fetchReferAFriendInfo();
                }

                @Override
                public void onCallBackSuccess(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() != null) {
                        FeatureFlagManager.saveSettings(response.body(), RegionManager.INSTANCE.currentRegion());
                    }
                    fetchReferAFriendInfo();
                }
            });
        }
    }

    /**
     * Reached only on non-legacy tenants. Both of its outcomes call notifyComplete, so the chain
     * ends here whatever happened before.
     */
    private void fetchReferAFriendInfo() {
        JalvatorUpdatedApis.getTunerApiFEC().getReferAFriendInfo().enqueue(new BaseCallBack() {

            @Override
            public void onCallBackFailure(retrofit2.Call call, Response response, Throwable t) {
                notifyComplete();
            }

            @Override
            public void onCallBackSuccess(retrofit2.Call call, Response response) {
                ReferAFriendResponseFEC referAFriendResponse = (ReferAFriendResponseFEC) response.body();
                AppSettingsHelper.saveReferAFriendSettings(referAFriendResponse);
                notifyComplete();
            }
        });
    }

    /**
     * Only the legacy request reaches this. The task re-queues itself only when there is no
     * connection, and it completes either way so the loading state still reaches 2.
     */
    private void handleFailure() {
        if (!NetworkHelper.INSTANCE.isNetworkConnected()) {
            TaskManager.INSTANCE.addTask(this);
        }
        notifyComplete();
    }

    private void notifyComplete() {
        MerchantSettingsManager.getInstance().setLoadingState(2);
        // Exactly one listener is told: the callback if it is set, otherwise the bus.
        if (callback != null) {
            callback.onComplete();
        } else {
            RxEventBus.post(new AppSettingsHelper.MerchantSettingsUpdatedEvent());
        }
    }

    /**
     * Builds the query parameters for the feature-flag request. For example, a tablet in a tenant
     * whose country code is CA sends tenant=CA, platform=android and device_type=tablet, plus the
     * fixed app_version and the OS release string.
     */
    private Map<String, String> buildRequestParams() {
        Map<String, String> requestParams = new HashMap<>();
        String countryCode = TenantManager.getInstance().getCountryCode();
        String osVersion = Build.VERSION.RELEASE;
        String deviceType = ViewUtils.isTablet() ? "tablet" : "phone";

        requestParams.put("tenant", countryCode);
        requestParams.put("platform", "android");
        requestParams.put("app_version", "6.2.0.2");
        requestParams.put("os_version", osVersion);
        requestParams.put("device_type", deviceType);

        return requestParams;
    }

    /**
     * For callers that want a direct completion signal instead of the bus event. onComplete is
     * called once per execute.
     */
    public interface FetchAppSettingsTaskCallback {

        void onComplete();
    }
}
