/*
 * Refreshes the member's favorite store ids when a member id is present and FavoriteApiManager
 * reports the data stale, calling the legacy or newer secure API by tenant. A body updates the
 * in-memory id set and posts success, then rewrites the favorites table on a background thread
 * inside one transaction. A failure or empty body only marks favorites as loaded and posts a
 * failure event. The staleness timestamp advances only when a body arrives, so a failure leaves
 * the data stale and the next call fetches again.
 */
package com.jalvator.task;

import android.text.TextUtils;

import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.TenantManager;
import com.jalvator.api.model.FavoriteStore;
import com.jalvator.api.responses.BaseCallBack;
import com.jalvator.api.responses.FavoriteStoresResponse;
import com.jalvator.api.responses.FavoriteStoresResponseFEC;
import com.jalvator.api.responses.FavoriteStoresResponseLegacy;
import com.jalvator.cache.FavoriteModelManager;
import com.jalvator.data.UserAccount;
import com.jalvator.database.FavoriteStoreModel;
import com.jalvator.util.ActiveAndroidHelper;
import com.jalvator.util.DbTransactionHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.managers.FavoriteApiManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FetchFavoriteStoresTask {

    public void fetch() {
        String memberId = UserAccount.getInstance().getMemberId();
        if (TextUtils.isEmpty(memberId)) {
            return;
        }
        // Captured once and used both for the staleness check and, on success, as the new last
        // timestamp. The stored time is therefore when the request started, not when the response
        // arrived.
        final long now = System.currentTimeMillis();
        if (!FavoriteApiManager.isStale(now)) {
            return;
        }
        if (TenantManager.getInstance().isCurrentTenantLegacy()) {
            JalvatorUpdatedApis.getSecureApi().favoriteStores(memberId).enqueue(new BaseCallBack<FavoriteStoresResponseLegacy>() {
                @Override
                public void onCallBackSuccess(Call<FavoriteStoresResponseLegacy> call, Response<FavoriteStoresResponseLegacy> response) {
                    handleResponse(response, now);
                }

                @Override
                public void onCallBackFailure(Call<FavoriteStoresResponseLegacy> call, Response<FavoriteStoresResponseLegacy> response, Throwable t) {
                    handleFailure();
                }
            });
        } else {
            JalvatorUpdatedApis.getSecureApiFEC().favoriteStores(memberId).enqueue(new BaseCallBack<FavoriteStoresResponseFEC>() {
                @Override
                public void onCallBackSuccess(Call<FavoriteStoresResponseFEC> call, Response<FavoriteStoresResponseFEC> response) {
                    handleResponse(response, now);
                }

                @Override
                public void onCallBackFailure(Call<FavoriteStoresResponseFEC> call, Response<FavoriteStoresResponseFEC> response, Throwable t) {
                    handleFailure();
                }
            });
        }
    }

    private void handleResponse(Response<? extends FavoriteStoresResponse> response, long now) {
        if (response.body() != null) {
            // Set on both paths, so the loaded flag is raised whether or not data arrived.
            FavoriteModelManager.setFavoritesLoaded(true);
            saveFavorites(response.body(), now);
        } else {
            handleFailure();
        }
    }

    private void handleFailure() {
        FavoriteModelManager.setFavoritesLoaded(true);
        // The events posted here and on success are the ones nested in FetchFavoriteStoresCATask.
        RxEventBus.post(new FetchFavoriteStoresCATask.FetchFavoriteStoresFailedEvent());
    }

    private void saveFavorites(FavoriteStoresResponse response, long now) {
        if (response != null) {
            List<Long> storeIds = new ArrayList<>();
            List<? extends FavoriteStore> favoriteStores = response.getFavoriteStores();
            // A null list is saved as an empty id list, which clears the stored favorites.
            if (favoriteStores != null) {
                for (FavoriteStore favStore : favoriteStores) {
                    storeIds.add(favStore.getStoreId());
                }
            }
            FavoriteApiManager.setLastTimestamp(now);
            saveStoreIds(storeIds);
        }
    }

    private void saveStoreIds(final List<Long> storeIds) {
        // The HashSet drops duplicate ids. Memory and the success event are updated before the
        // database write starts, so listeners may read the new set while the table still holds the
        // old rows.
        FavoriteModelManager.setFavoriteStoreIds(new HashSet<>(storeIds));
        RxEventBus.post(new FetchFavoriteStoresCATask.FetchFavoriteStoresSuccessEvent());

        // The database work runs off the calling thread, and the list passed in is only read
        // there.
        final Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                DbTransactionHelper.beginNonExclusiveTransaction();
                try {
                    // Clearing and saving share one transaction, which is marked successful only
                    // if the loop finishes, before endTransaction runs in finally.
                    ActiveAndroidHelper.clearFavoriteStores();
                    for (Long storeId : storeIds) {
                        // Ids of zero or below stay in the in-memory set but are never written to
                        // the table.
                        if (storeId > 0) {
                            FavoriteStoreModel favoriteStore = FavoriteStoreModel.Companion.findOrCreate(storeId);
                            favoriteStore.setStoreId(storeId);
                            favoriteStore.save();
                        }
                    }
                    DbTransactionHelper.markTransactionSuccessful();
                } finally {
                    DbTransactionHelper.endTransaction();
                }
            }
        });

        t.start();
    }

    public static class FetchFavoriteStoresSuccessEvent {
    }

    public static class FetchFavoriteStoresFailedEvent {
    }

    public static class FavoritesEmptyStateEvent {
    }
}
