/*
 * Fetches the user's favorite stores from the secure V2 API and replaces the cached id set in
 * FavoriteModelManager. The fetch runs only when FavoriteApiManager's throttle allows it. It marks
 * the fetch status as 1 while the request is in flight and as 2 on every completion path. Success
 * updates lastFetchTime, posts the success event and starts a FetchedFavoritesRunnable with 0.
 */
package com.jalvator.task;

import android.text.TextUtils;

import com.jalvator.api.model.FavoriteStore;
import com.jalvator.api.responses.FavoriteStoresResponse;
import com.jalvator.api.responses.FavoriteStoresResponseFEC;
import com.jalvator.cache.FavoriteModelManager;
import com.jalvator.data.UserAccount;
import com.jalvator.feature.myAccount.favorites.FavoriteApiManager;
import com.jalvator.network.api.BaseCallBack;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetch Favorite Stores for a user and update the FavoriteModelManager
 */
public class FetchFavoriteStoresCATask {

    /*
     Classes
    */
    public static class FetchFavoriteStoresSuccessEvent {
        public FetchFavoriteStoresSuccessEvent() {}
    }
    public static class FetchFavoriteStoresFailedEvent {
        public FetchFavoriteStoresFailedEvent() {}
    }
    public static class FavoritesEmptyStateEvent {}

    /*
     Functions
    */
    public final void fetchFavoriteStores() {
        String accessToken = UserAccount.getAccessToken();

        // No token means a silent return: no event is posted and the fetch status is not touched.
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }

        // Captured before the request; the callback stores this value, not the arrival time, as
        // lastFetchTime.
        final long currentTimeMillis = System.currentTimeMillis();

        boolean shouldFetchFavoriteStores = FavoriteApiManager.getInstance().shouldFetchFavorites(currentTimeMillis);

        if (shouldFetchFavoriteStores) {
            // Set before enqueue so a second call made while the request is in flight gets false
            // from shouldFetchFavorites.
            FavoriteApiManager.getInstance().setFetchStatus(1);

            Call<FavoriteStoresResponseFEC> call = SecureApiFeatureConfig.INSTANCE.getCASecureV2Api().favoriteStores(accessToken);

            call.enqueue(new BaseCallBack<FavoriteStoresResponseFEC>() {

                @Override
                public final void onCallBackSuccess(Call call, Response response) {
                    // Set on every response, whether or not the body holds data.
                    FavoriteModelManager.emptyWarehouseFlag = true;

                    // Failure paths leave lastFetchTime unchanged, so the next call may fetch
                    // again at once.
                    if (response.body() == null) {
                        FavoriteApiManager.getInstance().setFetchStatus(2);
                        RxEventBus.post(new FetchFavoriteStoresFailedEvent());
                        return;
                    }

                    FavoriteStoresResponse favoriteStoresResponse = (FavoriteStoresResponse) response.body();

                    if (favoriteStoresResponse == null) {
                        FavoriteApiManager.getInstance().setFetchStatus(2);
                        return;
                    }

                    List<FavoriteStore> favoriteStores = favoriteStoresResponse.getFavoriteStores();

                    // A null store list yields an empty id set; this still counts as a success and
                    // clears the cached favorites.
                    final List<Long> storeIds = new ArrayList<>();

                    if (favoriteStores != null) {
                        for (FavoriteStore fs : favoriteStores) {
                            storeIds.add(fs.getStoreId());
                        }
                    }

                    // Example: a request sent at time t that returns 5 s later allows the next
                    // fetch only after t + 900,000 ms, counted from the send time.
                    FavoriteApiManager.lastFetchTime = currentTimeMillis;
                    // The HashSet drops duplicate ids returned by the server.
                    FavoriteModelManager.setFavoriteStoreIds(new HashSet<>(storeIds));

                    RxEventBus.post(new FetchFavoriteStoresSuccessEvent());

                    // 0 marks this as the older-API fetch; the V3 task passes 1.
                    new Thread(new FetchedFavoritesRunnable(0, storeIds)).start();

                    // Status 2 comes last, so a throttle check made from a handler of the success
                    // event still sees status 1 and returns false.
                    FavoriteApiManager.getInstance().setFetchStatus(2);
                }

                @Override
                public final void onCallBackFailure(Call call, Response response, Throwable t) {
                    // A failure resets the status so later calls can retry, without waiting on
                    // lastFetchTime.
                    FavoriteModelManager.emptyWarehouseFlag = true;
                    FavoriteApiManager.getInstance().setFetchStatus(2);
                    RxEventBus.post(new FetchFavoriteStoresFailedEvent());
                }
            });
        }
    }
}
