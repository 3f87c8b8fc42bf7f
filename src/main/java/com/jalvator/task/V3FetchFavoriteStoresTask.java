/*
 * V3 counterpart of FetchFavoriteStoresCATask. It uses the session token and device id, and shares
 * the same throttle, fetch status, lastFetchTime and success and failure events. Success replaces
 * the cached id set and starts a FetchedFavoritesRunnable with 1. handleFetchFailure sets the
 * empty-warehouse flag, resets the status to 2 and posts the failed event. A null body, a call
 * failure and an auth error from the base class all go through it.
 */
package com.jalvator.task;

import android.text.TextUtils;

import com.jalvator.api.model.V3FavoriteStore;
import com.jalvator.api.responses.V3FavoriteStoresResponse;
import com.jalvator.cache.FavoriteModelManager;
import com.jalvator.data.UserAccount;
import com.jalvator.feature.myAccount.favorites.FavoriteApiManager;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.network.v3Api.V3BaseCallBack;
import com.jalvator.network.v3Api.V3BaseService;
import com.jalvator.util.SharedPreferencesHelper;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class V3FetchFavoriteStoresTask extends V3BaseService<V3FavoriteStoresResponse> {

    /*
    Functions
    */
    public V3FetchFavoriteStoresTask(boolean retry, boolean activateSession) {
        super(retry, activateSession);
    }

    @Override
    public final void beginAuthenticatedTask() {
        String accessToken = UserAccount.getInstance().session.getToken();

        // An empty token returns without an event or a status change, as in the older task.
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }

        final long currentTimeMillis = System.currentTimeMillis();

        boolean shouldFetchFavoriteStores = FavoriteApiManager.getInstance().shouldFetchFavorites(currentTimeMillis);

        if (shouldFetchFavoriteStores) {
            // Marks the fetch as in progress so a concurrent call through either task is throttled
            // until status 2 is set.
            FavoriteApiManager.getInstance().setFetchStatus(1);

            call = SecureApiFeatureConfig.INSTANCE.getSecureV3Api()
                    .getFavoriteStores(SharedPreferencesHelper.getDeviceId(), accessToken);

            call.enqueue(new V3BaseCallBack<V3FavoriteStoresResponse>() {

                @Override
                public final void onCallBackSuccess(Call call, Response response) {
                    // Unlike the older task, the flag is set only after the body is known to be
                    // non-null; the null case gets it inside handleFetchFailure.
                    if (response.body() == null) {
                        handleFetchFailure();
                        return;
                    }

                    FavoriteModelManager.emptyWarehouseFlag = true;

                    V3FavoriteStoresResponse favoriteStoresResponse = (V3FavoriteStoresResponse) response.body();

                    if (favoriteStoresResponse == null) {
                        FavoriteApiManager.getInstance().setFetchStatus(2);
                        return;
                    }

                    List<V3FavoriteStore> favoriteStores = favoriteStoresResponse.getFavoriteStores();

                    final List<Long> storeIds = new ArrayList<>();

                    // A null list becomes an empty set and is still treated as a successful fetch.
                    if (favoriteStores != null) {
                        for (V3FavoriteStore fs : favoriteStores) {
                            storeIds.add(fs.getStoreId());
                        }
                    }

                    // Stores the send time, so the next fetch is allowed 15 minutes after the
                    // request went out.
                    FavoriteApiManager.lastFetchTime = currentTimeMillis;
                    FavoriteModelManager.setFavoriteStoreIds(new HashSet<>(storeIds));

                    RxEventBus.post(new FetchFavoriteStoresCATask.FetchFavoriteStoresSuccessEvent());

                    // Passes 1 where the older task passes 0, for the same post-fetch work.
                    new Thread(new FetchedFavoritesRunnable(1, storeIds)).start();

                    // Status 2 is set only after the success event, so handlers of that event see
                    // the fetch as still in progress.
                    FavoriteApiManager.getInstance().setFetchStatus(2);
                }

                @Override
                public final void onCallBackFailure(Call call, Response response, Throwable t) {
                    handleFetchFailure();
                }

                @Override
                public final void onCallBackAuthenticationError(int responseCode) {
                    handleAuthenticationError(responseCode);
                }

            });
        }
    }

    @Override
    public final void onAuthenticationError() {
        handleFetchFailure();
    }

    /**
     * Static so the callback and onAuthenticationError can share it; lastFetchTime is left
     * unchanged, so a retry is not throttled by time.
     */
    public static void handleFetchFailure() {
        FavoriteModelManager.emptyWarehouseFlag = true;
        FavoriteApiManager.getInstance().setFetchStatus(2);
        RxEventBus.post(new FetchFavoriteStoresCATask.FetchFavoriteStoresFailedEvent());
    }
}
