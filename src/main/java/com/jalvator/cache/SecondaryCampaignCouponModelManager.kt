/*
 * Caches secondary coupons by coupon id and keeps an ordered list of secondary campaign coupon
 * ids, then builds the campaign list from both at read time. sync first rebuilds the coupon map
 * from the secondary coupon rows. It then rebuilds the id list from the campaign rows, but only
 * when the tenant supports a secondary campaign. updateCoupons merges API coupons into a copy of
 * the map and replaces the id list. Each AtomicReference is swapped to a whole new collection, but
 * the map and the id list are set one after the other. getSecondaryCampaignCoupons keeps, in id
 * order, only coupons whose store is found and active.
 */
package com.jalvator.cache

import com.jalvator.api.TenantManager
import com.jalvator.api.responses.Coupon
import com.jalvator.data.CouponModel
import com.jalvator.data.StoreModel
import com.jalvator.mapper.SecondaryCampaignCouponModelMapper
import com.jalvator.util.ActiveAndroidHelper
import com.jalvator.util.ArrayHelper
import timber.log.Timber
import java.util.concurrent.atomic.AtomicReference

object SecondaryCampaignCouponModelManager {
    private val couponMap: AtomicReference<HashMap<Long, CouponModel>> = AtomicReference()
    private val couponIds: AtomicReference<List<Long>> = AtomicReference()

    /**
     * Both references start as empty collections, so reads before the first sync return an empty
     * list rather than failing.
     */
    init {
        reset()
    }

    /**
     * Also usable to clear the cache: afterwards getSecondaryCampaignCoupons returns nothing until
     * sync or updateCoupons runs.
     */
    fun reset() {
        Timber.d("reset")
        couponMap.set(HashMap())
        couponIds.set(ArrayList())
    }

    fun sync() {
        Timber.d("sync")

        val now = System.currentTimeMillis()

        syncCoupons()
        syncSecondaryCampaign()

        val syncTime = System.currentTimeMillis() - now
        Timber.d("*** syncTime: " + syncTime + "ms")
    }

    private fun syncCoupons() {
        Timber.d("syncCoupons")

        val map = HashMap<Long, CouponModel>()
        val modelList = SecondaryCampaignCouponModelMapper.map(ActiveAndroidHelper.getSecondaryCoupons()) as List<CouponModel>
        if (!ArrayHelper.isEmpty(modelList)) {
            for (model in modelList) {
                // If two rows share a coupon id, the later one in the list overwrites the earlier
                // one.
                map[model.couponId] = model
            }
            Timber.d("*** couponCount: " + modelList.size)
        }

        // The map is replaced even when empty, so coupons deleted from the database also leave the
        // cache.
        couponMap.set(map)
    }

    private fun syncSecondaryCampaign() {
        // When the tenant lacks support, the id list keeps its previous value, which is empty
        // after reset.
        if (TenantManager.getInstance().supportsSecondaryCampaign()) {
            Timber.d("syncSecondaryCampaign")

            // The ids keep database order, and duplicates are kept; that order is the unsorted
            // output order.
            val ids = ArrayList<Long>()

            val couponList = ActiveAndroidHelper.getSecondaryCampaignCoupons()
            if (!ArrayHelper.isEmpty(couponList)) {
                for (model in couponList) {
                    ids.add(model.couponId)
                }
                Timber.d("*** couponCount: " + ids.size)
            }

            couponIds.set(ids)
        }
    }

    fun updateCoupons(coupons: Array<Coupon>) {
        if (TenantManager.getInstance().supportsSecondaryCampaign()) {
            Timber.d("updateSecondaryCampaignCoupons")

            // Existing entries survive and same-id entries are overwritten, but the id list holds
            // only this call's coupons. For example, map {1, 2} and coupons [2, 3] give map {1,
            // 2', 3} and ids [2, 3].
            val map = HashMap(couponMap.get())
            val ids = ArrayList<Long>()

            for (coupon in coupons) {
                val model = CouponModel()
                model.updateFromCoupon(coupon)
                map[coupon.getCouponId()] = model
                ids.add(coupon.getCouponId())
            }

            couponMap.set(map)
            couponIds.set(ids)
        }
    }

    fun getSecondaryCampaignCoupons(sortIndex: Int): List<CouponModel> {
        Timber.d("getSecondaryCampaignCoupons")

        val now = System.currentTimeMillis()

        val couponList = ArrayList<CouponModel>()

        // Each reference is read once, so the loop works on fixed snapshots even if sync swaps
        // them meanwhile.
        val ids = couponIds.get()
        if (!ArrayHelper.isEmpty(ids)) {
            val map = couponMap.get()
            if (map != null && !map.isEmpty()) {
                val storeMap = StoreModelManager.getMap()
                // With no stores loaded, no coupon can pass the active-store check, so the loop is
                // skipped.
                if (!storeMap.isEmpty()) {
                    var coupon: CouponModel
                    var store: StoreModel?
                    for (id in ids) {
                        // Ids with no cached coupon are dropped silently.
                        if (map.containsKey(id)) {
                            coupon = map[id] as CouponModel
                            store = StoreModelManager.getStoreModel(storeMap, coupon.storeId)
                            if (store != null && store.isActive) {
                                // The store is attached to the cached model itself, so it stays on
                                // that shared instance for later readers.
                                coupon.storeModel = store
                                couponList.add(coupon)
                            }
                        }
                    }
                }
            }
        }

        val accessTime = System.currentTimeMillis() - now
        Timber.d("*** accessTime: " + accessTime + "ms")

        // sortIndex is used only when featured sorting is supported; otherwise the id order is
        // returned unchanged.
        return if (TenantManager.getInstance().supportsFeaturedSorting())
            CouponModelManager.sortCoupons(couponList, sortIndex)
        else
            couponList
    }
}
