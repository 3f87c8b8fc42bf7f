/*
 * Removes one favorite store through the older secure V2 API, optimistically. The id is dropped
 * locally and the success event is posted before the request is sent. A server success starts a
 * FavoriteCacheRemovalRunnable. A 404 triggers a refetch through FavoriteApiManager, and any other
 * failure adds the id back and posts the failed event.
 */
package com.jalvator.task;

import android.text.TextUtils;

import com.jalvator.cache.FavoriteCacheRemovalRunnable;
import com.jalvator.cache.FavoriteModelManager;
import com.jalvator.data.UserAccount;
import com.jalvator.feature.myAccount.favorites.FavoriteApiManager;
import com.jalvator.network.api.BaseCallBack;
import com.jalvator.network.api.BaseService;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.valvilio.corebase.utils.RxEventBus;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class RemoveFavoriteStoreTask extends BaseService<Void> {

    /*
     Classes
     */
    public static class RemoveFavoriteStoreSucceededEvent {
    }

    public static class RemoveFavoriteStoreFailedEvent {
    }

    /*
     Functions
    */
    @Override
    public final void beginServiceTask(Object... params) {
        // params must have at least one element, holding a Long; otherwise the index or the cast
        // throws here.
        final long storeId = (long) params[0];

        String accessToken = UserAccount.getAccessToken();

        if (TextUtils.isEmpty(accessToken)) {
            RxEventBus.post(new RemoveFavoriteStoreFailedEvent());
            return;
        }

        // Optimistic: the store is removed locally and success is posted before the request. If
        // the id is not in the set, only the failure event is posted.
        if (FavoriteModelManager.favoriteStoreIds.get().contains(storeId)) {
            FavoriteModelManager.removeFavoriteStore(storeId);
            RxEventBus.post(new RemoveFavoriteStoreSucceededEvent());

            call = SecureApiFeatureConfig.INSTANCE.getCASecureV2Api().removeFavoriteStore(accessToken, storeId);

            call.enqueue(new BaseCallBack<Void>() {
                @Override
                public final void onCallBackSuccess(Call call, Response response) {
                    new Thread(new FavoriteCacheRemovalRunnable(storeId, 1)).start();
                }

                @Override
                public final void onCallBackFailure(Call call, Response response, Throwable t) {

                    // The code is the response code when an error body exists, and 0 for a
                    // response without one. With no response it is 500 for an IOException and 0
                    // for any other throwable. Example: a 404 with an error body gives 404, while
                    // a dropped connection gives 500 and the removal is reverted.
                    int responseCode = response != null ? (response.errorBody() != null ? response.code() : 0) :
                            t instanceof IOException ? 500 : 0;

                    // Store not found on the server: refetch the favorites instead of reverting the removal
                    if (responseCode == 404) {
                        // The refetch still goes through the 15-minute throttle; within that
                        // window nothing happens and the store stays removed locally.
                        FavoriteApiManager.fetchFavoriteStores();
                    } else {
                        handleRemoveFailure(storeId);
                    }
                }
            });
        } else {
            RxEventBus.post(new RemoveFavoriteStoreFailedEvent());
        }
    }

    /**
     * Re-adds the id to undo the optimistic removal, then notifies listeners.
     */
    public static void handleRemoveFailure(long storeId) {
        FavoriteModelManager.addFavoriteStore(storeId);
        RxEventBus.post(new RemoveFavoriteStoreFailedEvent());
    }
}
