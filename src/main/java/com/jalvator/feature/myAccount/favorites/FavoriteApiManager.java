/*
 * Routes every favorite-store action (fetch, add, remove) to a network task after two checks.
 * First, if the favorites feature is off, the add and remove paths post the task's failed event
 * and start nothing. Second, it picks the V3 task or the older task from the secure API config.
 * shouldFetchFavorites throttles fetches using two things: the fetch status, which the fetch tasks
 * set to 1 before a request and to 2 when it ends, and the static lastFetchTime, which they write
 * only after a successful fetch. Results reach the UI only through RxEventBus events posted by the
 * tasks.
 */
package com.jalvator.feature.myAccount.favorites;

import androidx.annotation.CheckResult;

import com.jalvator.data.UserAccount;
import com.valvilio.core.auth.data.enums.AuthMode;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.network.helper.ApiManager;
import com.jalvator.task.AddFavoriteStoreTask;
import com.jalvator.task.FetchFavoriteStoresCATask;
import com.jalvator.task.RemoveFavoriteStoreTask;
import com.jalvator.task.V3AddFavoriteStoreTask;
import com.jalvator.task.V3FetchFavoriteStoresTask;
import com.jalvator.task.V3RemoveFavoriteStoreTask;
import com.valvilio.corebase.utils.RxEventBus;

public final class FavoriteApiManager extends ApiManager {

    /**
     * Shared by both fetch tasks and written only after a successful response. At 0, which means
     * never fetched, the throttle in shouldFetchFavorites passes at once.
     */
    public static long lastFetchTime = 0;

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, and
     * class initialisation is thread-safe.
     */
    public static class SingletonHelper {
        public static final FavoriteApiManager instance = new FavoriteApiManager();
    }

    /*
     Functions
    */
    public static FavoriteApiManager getInstance() {
        return FavoriteApiManager.SingletonHelper.instance;
    }

    /**
     * Returns false when the feature is off, otherwise applies the in-progress and 15-minute
     * checks. Callers must set the fetch status to 1 themselves if they go ahead.
     */
    public final boolean shouldFetchFavorites(long currentTimeMillis) {
        if (!FavoritesFeatureConfig.INSTANCE.isFeatureSupported()) {
            return false;
        }

        boolean shouldFetchFavorites = false;

        // Status 1 means a fetch is in progress; otherwise refetch at most every 15 minutes
        if (fetchStatus != 1) {
            // Example: with lastFetchTime at 1,000,000, a time of 1,900,000 gives a difference of
            // 900,000, which is not greater, so no fetch; 1,900,001 fetches. Math.abs means a
            // clock moved back by more than 15 minutes also triggers a fetch.
            shouldFetchFavorites = Math.abs(currentTimeMillis - lastFetchTime) > 900000L;
        }

        return shouldFetchFavorites;
    }

    @CheckResult
    public static boolean isLoginAuthMode(AuthMode authType) {
        // True for the eight login and signup modes listed, false for any other mode. A null
        // authType throws NullPointerException, as any switch on a null enum does.
        switch (authType) {
            case LOGIN:
            case AUTO_LOGIN:
            case FACEBOOK_SIGNUP:
            case FACEBOOK_LOGIN:
            case GOOGLE_SIGNUP:
            case GOOGLE_LOGIN:
            case APPLE_SIGNUP:
            case APPLE_LOGIN:
                return true;
            default:
                return false;
        }
    }

    /**
     * A disabled feature posts the failed event. A logged-out user gets a silent return with no
     * event, so listeners waiting on a result hear nothing. The V3 task is built with (false,
     * true).
     */
    public static void fetchFavoriteStores() {
        if (!FavoritesFeatureConfig.INSTANCE.isFeatureSupported()) {
            RxEventBus.post(new FetchFavoriteStoresCATask.FetchFavoriteStoresFailedEvent());
            return;
        }

        if (!UserAccount.getInstance().isLoggedIn()) { return; }

        if (SecureApiFeatureConfig.INSTANCE.isSecureV3ApiSupported()) {
            new V3FetchFavoriteStoresTask(false, true).beginServiceTask();
        } else {
            new FetchFavoriteStoresCATask().fetchFavoriteStores();
        }
    }

    /**
     * useUrlParams goes only to the V3 task, as its third constructor argument; the older task
     * takes just ids and source.
     */
    public static void addFavoriteStores(long[] storeIds, int source, boolean useUrlParams) {
        // if the favorites module is not available, don't allow any Favorite methods to be invoked
        if (!FavoritesFeatureConfig.INSTANCE.isFeatureSupported()) {
            RxEventBus.post(new AddFavoriteStoreTask.AddFavoriteStoreFailedEvent());
            return;
        }

        if (SecureApiFeatureConfig.INSTANCE.isSecureV3ApiSupported()) {
            new V3AddFavoriteStoreTask(storeIds, source, useUrlParams).beginServiceTask();
        } else {
            new AddFavoriteStoreTask().beginServiceTask(storeIds, source);
        }
    }

    /**
     * Mirrors addFavoriteStores: a disabled feature posts the remove-failed event, otherwise it
     * dispatches to the V3 or older task.
     */
    public static void removeFavoriteStore(long storeId) {
        // if the favorites module is not available, don't allow any Favorite methods to be invoked
        if(!FavoritesFeatureConfig.INSTANCE.isFeatureSupported()) {
            RxEventBus.post(new RemoveFavoriteStoreTask.RemoveFavoriteStoreFailedEvent());
            return;
        }

        if (SecureApiFeatureConfig.INSTANCE.isSecureV3ApiSupported()) {
            new V3RemoveFavoriteStoreTask(storeId).beginServiceTask();
        } else {
            new RemoveFavoriteStoreTask().beginServiceTask(storeId);
        }
    }

    public interface FavoriteStoresCallback {

    }
}
