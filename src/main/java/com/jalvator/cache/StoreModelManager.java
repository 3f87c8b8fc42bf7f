package com.jalvator.cache;

import android.text.TextUtils;

import com.jalvator.data.StoreModel;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.comparator.StoreModelNameComparator;
import com.valvilio.network.cashback.model.StoreReward;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import rx.subjects.BehaviorSubject;

/**
 * The store cache: every store the app knows, by id, in the order the store sync delivered them.
 * Screens look stores up by id, by id and name (an offer names its store), or by URL name. Each
 * change publishes the whole map on {@link #storeModelsSubject}; the first load posts a
 * {@link StoreModelManagerFirstSyncEvent}.
 */
public final class StoreModelManager {

    private static final Object LOCK = new Object();
    private static Map<Long, StoreModel> stores = Collections.emptyMap();

    /** The latest store map, replayed to each new subscriber. */
    public static final BehaviorSubject<Map<Long, StoreModel>> storeModelsSubject = BehaviorSubject.create();

    /** The cache holds the stores of a completed sync. */
    public static volatile boolean storesLoaded;
    private static volatile boolean loading;

    /** The cache's state at each store publication: 0 empty, 1 a sync running, 2 stores loaded. */
    public static final rx.Observable<Integer> loadStateObservable = storeModelsSubject
            .map(new rx.functions.Func1<Map<Long, StoreModel>, Integer>() {
                @Override
                public Integer call(Map<Long, StoreModel> storeModels) {
                    return storesLoaded ? 2 : (loading ? 1 : 0);
                }
            });

    private StoreModelManager() {}

    // Writing ----------------------------------------------------------------------------------------

    /** Replaces the cache with these stores (a completed sync). */
    public static void setStoreModels(Collection<StoreModel> storeModels) {
        Map<Long, StoreModel> map = new LinkedHashMap<>();
        if (storeModels != null) {
            for (StoreModel store : storeModels) {
                if (store != null) {
                    map.put(store.id, store);
                }
            }
        }
        boolean first;
        synchronized (LOCK) {
            stores = Collections.unmodifiableMap(map);
            first = !storesLoaded;
            storesLoaded = true;
            loading = false;
        }
        publish(first);
    }

    /** Adds the stores or replaces the cached ones of the same id. */
    public static void saveStoreModels(Collection<StoreModel> storeModels) {
        if (storeModels == null || storeModels.isEmpty()) {
            return;
        }
        synchronized (LOCK) {
            Map<Long, StoreModel> map = new LinkedHashMap<>(stores);
            for (StoreModel store : storeModels) {
                if (store != null) {
                    map.put(store.id, store);
                }
            }
            stores = Collections.unmodifiableMap(map);
        }
        publish(false);
    }

    public static void saveStoreModel(StoreModel storeModel) {
        if (storeModel != null) {
            saveStoreModels(Collections.singletonList(storeModel));
        }
    }

    /** Writes each reward into the cached store of its store id; rewards of unknown stores are skipped. */
    public static void cacheRewards(Collection<StoreReward> rewards) {
        if (rewards == null) {
            return;
        }
        List<StoreModel> updated = new ArrayList<>();
        for (StoreReward reward : rewards) {
            StoreModel store = reward == null ? null : getStoreModel(reward.getStoreId());
            if (store != null) {
                store.setReward(reward);
                updated.add(store);
            }
        }
        saveStoreModels(updated);
    }

    /** A store sync started; {@link #isLoadingStores()} answers true until it delivers. */
    public static void setLoading(boolean isLoading) {
        loading = isLoading;
    }

    /** Empties the cache (sign-out, change of environment). */
    public static void clearCache() {
        synchronized (LOCK) {
            stores = Collections.emptyMap();
            storesLoaded = false;
            loading = false;
        }
        storeModelsSubject.onNext(Collections.<Long, StoreModel>emptyMap());
    }

    private static void publish(boolean firstSync) {
        Map<Long, StoreModel> snapshot = getStoreModels();
        FavoriteModelManager.markFavorites(snapshot.values());
        storeModelsSubject.onNext(snapshot);
        if (firstSync) {
            RxEventBus.post(new StoreModelManagerFirstSyncEvent());
        }
    }

    // Reading ----------------------------------------------------------------------------------------

    /** The cached stores by id (a snapshot that later changes do not touch). */
    public static Map<Long, StoreModel> getStoreModels() {
        synchronized (LOCK) {
            return stores;
        }
    }

    public static Map<Long, StoreModel> getStoreModelMap() {
        return getStoreModels();
    }

