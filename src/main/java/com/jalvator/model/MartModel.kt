/*
 * Collects the results of five mart fetches and turns them into one mixed list of adapter items.
 * execute only starts the tasks, and nothing in this class assigns data, so whoever receives the
 * success events has to store them there. buildItems sorts those events by kind into sections,
 * lays the sections out in a fixed order and records how large two of them are.
 */
package com.jalvator.model

import androidx.collection.LongSparseArray

import com.jalvator.R
import com.jalvator.adapter.MultipleItemTypeRecyclerViewAdapterItem
import com.jalvator.adapter.item.MartFeaturedStoreItem
import com.jalvator.adapter.item.MartHotDealItem
import com.jalvator.adapter.item.MartMonthFeaturedItem
import com.jalvator.adapter.item.MartPagerHorizontalProductListItem
import com.jalvator.adapter.item.MartSectionTitleItem
import com.jalvator.adapter.item.MartWeeklyPopularItem
import com.jalvator.api.model.ProductModel
import com.jalvator.api.responses.CouponFEC
import com.jalvator.cache.CouponModelManager
import com.jalvator.cache.StoreModelManager
import com.jalvator.data.StoreModel
import com.jalvator.task.FetchMartFeaturedStoresSuccessEvent
import com.jalvator.task.FetchMartFeaturedStoresTask
import com.jalvator.task.FetchMartHotDealsSuccessEvent
import com.jalvator.task.FetchMartHotDealsTask
import com.jalvator.task.FetchMartMonthFeaturedStoreSuccessEvent
import com.jalvator.task.FetchMartMonthFeaturedStoreTask
import com.jalvator.task.FetchMartTopStoreProductSuccessEvent
import com.jalvator.task.FetchMartTopStoreProductTask
import com.jalvator.task.FetchMartWeeklyPopularSuccessEvent
import com.jalvator.task.FetchMartWeeklyPopularTask
import com.jalvator.util.ArrayHelper
import com.jalvator.util.StorePromotionHelper

class MartModel : BaseModel() {

    /** The fetch results received so far (the success events, newest first). */
    var data: MutableList<Any>? = null
        set(value) {
            field = value
            // Every assignment, including null or an empty list, sets this to the current time in
            // milliseconds.
            lastUpdated = System.currentTimeMillis()
        }

    /**
     * A custom getter cannot be smart-cast, so buildItems repeats !! on each read.
     */
    private val events: List<Any>?
        get() = data

    /** When the results last changed (0: never). */
    var lastUpdated = 0L
        private set

    /** The second state of the screen: results have come in, so the list can be built from them. */
    val hasResults: Boolean
        get() = !data.isNullOrEmpty()

    /**
     * Reports data once a single event is stored, although buildItems needs two.
     */
    override fun hasData(): Boolean = hasResults

    // Number of featured store items in the last built list
    var featuredStoreCount = 0
        /**
         * Set only by builds that contain featured stores; other builds keep the earlier value,
         * which starts at 0.
         */
        private set

    // Number of weekly popular items in the last built list
    var weeklyPopularCount = 0
        /**
         * Follows the same rule for weekly popular items.
         */
        private set

    override fun execute(vararg args: String) {
        super.execute(*args)
        // All five fetches start back to back without waiting, and their results are not read
        // here.
        FetchMartTopStoreProductTask("Mart - Top Merchants").execute()
        FetchMartMonthFeaturedStoreTask("Mart - Month Featured").execute()
        FetchMartHotDealsTask("Mart - Hot deals").execute()
        FetchMartFeaturedStoresTask("Mart - Featured Stores").execute()
        FetchMartWeeklyPopularTask("Mart - Weekly Popular").execute()
    }

