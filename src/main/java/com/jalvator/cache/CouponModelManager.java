package com.jalvator.cache;

import android.text.TextUtils;

import com.jalvator.api.responses.Coupon;
import com.jalvator.data.CouponModel;
import com.jalvator.data.StoreModel;
import com.jalvator.util.comparator.StoreModelNameComparator;
import com.jalvator.util.comparator.StoreModelRewardComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The coupons of the hot deals campaign: every coupon by id, and the ids of the hot deals in the
 * server's order. Each reference swaps in a whole collection, so a reader sees the old or the new one.
 */
public final class CouponModelManager {

    /** Sort options of the store lists: by reward, by name; any other keeps the server's order. */
    public static final int SORT_BY_REWARD = 1;
    public static final int SORT_BY_NAME = 2;

    public static final AtomicReference<Map<Long, CouponModel>> couponModels = new AtomicReference<>(new HashMap<>());
    public static final AtomicReference<List<Long>> hotDealsCouponIds = new AtomicReference<>(new ArrayList<>());
    /** The store id and code of each coupon already asked of the server. */
    private static final Set<String> requestedCoupons = Collections.synchronizedSet(new HashSet<>());

    private CouponModelManager() {
    }

    public static void reset() {
        couponModels.set(new HashMap<>());
        hotDealsCouponIds.set(new ArrayList<>());
        requestedCoupons.clear();
    }

    /**
     * The hot deals whose store is known and active, with their store attached, sorted by the
     * member's sort option (any other option keeps the server's order).
     */
    public static List<CouponModel> getCoupons(int sortIndex) {
        List<CouponModel> coupons = new ArrayList<>();
        Map<Long, CouponModel> map = couponModels.get();
        Map<Long, StoreModel> storeMap = StoreModelManager.getMap();
        for (Long id : hotDealsCouponIds.get()) {
            CouponModel coupon = map.get(id);
            StoreModel store = coupon == null ? null : StoreModelManager.getStoreModel(storeMap, coupon.storeId);
            if (store != null && store.isActive()) {
                coupon.storeModel = store;
                coupons.add(coupon);
            }
        }
        return sortCoupons(coupons, sortIndex);
    }

    /** Sorts the coupons in place by their stores' reward or name; any other option keeps the order. */
    public static List<CouponModel> sortCoupons(List<CouponModel> coupons, int sortIndex) {
        if (sortIndex == SORT_BY_REWARD) {
            StoreModelRewardComparator byReward = new StoreModelRewardComparator();
            Collections.sort(coupons, (a, b) -> compareStores(a, b, byReward::compare));
        } else if (sortIndex == SORT_BY_NAME) {
            StoreModelNameComparator byName = new StoreModelNameComparator();
            Collections.sort(coupons, (a, b) -> compareStores(a, b, byName::compare));
        }
        return coupons;
    }

    /** Coupons without a store sort last. */
    private static int compareStores(CouponModel a, CouponModel b, java.util.Comparator<StoreModel> comparator) {
        if (a.storeModel == null || b.storeModel == null) {
            return a.storeModel == null ? (b.storeModel == null ? 0 : 1) : -1;
        }
        return comparator.compare(a.storeModel, b.storeModel);
    }

    /** The cached coupon of the store with the code (case ignored), or null. */
    public static CouponModel getCoupon(String couponCode, long storeId) {
        if (TextUtils.isEmpty(couponCode)) {
            return null;
        }
        for (CouponModel coupon : couponModels.get().values()) {
            if (coupon.storeId == storeId && couponCode.equalsIgnoreCase(coupon.code)) {
                return coupon;
            }
        }
        return null;
    }

    /**
     * Whether the coupon of the store with the code was asked of the server already. The first ask
     * answers false and records the request, so a coupon is fetched once however often a list is built.
     */
    public static boolean isCouponRequested(long storeId, String couponCode) {
        return !requestedCoupons.add(storeId + ":" + (couponCode == null ? "" : couponCode.toLowerCase()));
    }

    /** Coupons of a server answer as models, each with its store when the store cache knows it. */
    public static List<CouponModel> getCouponModels(Coupon[] coupons) {
        List<CouponModel> models = new ArrayList<>();
        if (coupons == null) {
            return models;
        }
        Map<Long, StoreModel> storeMap = StoreModelManager.getMap();
        for (Coupon coupon : coupons) {
            if (coupon != null) {
                CouponModel model = new CouponModel();
                model.updateFromCoupon(coupon);
                model.storeModel = StoreModelManager.getStoreModel(storeMap, model.storeId);
                models.add(model);
            }
        }
        return models;
    }

    /** Like {@link #getCouponModels}, keeping only the coupons whose store is known and active. */
    public static List<CouponModel> attachStoreModels(Coupon[] coupons) {
        List<CouponModel> models = new ArrayList<>();
        for (CouponModel model : getCouponModels(coupons)) {
            if (model.storeModel != null && model.storeModel.isActive()) {
                models.add(model);
            }
        }
        return models;
    }
}
