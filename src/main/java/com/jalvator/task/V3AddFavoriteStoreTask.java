/*
 * V3 counterpart of AddFavoriteStoreTask. It follows the same optimistic order: add locally, post
 * success, send the request, and on failure remove the ids and post the failed event. The ids and
 * source are fixed at construction, and the request carries the device id and the session token.
 * Auth errors from the call are passed to the base class's handleAuthenticationError, while
 * onAuthenticationError reverts the add.
 */
package com.jalvator.task;

import android.text.TextUtils;

import com.jalvator.api.params.V3StoreFavoriteParams;
import com.jalvator.cache.FavoriteModelManager;
import com.jalvator.data.UserAccount;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.network.v3Api.V3BaseCallBack;
import com.jalvator.network.v3Api.V3BaseService;
import com.jalvator.util.SharedPreferencesHelper;
import com.valvilio.corebase.utils.RxEventBus;

import retrofit2.Call;
import retrofit2.Response;

public class V3AddFavoriteStoreTask extends V3BaseService<Void> {

    /*
     Members
    */
    public final long[] storeIds;

    public final int sourceId;

    /*
     Functions
    */
    public V3AddFavoriteStoreTask(long[] storeIds, int source, boolean activeSession) {
        // activeSession becomes the base class's first argument, and the second is always true.
        super(activeSession, true);
        this.storeIds = storeIds;
        this.sourceId = source;
    }

    @Override
    public final void beginAuthenticatedTask() {
        // The session token is sent as the wallet id; an empty one fails the add before any local
        // change.
        String walletId = UserAccount.getInstance().session.getToken();

        if (TextUtils.isEmpty(walletId)) {
            handleAddFailure(storeIds);
            return;
        }

        // As in the older task, no event is posted when addFavoriteStores returns false.
        if (FavoriteModelManager.addFavoriteStores(storeIds)) {
            RxEventBus.post(new AddFavoriteStoreTask.AddFavoriteStoreSucceededEvent());

            call = SecureApiFeatureConfig.INSTANCE.getSecureV3Api().addFavoriteStore(
                    SharedPreferencesHelper.getDeviceId(), walletId, new V3StoreFavoriteParams(storeIds));

            call.enqueue(new V3BaseCallBack<Void>() {

                @Override
                public final void onCallBackSuccess(Call call, Response response) {
                    // The update runs on a new thread, off the callback's thread.
                    new Thread(new FavoriteStoresUpdateRunnable(sourceId, storeIds)).start();
                }

                @Override
                public final void onCallBackFailure(Call call, Response response, Throwable t) {
                    handleAddFailure(storeIds);
                }

                @Override
                public final void onCallBackAuthenticationError(int responseCode) {
                    // Auth failures are left to the base class; they reach handleAddFailure only
                    // if it calls onAuthenticationError.
                    handleAuthenticationError(responseCode);
                }
            });
        }
    }

    @Override
    public final void onAuthenticationError() {
        handleAddFailure(storeIds);
    }

    /**
     * Undoes the optimistic add and posts the same failed event the older task uses, so listeners
     * need not know which API ran.
     */
    public final void handleAddFailure(long[] stores) {
        FavoriteModelManager.removeFavoriteStores(stores);
        RxEventBus.post(new AddFavoriteStoreTask.AddFavoriteStoreFailedEvent());
    }
}