    /**
     * Locked on this model, so concurrent builds run one at a time while they update the counters.
     */
    @Synchronized
    fun buildItems(): ArrayList<MultipleItemTypeRecyclerViewAdapterItem>? {
        // Items are built only once at least 2 results have been received
        if (events == null || events!!.size < 2) {
            // With only one result the caller gets null, but two results that yield no items still
            // give an empty list.
            return null
        }

        var monthFeatured: MartMonthFeaturedItem? = null
        var carouselItem: MartPagerHorizontalProductListItem? = null
        val hotDealItems = ArrayList<MartHotDealItem>()
        val monthlyPopularItems = ArrayList<MartFeaturedStoreItem>()
        val weeklyPopularItems = ArrayList<MartWeeklyPopularItem>()
        // If a kind arrives twice, the carousel and the month-featured item keep only the last
        // one, while the three list sections gather items from every match; any other event type
        // is skipped.
        for (event in events!!) {
            if (event is FetchMartTopStoreProductSuccessEvent) {
                val productModels = StoreModelManager.getFilteredProductModels(event.coupons as List<CouponFEC>).toMutableList()
                val storeModels = StorePromotionHelper.getStoreModels(event.stores).toMutableList()
                // Group products by their store id
                carouselItem = MartPagerHorizontalProductListItem(storeModels, LongSparseArray<ArrayList<ProductModel>>().apply {
                    // Products with store ids 5, 5 and 9 become {5: [first, second], 9: [third]},
                    // and each store keeps its incoming order.
                    productModels.forEach {
                        if (containsKey(it.storeId)) {
                            (get(it.storeId) as ArrayList<ProductModel>).add(it)
                        } else {
                            put(it.storeId, java.util.ArrayList<ProductModel>().apply {
                                add(it)
                            })
                        }
                    }
                })
            } else if (event is FetchMartMonthFeaturedStoreSuccessEvent) {
                val models = StoreModelManager.getFilteredProductModels(event.coupons as List<CouponFEC>).toMutableList()
                models.apply {
                    if (isNotEmpty()) {
                        // Built only when filtering leaves at least one product, and the first
                        // product's store stands for the whole item.
                        monthFeatured = MartMonthFeaturedItem(this, get(0).storeModel, event.title, event.subtitle)
                    }
                }
            } else if (event is FetchMartHotDealsSuccessEvent) {
                val couponModels = CouponModelManager.attachStoreModels(event.coupons.toTypedArray()).toMutableList()
                if (!ArrayHelper.isEmpty(couponModels)) {
                    couponModels.forEach {
                        hotDealItems.add(MartHotDealItem(it))
                    }
                }

            } else if (event is FetchMartFeaturedStoresSuccessEvent) {
                val storeMonthlyPopular: List<StoreModel> = StorePromotionHelper.getStoreModelsFromResponse(event.stores, false)
                if (!ArrayHelper.isEmpty(storeMonthlyPopular)) {
                    for (store in storeMonthlyPopular) {
                        monthlyPopularItems.add(MartFeaturedStoreItem(store))
                    }
                }
            } else if (event is FetchMartWeeklyPopularSuccessEvent) {
                // Uses the same filter as the carousel with an extra true argument.
                val weeklyPopular = StoreModelManager.getFilteredProductModels(event.coupons as List<CouponFEC>, true).toMutableList()
                if (!ArrayHelper.isEmpty(weeklyPopular)) {
                    for (productModel in weeklyPopular) {
                        weeklyPopularItems.add(MartWeeklyPopularItem(productModel))
                    }
                }
            }
        }

        // Empty sections are left out, title included. Example: a carousel, 3 featured stores, no
        // weekly items, 2 hot deals and a month item give 1 + 3 + 0 + (1 + 2) + 1 = 8 entries.
        val result = ArrayList<MultipleItemTypeRecyclerViewAdapterItem>()

        // Add carousel as intro banner
        if (carouselItem != null) {
            result.add(carouselItem)
        }

        // Add section of featured stores
        if (!ArrayHelper.isEmpty(monthlyPopularItems)) {
            result.addAll(monthlyPopularItems)
            featuredStoreCount = monthlyPopularItems.size
        }

        // Add section of weekly popular
        if (!ArrayHelper.isEmpty(weeklyPopularItems)) {
            // Add section title & its items
            result.add(MartSectionTitleItem(R.string.mart_weekly_popular_title))
            result.addAll(weeklyPopularItems)
            weeklyPopularCount = weeklyPopularItems.size
        }

        // Add section of hot deals
        if (!ArrayHelper.isEmpty(hotDealItems)) {
            // Add section title & its items
            result.add(MartSectionTitleItem(R.string.mart_hot_deals_title))
            result.addAll(hotDealItems)
        }

        // Add featured store of the month
        if (monthFeatured != null) {
            // When present, the month-featured store always comes last.
            result.add(monthFeatured!!)
        }
        return result
    }

}
