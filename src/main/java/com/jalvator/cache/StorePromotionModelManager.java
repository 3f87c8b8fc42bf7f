/*
 * Keeps the latest store promotions in a shared atomic reference and turns them into ordered lists
 * of StoreModel objects. cachePromotions replaces the whole list. getSortedPromotionStores
 * resolves each promotion against StoreModelManager's master map, keeps the active stores, puts
 * essential ones after the rest and hands the list to sortStores. getStores can narrow that result
 * to essential promotions. sortStores reorders in place by reward or name, or by buckets drawn
 * from favorites, click history and mapped stores, and two of those modes can add or drop stores.
 */
package com.jalvator.cache;

import com.jalvator.api.responses.StorePromotionResponse;
import com.jalvator.data.StoreModel;
import com.jalvator.database.room.entity.StorePromotionModel;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.comparator.StoreModelNameComparator;
import com.jalvator.util.comparator.StoreModelRewardComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Caches store promotions and builds sorted lists of the promoted stores.
 */
public final class StorePromotionModelManager {
    /**
     * Holds the list last stored by cachePromotions, or null before the first call. The list is
     * replaced as a whole and never edited here, so a reader's snapshot stays stable while a new
     * list is cached.
     */
    public static final AtomicReference<List<StorePromotionModel>> promotionModels = new AtomicReference<>();

    /**
     * Returns the promoted stores that are known and active, essential promotions appended last,
     * then sorted according to the given mode.
     */
    public static ArrayList<StoreModel> getSortedPromotionStores(int sortMode) {
        ArrayList<StoreModel> storeModels = new ArrayList<>();
        ArrayList<StoreModel> essentialModels = new ArrayList<>();

        // Read once so the whole loop works on one snapshot; a null or empty list, like an empty
        // master map, yields an empty result.
        List<StorePromotionModel> promotions = promotionModels.get();
        if (!ArrayHelper.isNullOrEmpty(promotions)) {
            Map<Long, StoreModel> masterList = StoreModelManager.getStoreModels();
            if (!masterList.isEmpty()) {
                for (StorePromotionModel promo : promotions) {
                    StoreModel store = StoreModelManager.findStore(promo.getPromotionId(), masterList);
                    if (store != null && store.isActive()) {
                        // A null enabled flag counts as not essential, because
                        // Boolean.TRUE.equals(null) is false.
                        if (Boolean.TRUE.equals(promo.getEnabled())) {
                            essentialModels.add(store);
                        } else {
                            storeModels.add(store);
                        }
                    }
                }
            }
        }

        // Essential stores go after the others before sorting. The reward and name sorts are
        // stable, so among equal keys essential stores stay behind, and unknown modes leave them
        // last. Example: promotions 4 (essential) then 8 give [8, 4] before sorting.
        storeModels.addAll(essentialModels);
        sortStores(sortMode, storeModels);

        return storeModels;
    }

    /**
     * The promoted stores of {@link #getSortedPromotionStores(int)}; featuredOnly keeps the stores of
     * the essential (featured) promotions alone.
     */
    public static ArrayList<StoreModel> getStores(int sortMode, boolean featuredOnly) {
        // The featured filter runs on the already sorted list, so the featured stores keep that
        // order. Under mode 5 only favorites and history survive, so the result can be empty.
        ArrayList<StoreModel> storeModels = getSortedPromotionStores(sortMode);
        if (featuredOnly) {
            // Uses the same TRUE test that formed the essential group. Example: promotions {7
            // enabled, 9 disabled} keep only store 7.
            Set<Long> featuredIds = new HashSet<>();
            List<StorePromotionModel> promotions = promotionModels.get();
            if (promotions != null) {
                for (StorePromotionModel promo : promotions) {
                    if (Boolean.TRUE.equals(promo.getEnabled())) {
                        featuredIds.add(promo.getPromotionId());
                    }
                }
            }
            ArrayList<StoreModel> featured = new ArrayList<>();
            for (StoreModel store : storeModels) {
                if (featuredIds.contains(store.id)) {
                    featured.add(store);
                }
            }
            return featured;
        }
        return storeModels;
    }