    public static Map<Long, StoreModel> getMappedStoreModels() {
        return getStoreModels();
    }

    public static Map<Long, StoreModel> getStoreMap() {
        return getStoreModels();
    }

    public static Map<Long, StoreModel> getMap() {
        return getStoreModels();
    }

    /** All cached stores, in sync order. */
    public static ArrayList<StoreModel> getDefaultStores() {
        return new ArrayList<>(getStoreModels().values());
    }

    /** The store a special source (growth shop, hero, group or payback deals) opens: the cached store of that id. */
    public static StoreModel getStoreModelForSpecialSource(long storeId) {
        return getStoreModel(storeId);
    }

    public static boolean hasStores() {
        return !getStoreModels().isEmpty();
    }

    public static boolean isLoaded() {
        return storesLoaded;
    }

    public static boolean isCacheReady() {
        return storesLoaded && hasStores();
    }

    public static boolean isReady() {
        return isCacheReady();
    }

    public static boolean isLoadingStores() {
        return loading && !storesLoaded;
    }

    public static boolean isValidStore(long storeId) {
        return getStoreModel(storeId) != null;
    }

    /** The store of this id, or null. */
    public static StoreModel getStoreModel(long storeId) {
        return getStoreModels().get(storeId);
    }

    public static StoreModel getStore(long storeId) {
        return getStoreModel(storeId);
    }

    public static StoreModel getStoreById(long storeId) {
        return getStoreModel(storeId);
    }

    /** The store of this id in the given map, or null. */
    public static StoreModel getStoreModel(long storeId, Map<Long, StoreModel> storeMap) {
        return storeMap == null ? null : storeMap.get(storeId);
    }

    public static StoreModel getStoreModel(Map<Long, StoreModel> storeMap, long storeId) {
        return getStoreModel(storeId, storeMap);
    }

    public static StoreModel getStore(Map<Long, StoreModel> storeMap, long storeId) {
        return getStoreModel(storeId, storeMap);
    }

    public static StoreModel findStore(long storeId, Map<Long, StoreModel> storeMap) {
        return getStoreModel(storeId, storeMap);
    }

    public static StoreModel findStoreModel(long storeId, Map<Long, StoreModel> storeMap) {
        return getStoreModel(storeId, storeMap);
    }

    /**
     * The store of this id; when no store has it (an offer may carry an id of another system), the
     * store of this name, compared without case and surrounding spaces. null when neither matches.
     */
    public static StoreModel getStoreModel(long storeId, String storeName) {
        return findStoreModel(getStoreModels(), storeId, storeName);
    }

    public static StoreModel getStoreByIdAndName(long storeId, String storeName) {
        return getStoreModel(storeId, storeName);
    }

    public static StoreModel findStoreModel(Map<Long, StoreModel> storeMap, long storeId, String storeName) {
        if (storeMap == null) {
            return null;
        }
        StoreModel store = storeMap.get(storeId);
        return store != null ? store : findByName(storeMap.values(), storeName);
    }

    /** The store of this name, or null. */
    public static StoreModel getStoreByName(String storeName) {
        return findByName(getStoreModels().values(), storeName);
    }

    /** The store of this id; else the store whose URL name is slug. */
    public static StoreModel getStore(long storeId, String slug) {
        StoreModel store = getStoreModel(storeId);
        if (store != null || TextUtils.isEmpty(slug)) {
            return store;
        }
        for (StoreModel candidate : getStoreModels().values()) {
            if (slug.equalsIgnoreCase(candidate.slug)) {
                return candidate;
            }
        }
        return null;
    }

    public static StoreModel findStore(long storeId, String slug) {
        return getStore(storeId, slug);
    }

    /** The cached stores of these ids, in the order of the ids; unknown ids are skipped. */
    public static ArrayList<StoreModel> getStoreModels(Collection<Long> storeIds) {
        ArrayList<StoreModel> result = new ArrayList<>();
        if (storeIds == null) {
            return result;
        }
        Map<Long, StoreModel> map = getStoreModels();
        for (Long storeId : storeIds) {
            StoreModel store = storeId == null ? null : map.get(storeId);
            if (store != null) {
                result.add(store);
            }
        }
        return result;
    }

    public static ArrayList<StoreModel> getStoreModels(long[] storeIds) {
        List<Long> ids = new ArrayList<>();
        if (storeIds != null) {
            for (long storeId : storeIds) {
                ids.add(storeId);
            }
        }
        return getStoreModels(ids);
    }

