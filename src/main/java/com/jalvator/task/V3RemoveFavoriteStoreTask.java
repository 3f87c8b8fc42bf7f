/*
 * Removes one store from the user's favorites by first dropping its id from FavoriteModelManager
 * and posting a success event, then asking the secure V3 API to delete it. Server success starts a
 * background cache removal. A 404 refetches the favorites list. Other failures and authentication
 * errors hand the id to FavoriteModelManager.handleRemovalFailure and post a failure event. A
 * missing user id, or a store not in the favorites set, posts the failure event without any
 * network call.
 */
package com.jalvator.task;

import android.text.TextUtils;

import com.jalvator.api.params.V3StoreFavoriteParams;
import com.jalvator.cache.FavoriteCacheRemovalRunnable;
import com.jalvator.cache.FavoriteModelManager;
import com.jalvator.data.UserAccount;
import com.jalvator.feature.myAccount.favorites.FavoriteApiManager;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.network.v3Api.V3BaseCallBack;
import com.jalvator.network.v3Api.V3BaseService;
import com.jalvator.util.SharedPreferencesHelper;
import com.valvilio.corebase.utils.RxEventBus;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Removes one favorite store at a time.
 */
public class V3RemoveFavoriteStoreTask extends V3BaseService<Void>
{
    /**
     * The single store this task removes; the request wraps it in a one-element array.
     */
    public final long storeId;
    public V3RemoveFavoriteStoreTask(long id)
    {
        super(true, true);
        storeId = id;
    }

    @Override
    public final void beginAuthenticatedTask()
    {
        // An empty or null user id cannot address the server, so the task fails at once.
        String userId = UserAccount.getInstance().userIdPreference.get();
        if (!TextUtils.isEmpty(userId))
        {
            // Only a store that is currently in the favorites set can be removed
            if (FavoriteModelManager.favoriteStoreIds.get().contains(storeId))
            {
                // The local set changes before the request is sent, so observers see the removal
                // even while the call is still pending.
                FavoriteModelManager.removeFavoriteStoreId(storeId);

                // Since a store id has been removed, so notify the observers
                RxEventBus.post(new RemoveFavoriteStoreTask.RemoveFavoriteStoreSucceededEvent());

                // Stores the request in the inherited call field, which the base service may use.
                call = SecureApiFeatureConfig.INSTANCE.getSecureV3Api()
                        .removeFavoriteStore(SharedPreferencesHelper.getSecureToken(), userId, new V3StoreFavoriteParams(new long[]{storeId}));

                call.enqueue(new V3BaseCallBack<Void>()
                {
                    @Override
                    public final void onCallBackSuccess(Call<Void> call, Response<Void> response)
                    {
                        // Start the cache removal runnable to remove the store from the cache
                        new Thread(new FavoriteCacheRemovalRunnable(storeId, 2)).start();
                    }

                    @Override
                    public final void onCallBackFailure(Call<Void> call, Response<Void> response, Throwable throwable)
                    {
                        // Reduces the failure to one code. A response with an error body gives its
                        // HTTP status, so 404 takes the refetch path. An IOException with no error
                        // body maps to 500, and anything else maps to 0.
                        int serverResponse = (response != null && response.errorBody() != null)                                     ? response.code() :
                                             (throwable == null                                                 ? 0       :
                                             (throwable instanceof IOException)                                 ? 500     : 0);

                        if (serverResponse == 404)
                        {
                            // A 404 does not count as a failed removal; the server's list is
                            // fetched again so the local set can be brought in line with it.
                            FavoriteApiManager.fetchFavoriteStores();
                        }
                        else
                        {
                            removeFavoriteStoreAndNotifyFailure(storeId);
                        }
                    }

                    @Override
                    public final void onCallBackAuthenticationError(int statusCode)
                    {
                        // Passes the status code to the base class's authentication handling.
                        handleAuthenticationError(statusCode);
                    }
                });
            }
            else // The store is not in the favorites set
            {
                RxEventBus.post(new RemoveFavoriteStoreTask.RemoveFavoriteStoreFailedEvent());
            }
        }
        else
        {
            RxEventBus.post(new RemoveFavoriteStoreTask.RemoveFavoriteStoreFailedEvent());
        }
    }

    @Override
    public final void onAuthenticationError()
    {
        // Treated like any other failure: the id goes to the failure handler and observers are
        // told.
        removeFavoriteStoreAndNotifyFailure(storeId);
    }

    /**
     * Handles the failed removal in the favorites cache and notifies the observers that the removal failed
     */
    public static void removeFavoriteStoreAndNotifyFailure(long storeIdRemovalFailed)
    {
        FavoriteModelManager.handleRemovalFailure(storeIdRemovalFailed);

        // Notifies the observers that removal failed
        RxEventBus.post(new RemoveFavoriteStoreTask.RemoveFavoriteStoreFailedEvent());
    }
}