    /**
     * Works in place and returns nothing, so callers see the result through the list they passed.
     * Modes 0 and 5 rebuild the list and can change its members, reward and name only reorder, and
     * any other mode leaves it unchanged. An empty list returns at once without consulting any
     * manager.
     */
    public static void sortStores(int sortMode, ArrayList<StoreModel> storeModels) {
        if (storeModels.isEmpty()) return;

        switch (sortMode) {
            case 0: // Mapped stores, then favorites, history and the rest
                if (!storeModels.isEmpty()) {
                    // favoriteStoreIds may hold null, which the checks below treat as having no
                    // favorites.
                    Set<Long> favoriteStores = FavoriteModelManager.favoriteStoreIds.get();
                    Set<Long> mappedStoreIds = new HashSet<>();
                    // mappedStoreIds stays an empty set when nothing is mapped, which turns off
                    // both the skip in the loop and the mapped block after clear().
                    Map<Long, StoreModel> latestStoreModelMap = StoreModelManager.getMappedStoreModels();
                    if (!latestStoreModelMap.isEmpty()) {
                        mappedStoreIds = latestStoreModelMap.keySet();
                    }

                    ArrayList<StoreModel> clickHistory = StoreHistoryModelManager.getHistoryStores();
                    ArrayList<StoreModel> favoritedAndMappedStoresList = new ArrayList<>();
                    ArrayList<StoreModel> historyStoresList = new ArrayList<>();
                    ArrayList<StoreModel> otherStoreList = new ArrayList<>();

                    // Each store lands in one bucket, tested in the order mapped, favorite,
                    // history, other, so a store that is both a favorite and in history counts as
                    // a favorite. Input order is kept within each bucket.
                    for (StoreModel storeModel : storeModels) {
                        // mapped stores are added separately below
                        if (!mappedStoreIds.isEmpty() && mappedStoreIds.contains(storeModel.id)) {
                            continue;
                        }

                        // then get favorites
                        if (favoriteStores != null && favoriteStores.contains(storeModel.id)) {
                            favoritedAndMappedStoresList.add(storeModel);
                            continue;
                        }

                        // then get from history stores
                        if (clickHistory.contains(storeModel)) {
                            // History membership here goes through List.contains and so
                            // StoreModel.equals, whereas mode 5 matches history by id.
                            historyStoresList.add(storeModel);
                            continue;
                        }

                        // put rest of the stores to other list
                        otherStoreList.add(storeModel);
                    }

                    storeModels.clear();

                    if (!mappedStoreIds.isEmpty()) {
                        // Every store in the mapped map is added, sorted by reward, not only the
                        // mapped ones found in the input. Example: input [A favorite, B mapped, C
                        // in history, D] with mapped map {B, E} gives [B and E by reward, A, C,
                        // D].
                        ArrayList<StoreModel> mappedStoresList = new ArrayList<>();
                        Map<Long, StoreModel> mappedStoreModelMap = StoreModelManager.getMappedStoreModels();
                        if (!mappedStoreModelMap.isEmpty()) {
                            mappedStoresList = new ArrayList<>(mappedStoreModelMap.values());
                        }
                        Collections.sort(mappedStoresList, new StoreModelRewardComparator());
                        storeModels.addAll(mappedStoresList);
                    }
                    if (!favoritedAndMappedStoresList.isEmpty()) {
                        storeModels.addAll(favoritedAndMappedStoresList);
                    }

                    if (!historyStoresList.isEmpty()) {
                        storeModels.addAll(historyStoresList);
                    }

                    if (!otherStoreList.isEmpty()) {
                        storeModels.addAll(otherStoreList);
                    }
                }
                break;

            case CouponModelManager.SORT_BY_REWARD: // Reward
                // Collections.sort is stable, so stores with equal rewards keep their prior
                // relative order.
                Collections.sort(storeModels, new StoreModelRewardComparator());
                break;

            case CouponModelManager.SORT_BY_NAME: // Name
                Collections.sort(storeModels, new StoreModelNameComparator());
                break;

            // Favorites win over history and every other store is removed. Example: [A favorite, C
            // in history, D] becomes [A, C].
            case 5: // Favorites, then history; other stores are dropped
                if (!storeModels.isEmpty()) {
                    Set<Long> favoriteStores = FavoriteModelManager.favoriteStoreIds.get();
                    ArrayList<StoreModel> clickHistory = StoreHistoryModelManager.getHistoryStores();
                    // History ids go into a set, so each membership test is a hash lookup on id.
                    HashSet<Long> historyStoreIds = new HashSet<>();
                    for (StoreModel storeModel : clickHistory) {
                        historyStoreIds.add(storeModel.id);
                    }
                    ArrayList<StoreModel> favoriteStoreModelList = new ArrayList<>();
                    ArrayList<StoreModel> historyStoresList = new ArrayList<>();
                    for (StoreModel storeModel : storeModels) {
                        if (favoriteStores != null && favoriteStores.contains(storeModel.id)) {
                            favoriteStoreModelList.add(storeModel);
                        } else if (historyStoreIds.contains(storeModel.id)) {
                            historyStoresList.add(storeModel);
                        }
                    }
                    storeModels.clear();
                    if (!favoriteStoreModelList.isEmpty()) {
                        storeModels.addAll(favoriteStoreModelList);
                    }
                    if (!historyStoresList.isEmpty()) {
                        storeModels.addAll(historyStoresList);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds a fresh list with one StorePromotionModel per response, from its store id and
     * primary-essential flag, and publishes it with a single set, so readers see either the old
     * list or the whole new one. An empty response list caches an empty list; a null one throws
     * NullPointerException in the loop before anything is stored.
     */
    public static void cachePromotions(List<StorePromotionResponse> responseList) {
        List<StorePromotionModel> promotionModels = new ArrayList<>();
        for (StorePromotionResponse promotionResponse : responseList) {
            promotionModels.add(new StorePromotionModel(promotionResponse.getStoreId(), promotionResponse.isPrimaryEssential()));
        }

        // The class name is needed because the local variable shadows the static field.
        StorePromotionModelManager.promotionModels.set(promotionModels);
    }


}