    public static ArrayList<StoreModel> getStoreModelsForIds(Collection<Long> storeIds) {
        return getStoreModels(storeIds);
    }

    public static ArrayList<StoreModel> getStoresByIds(Collection<Long> storeIds) {
        return getStoreModels(storeIds);
    }

    public static ArrayList<StoreModel> getStores(Collection<Long> storeIds) {
        return getStoreModels(storeIds);
    }

    /**
     * The coupons as products of their stores (a hotel deal in a grid): a coupon whose store is not cached is left
     * out.
     */
    public static ArrayList<com.jalvator.api.model.ProductModel> filterProducts(
            List<? extends com.jalvator.api.responses.Coupon> coupons) {
        ArrayList<com.jalvator.api.model.ProductModel> products = new ArrayList<>();
        if (coupons == null) {
            return products;
        }
        for (com.jalvator.api.responses.Coupon coupon : coupons) {
            StoreModel store = coupon == null ? null : getStoreModel(coupon.getStoreId());
            if (store != null) {
                com.jalvator.api.model.ProductModel product = new com.jalvator.api.model.ProductModel();
                product.setId(String.valueOf(coupon.getCouponId()));
                product.setProductImageUrl(coupon.getProductImageUrl());
                product.setProductDescriptionText(coupon.getDescription());
                product.setStoreModel(store);
                products.add(product);
            }
        }
        return products;
    }

    /** The products of a product search, each with its store when it is cached. */
    public static ArrayList<com.jalvator.api.model.ProductModel> convertProducts(
            List<com.jalvator.api.responses.Product> products) {
        ArrayList<com.jalvator.api.model.ProductModel> models = new ArrayList<>();
        if (products != null) {
            for (com.jalvator.api.responses.Product product : products) {
                models.add(new com.jalvator.api.model.ProductModel(product, getStoreModel(product.getStoreId())));
            }
        }
        return models;
    }

    /** The coupons as products of their stores (see {@link #filterProducts}). */
    public static ArrayList<com.jalvator.api.model.ProductModel> getFilteredProductModels(
            List<? extends com.jalvator.api.responses.Coupon> coupons) {
        return filterProducts(coupons);
    }

    /** As {@link #getFilteredProductModels(List)}; withImageOnly keeps the products that have an image. */
    public static ArrayList<com.jalvator.api.model.ProductModel> getFilteredProductModels(
            List<? extends com.jalvator.api.responses.Coupon> coupons, boolean withImageOnly) {
        ArrayList<com.jalvator.api.model.ProductModel> products = filterProducts(coupons);
        if (withImageOnly) {
            ArrayList<com.jalvator.api.model.ProductModel> withImage = new ArrayList<>();
            for (com.jalvator.api.model.ProductModel product : products) {
                if (!android.text.TextUtils.isEmpty(product.getProductImageUrl())) {
                    withImage.add(product);
                }
            }
            return withImage;
        }
        return products;
    }

    /** The id that stands for every store rather than one category. */
    public static final long ALL_STORES_CATEGORY_ID = -3L;

    /**
     * The cached stores of a category by name: for {@link #ALL_STORES_CATEGORY_ID} every active store, else the
     * stores the category map (StoreCategoryManager) files under the category. Empty while either cache is empty.
     */
    public static ArrayList<StoreModel> getStoresByCategory(long categoryId) {
        ArrayList<StoreModel> stores = new ArrayList<>();
        if (categoryId == ALL_STORES_CATEGORY_ID) {
            for (StoreModel store : getStoreModels().values()) {
                if (store.isActive()) {
                    stores.add(store);
                }
            }
        } else {
            androidx.collection.SimpleArrayMap<Long, Set<Long>> categoryStoreMap =
                    StoreCategoryManager.INSTANCE.getCategoryStoreMap().get();
            Set<Long> storeIds = categoryStoreMap != null ? categoryStoreMap.get(categoryId) : null;
            stores = getStoreModels(storeIds);
        }
        Collections.sort(stores, new StoreModelNameComparator());
        return stores;
    }

    private static StoreModel findByName(Collection<StoreModel> candidates, String storeName) {
        if (TextUtils.isEmpty(storeName)) {
            return null;
        }
        String wanted = storeName.trim().toLowerCase(Locale.ROOT);
        for (StoreModel candidate : candidates) {
            if (candidate.name != null && candidate.name.trim().toLowerCase(Locale.ROOT).equals(wanted)) {
                return candidate;
            }
        }
        return null;
    }

    /** The store cache received its first stores. */
    public static final class StoreModelManagerFirstSyncEvent {
    }
}
