package com.jalvator.cache;

import com.jalvator.data.StoreModel;
import com.jalvator.util.RxEventBus;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The member's favorite stores, by store id. The set is replaced as a whole on every change, so a
 * reader holding {@code favoriteStoreIds.get()} never sees it change under it. Changes post a
 * {@link FavoriteStoresChangedEvent}.
 */
public final class FavoriteModelManager {

    /** The ids of the member's favorite stores (an unmodifiable set). */
    public static final AtomicReference<Set<Long>> favoriteStoreIds =
            new AtomicReference<Set<Long>>(Collections.<Long>emptySet());
    /** The same set, under the name the account screen reads. */
    public static final AtomicReference<Set<Long>> favoriteStores = favoriteStoreIds;

    /** The favorites were read from the server at least once (possibly none). */
    public static volatile boolean emptyWarehouseFlag;
    public static volatile boolean favoritesLoaded;
    public static volatile boolean favoritesFetched;
    private static volatile boolean syncRequired;

    private FavoriteModelManager() {}

    public static Set<Long> getFavoriteStoreIds() {
        return favoriteStoreIds.get();
    }

    public static boolean isFavorite(long storeId) {
        return favoriteStoreIds.get().contains(storeId);
    }

    /** The member's favorites as the server lists them. */
    public static synchronized void setFavoriteStoreIds(Collection<Long> storeIds) {
        replace(storeIds == null ? Collections.<Long>emptySet() : new LinkedHashSet<>(storeIds));
        setFavoritesLoaded(true);
    }

    /** Adds the stores; false when every one of them was a favorite already. */
    public static synchronized boolean addFavoriteStores(long[] storeIds) {
        Set<Long> updated = new LinkedHashSet<>(favoriteStoreIds.get());
        boolean changed = false;
        if (storeIds != null) {
            for (long storeId : storeIds) {
                changed |= updated.add(storeId);
            }
        }
        if (changed) {
            replace(updated);
        }
        return changed;
    }

    public static boolean addFavoriteStore(long storeId) {
        return addFavoriteStores(new long[]{storeId});
    }

    public static synchronized boolean removeFavoriteStores(long[] storeIds) {
        Set<Long> updated = new LinkedHashSet<>(favoriteStoreIds.get());
        boolean changed = false;
        if (storeIds != null) {
            for (long storeId : storeIds) {
                changed |= updated.remove(storeId);
            }
        }
        if (changed) {
            replace(updated);
        }
        return changed;
    }

    public static boolean removeFavoriteStore(long storeId) {
        return removeFavoriteStores(new long[]{storeId});
    }

    public static boolean removeFavoriteStoreId(long storeId) {
        return removeFavoriteStore(storeId);
    }

    /** A removal the server refused: the store is a favorite again. */
    public static void handleRemovalFailure(long storeId) {
        addFavoriteStore(storeId);
    }

    /** Marks a favorite store model as such. */
    public static void markFavorites(Collection<StoreModel> stores) {
        if (stores == null) {
            return;
        }
        Set<Long> ids = favoriteStoreIds.get();
        for (StoreModel store : stores) {
            store.isFavorite = ids.contains(store.id);
        }
    }

    public static void setFavoritesLoaded(boolean loaded) {
        favoritesLoaded = loaded;
        favoritesFetched = loaded;
    }

    /** The favorites must be fetched again (after a sign-in, or when a deep link changed them). */
    public static void setSyncRequired(boolean required) {
        syncRequired = required;
    }

    public static void setFavoritesRefreshNeeded(boolean needed) {
        setSyncRequired(needed);
    }

    public static boolean shouldSyncFavorites() {
        return syncRequired || !favoritesLoaded;
    }

    /** Forgets the favorites (sign-out, change of environment). */
    public static synchronized void clear() {
        favoriteStoreIds.set(Collections.<Long>emptySet());
        emptyWarehouseFlag = false;
        favoritesLoaded = false;
        favoritesFetched = false;
        syncRequired = false;
    }

    private static void replace(Set<Long> ids) {
        favoriteStoreIds.set(Collections.unmodifiableSet(new LinkedHashSet<>(ids)));
        RxEventBus.post(new FavoriteStoresChangedEvent(new HashSet<>(ids)));
    }

    /** The favorites changed; carries the new set. */
    public static final class FavoriteStoresChangedEvent {
        public final Set<Long> favoriteStoreIds;

        public FavoriteStoresChangedEvent(Set<Long> favoriteStoreIds) {
            this.favoriteStoreIds = favoriteStoreIds;
        }
    }
}
