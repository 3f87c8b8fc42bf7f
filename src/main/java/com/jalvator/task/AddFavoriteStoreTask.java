/*
 * Adds favorite stores through the older secure V2 API, optimistically. The ids go into
 * FavoriteModelManager and the success event is posted before the request. A server failure
 * removes them again and posts the failed event, while a server success starts a
 * FavoriteStoresUpdateRunnable on a new thread.
 */
package com.jalvator.task;

import android.text.TextUtils;

import com.jalvator.cache.FavoriteModelManager;
import com.jalvator.data.UserAccount;
import com.jalvator.network.api.BaseCallBack;
import com.jalvator.network.api.BaseService;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class AddFavoriteStoreTask extends BaseService<Void> {

    /*
     Members
     */
    public int sourceId;

    /*
     Classes
    */
    public static class AddFavoriteStoreSucceededEvent {}
    public static class AddFavoriteStoreFailedEvent {}

    /*
     Functions
    */
    @Override
    public final void beginServiceTask(Object... params) {
        // Expects params[0] as long[] ids and params[1] as an Integer source; fewer than two
        // params is treated as a failure with no ids.
        if (params == null || params.length < 2) {
            handleAddFailure(null);
            return;
        }

        long[] stores = (long[]) params[0];
        // Kept in a field because the async success callback reads it after this method returns.
        sourceId      = (int)    params[1];

        String accessToken = UserAccount.getAccessToken();

        if (TextUtils.isEmpty(accessToken)) {
            handleAddFailure(stores);
            return;
        }

        // When addFavoriteStores returns false, nothing is posted and no request goes out. Since
        // success is posted first, a failed event can follow a success event for the same add.
        if (FavoriteModelManager.addFavoriteStores(stores)) {
            RxEventBus.post(new AddFavoriteStoreSucceededEvent());
            HashMap<String, long[]> map = new HashMap<>();
            // The request body is a map whose single key, "favorites", holds the ids.
            map.put("favorites", stores);

            call = SecureApiFeatureConfig.INSTANCE.getCASecureV2Api().addFavoriteStore(accessToken, map);

            call.enqueue(new BaseCallBack<Void>() {
                @Override
                public final void onCallBackSuccess(Call call, Response response) {
                    new Thread(new FavoriteStoresUpdateRunnable(sourceId, stores)).start();
                }

                @Override
                public final void onCallBackFailure(Call call, Response response, Throwable t) {
                    handleAddFailure(stores);
                }
            });
        }
    }

    /**
     * Undoes the optimistic add and tells listeners; also used before any local add happened.
     */
    public final void handleAddFailure(long[] stores) {
        FavoriteModelManager.removeFavoriteStores(stores);
        RxEventBus.post(new AddFavoriteStoreFailedEvent());
    }
}
