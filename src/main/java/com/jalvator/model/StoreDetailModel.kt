/*
 * Holds the state of a store detail screen and drives how it loads. loadStoreDetails or
 * loadStoreOrNotify looks up the store in StoreModelManager's cache, setStore copies the store's
 * identity and clears the loading flags, and fetchStoreData then fetches the reward, then the
 * details, and posts StoreModelLoadedEvent once both have loaded. Results go out as
 * StoreModelLoadedEvent or StoreNotFoundEvent on RxEventBus, not as return values. Other methods
 * build the argument bundle for opening the store, decide whether the reward and in-store offer
 * are shown, filter the listed items, send viewed-merchant tracking, and request favourite
 * changes. Deep-link extras (mpl, coupon, product or store URL) change the tracking id, hide the
 * in-store offer and pick the extras put into the bundle.
 */
package com.jalvator.model

import android.os.Bundle
import android.text.TextUtils
import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.analytics.TrackingHelper
import com.jalvator.analytics.feed.TrackingData
import com.jalvator.cache.FavoriteModelManager
import com.jalvator.cache.MerchantSettingsManager
import com.jalvator.cache.StoreModelManager
import com.jalvator.data.StoreModel
import com.jalvator.event.AuthenticatedWrapperEvent
import com.jalvator.event.RequestedAddFavoriteStoreEvent
import com.jalvator.event.RequestedRemoveFavoriteStoreEvent
import com.jalvator.feature.purchase.browser.config.RewardsBrowserFeatureConfig
import com.jalvator.feature.vertical.inStore.config.InStoreNativeFeatureConfig
import com.jalvator.cache.InStoreOfferModelManager
import com.jalvator.util.managers.CreditCardsApiManager
import com.jalvator.task.FetchStoreDetailsByIdTask
import com.jalvator.task.FetchStoreDetailsTask
import com.jalvator.task.FetchStoreRewardByIdTask
import com.jalvator.util.ViewUtils
import com.jalvator.util.analytics.JalvatorEvent
import com.jalvator.util.managers.RATManager
import com.valvilio.corebase.analytics.branch.TrackingBranchData
import com.valvilio.corebase.region.model.USRegion
import com.valvilio.corebase.utils.RxEventBus
import rx.schedulers.Schedulers

/**
 * storeId, storeName and storeSlug are the lookup keys before a store is found, and setStore
 * overwrites all three from the cached model.
 */
open class StoreDetailModel(
    var storeId: Long,
    var storeName: String?,
    var storeSlug: String?
) : BaseModel() {

    /**
     * This stays null until setStore runs. getDisplayText assumes it is set, while the other
     * methods treat null as having no store.
     */
    @JvmField
    var store: StoreModel? = null
    @JvmField
    var detailsPending = false
    @JvmField
    var detailsLoaded = false
    @JvmField
    var rewardLoaded = false
    /**
     * fetchStoreData reads this together with detailsLoaded to choose the next fetch. Unlike
     * detailsLoaded, setStore does not clear it.
     */
    @JvmField
    var syncPending = false
    /**
     * This is one of the three conditions that canShowInStoreOffer requires.
     */
    @JvmField
    var inStoreEnabled = false
    /**
     * This makes hasDeepLinkTarget true even when no id or URL is set.
     */
    @JvmField
    var hasExclusiveOffer = false
    @JvmField
    val resources = JalvatorApp.getInstance().resources
    @JvmField
    var sourceName: String? = null
    @JvmField
    var couponDescription: String? = null
    @JvmField
    var couponCode: String? = null
    @JvmField
    var displayOrder = 0
    /**
     * These are the deep-link extras. A value above zero for mplId or couponId, or a non-empty
     * URL, makes hasDeepLinkTarget true, and putStoreExtras puts in only the first one set, in the
     * order mpl, coupon, product URL, store URL.
     */
    @JvmField
    var mplId: Long = 0
    @JvmField
    var couponId: Long = 0
    @JvmField
    var productUrl: String? = null
    @JvmField
    var storeUrl: String? = null
    @JvmField
    var branchTrackingData: TrackingBranchData? = null
    var isPrefetched = false
    @JvmField
    var footerText: String? = null
    @JvmField
    var relatedStoreIds: LongArray? = null
    /** The store's coupons (or similar stores): the items its list filters and shows. */
    var coupons: List<*>?
        get() = itemList
        set(value) {
            // Null entries are dropped, so filterItems never sees a null item, and assigning null
            // clears the list.
            itemList = value?.filterNotNull()?.toMutableList()
        }
    /** The coupons (or similar stores) fetch in flight. */
    @JvmField
    var fetchStoreCouponsTask: com.jalvator.service.BaseService<*>? = null
    /** The dining stores fetch in flight after an in-store link. */
    @JvmField
    var fetchTask: com.jalvator.feature.vertical.inStore.oldInStore.viewPager.diningOffersTab.network.task.FetchAllInStoreDiningStoresTask? = null
    /** The store whose in-store cash back the detail shows. */
    val inStoreCashBack: StoreModel?
        get() = store

    /**
     * The checks run in order and the first match wins. An in-app notification source therefore
     * returns 22932 even when a deep-link target or a virtual gift card is also present.
     */
    final override fun getTrackingId(): Long {
        if (resolveTrackingData()?.sourceId == R.string.tracking_event_source_value_inapp_notification) {
            return 22932
        }
        if (hasDeepLinkTarget()) {
            return 22475
        }
        if (store?.isVirtualGiftCard == true) {
            return 23391
        }
        return 22932
    }

    final override fun filterItems(): List<Any> {
        val items = ArrayList<Any>()
        // This is computed once for the whole list. When the shown store is a digital gift card,
        // every StoreModel item is dropped; otherwise a store stays only if it is trackable. Items
        // of other types are always kept.
        val isDigitalGiftCardSection = store?.isDigitalGiftCard() == true
        itemList?.forEach {
            if (it is StoreModel) {
                if (it.isTrackable() && !isDigitalGiftCardSection) {
                    items.add(it)
                }
            } else {
                items.add(it)
            }
        }
        return items
    }

    final override fun getTrackingSourceId() = R.string.tracking_event_source_value_store_details.toLong()

    open fun isStoreMissing(): Boolean {
        // This is true only while there is no store and merchant settings have not loaded yet.
        // Subclasses may add further conditions on top of it.
        return store == null && !MerchantSettingsManager.instance.isLoaded()
    }

    /**
     * Nothing happens beyond the base call until StoreModelManager reports its stores loaded.
     * After that, the order of the branches decides which lookup is tried.
     */
    final override fun loadStoreDetails(vararg params: String) {
        super.loadStoreDetails()
        if (StoreModelManager.storesLoaded) {
            val storeModel = StoreModelManager.getStore(storeId, storeSlug)
            when {
                storeModel != null -> {
                    setStore(storeModel)
                    fetchStoreData()
                }

                (resolveTrackingData()?.sourceId == R.string.tracking_event_source_value_engager_feed
                        || resolveTrackingData()?.sourceId == R.string.tracking_event_source_value_engager_sub_feed
                        || resolveTrackingData()?.sourceId == R.string.tracking_event_source_value_engager_topic_view_all
                        || resolveTrackingData()?.sourceId == R.string.tracking_event_source_value_engager_feed_for_you) -> {
                    // Engager feed sources fall back to a lookup by id alone. If that also finds
                    // nothing, no event is posted at all.
                    val storeModelByName = StoreModelManager.getStoreById(storeId)
                    if (storeModelByName != null) {
                        setStore(storeModelByName)
                        fetchStoreData()
                    }
                }

                (resolveTrackingData()?.sourceId == R.string.tracking_event_source_value_push_notification
                        || resolveTrackingData()?.sourceId == R.string.tracking_event_source_value_url_deeplinking) -> {
                    // For a push or deep-link source, the method ends silently when findStore
                    // finds the store but isStoreMissing reports it missing. Every other case
                    // posts not-found.
                    if (StoreModelManager.findStore(storeId, storeSlug) != null && isStoreMissing()) {
                        return
                    }
                    RxEventBus.post(StoreNotFoundEvent())
                }

                else -> {
                    RxEventBus.post(StoreNotFoundEvent())
                }
            }
        }
    }

    fun isRewardEligible(): Boolean {
        return store?.let {
            // The reward or the bonus must be active, and the reward must be available. Then, if
            // either device-specific flag is set, the flag for the current device decides;
            // otherwise showReward does. Example: showRewardOnPhone true and showRewardOnTablet
            // false on a tablet gives false, even when showReward is true.
            val merchantStatus = if (it.isRewardActive || it.isBonusActive) {
                if (it.isRewardAvailable()) {
                    if (it.showRewardOnPhone || it.showRewardOnTablet) {
                        if (ViewUtils.isTablet()) it.showRewardOnTablet else it.showRewardOnPhone
                    } else {
                        it.showReward
                    }
                } else {
                    false
                }
            } else{
                false
            }
            // Even a reward that may be displayed counts only if hasValidReward also holds. Having
            // no store gives false.
            merchantStatus && it.hasValidReward()
        } ?: false
    }

    fun isStoreTrackable(): Boolean {
        return store?.isTrackable() == true
    }

    fun buildStoreArgs(): Bundle {
        val args = Bundle()
        args.putLong("store_id", storeId)
        // The loaded store's name takes precedence over the name passed in.
        val storeNameToUse = store.let { if (it != null) it.name else storeName }
        args.putString("store_name", storeNameToUse)
        args.putString("channel_id", RewardsBrowserFeatureConfig.instance.getChannelId())
        args.putBoolean("store_trackable", isStoreTrackable())
        args.putSerializable("tracking_data", resolveTrackingData())
        args.putSerializable("tracking_branch_data", branchTrackingData)
        args.putBoolean("EXTRA_ENABLE_LOCAL_STORAGE", true)
        // The bundle is new and has no source_name yet, so sourceName is added whenever it is
        // non-empty.
        if (!TextUtils.isEmpty(sourceName) && TextUtils.isEmpty(args.getString("source_name"))) {
            args.putString("source_name", sourceName)
        }
        // The page-view event is attached only for a tracked campaign, and only when a store is
        // loaded.
        if (RATManager.hasTrackedCampaign(resolveTrackingData() as? TrackingData)) {
            store?.let { nonNullStore ->
                args.putParcelable("rat_event_builder", RATManager.buildPageViewEvent(nonNullStore, false))
            }
        }
        return args
    }

    /**
     * Only the first matching extra is put. For example, mplId 5 with couponId 7 puts just mpl,
     * and the coupon's code and description travel only with its id. sourceName is added only when
     * no deep-link extra is set and the bundle has no source_name yet.
     */
    fun putStoreExtras(args: Bundle): Bundle {
        if (mplId > 0) {
            args.putLong("mpl", mplId)
        } else if (couponId > 0) {
            args.putLong("coupon_id", couponId)
            args.putString("coupon_code", couponCode)
            args.putString("coupon_description", couponDescription)
        } else if (!TextUtils.isEmpty(productUrl)) {
            args.putString("product_url", productUrl)
        } else if (!TextUtils.isEmpty(storeUrl)) {
            args.putString("store_url", storeUrl)
        } else if (!TextUtils.isEmpty(sourceName) && TextUtils.isEmpty(args.getString("source_name"))) {
            args.putString("source_name", sourceName)
        }
        return args
    }

    fun getDisplayText(): String? {
        // This requires store to be set, since a null store throws. Title and subtitle are joined
        // with a newline: title A and subtitle B give "A\nB", an empty title gives just the
        // subtitle, and a title with no subtitle keeps a trailing newline.
        var displayText = store!!.displayTitle
        if (TextUtils.isEmpty(displayText)) {
            displayText = ""
        } else {
            displayText += "\n"
        }
        if (!TextUtils.isEmpty(store!!.displaySubtitle)) {
            displayText += store!!.displaySubtitle
        }
        return displayText
    }

    /**
     * Each call starts at most one fetch. The reward comes first, then the details, and once both
     * flags are true StoreModelLoadedEvent is posted instead. The running task is kept in
     * serviceTask, and having no store posts not-found.
     */
    fun fetchStoreData() {
        if (store != null) {
            if (!rewardLoaded) {
                FetchStoreRewardByIdTask().run {
                    this@StoreDetailModel.serviceTask = this
                    beginServiceTask(storeId)
                }
            } else if (!detailsLoaded) {
                val storeDetailsTask: FetchStoreDetailsTask = FetchStoreDetailsByIdTask()
                this.serviceTask = storeDetailsTask
                storeDetailsTask.beginServiceTask(storeId.toString())
            } else {
                RxEventBus.post(StoreModelLoadedEvent())
            }
        } else {
            RxEventBus.post(StoreNotFoundEvent())
        }
    }

    /**
     * This clears detailsLoaded, detailsPending and syncPending but keeps rewardLoaded. A
     * following fetchStoreData therefore fetches details again without fetching a reward that has
     * already loaded.
     */
    fun setStore(storeModel: StoreModel) {
        store = storeModel
        storeId = storeModel.id
        storeName = storeModel.name
        storeSlug = storeModel.slug
        detailsPending = false
        detailsLoaded = false
        syncPending = false
    }

    open fun canShowInStoreOffer(): Boolean {
        // A deep-link target always hides the in-store offer. Otherwise the offer needs in-store
        // availability and inStoreEnabled together.
        return !hasDeepLinkTarget() && isInStoreAvailable() && inStoreEnabled
    }

    fun hasDeepLinkTarget(): Boolean {
        val hasExtraId = mplId > 0 || couponId > 0 || !TextUtils.isEmpty(productUrl)
                || !TextUtils.isEmpty(storeUrl) || hasExclusiveOffer || !TextUtils.isEmpty(null)
        return hasExtraId
    }


    /**
     * Only the first two load states from StoreModelManager are observed, and work happens only
     * for state 2 with a store set. The store is named by the parameters here, not by the model's
     * own fields.
     */
    fun trackViewedMerchant(storeId: Long, storeNameStr: String?, storeSlug: String?, trackingData: com.jalvator.tracking.TrackingData?) {
        StoreModelManager.loadStateObservable.subscribeOn(Schedulers.computation()).take(2)
            .subscribe { state ->
                if (state == 2 && store != null) {
                    val properties = HashMap<String, String?>()
                    val facebookEvent = TrackingHelper.newEventProperties()

                    // Preceding Source name
                    val precedingSource = TrackingHelper.getString(trackingData!!.precedingTrackingData?.sourceId ?: 0)
                    if (!TextUtils.isEmpty(precedingSource)) {
                        facebookEvent[TrackingHelper.getString(R.string.tracking_event_preceding_source_key)] = precedingSource
                    }

                    // Destination (source) name
                    val source = TrackingHelper.getString(trackingData.sourceId)
                    if (!TextUtils.isEmpty(source)) {
                        facebookEvent[TrackingHelper.getString(R.string.tracking_event_source_key)] = source
                    }

                    var actualStoreName = storeNameStr
                    var actualStoreId = storeId

                    // store name or store id might not be set
                    if (TextUtils.isEmpty(actualStoreName) || actualStoreId == 0L) {
                        // The lookup uses the parameters, and a found store replaces both the name
                        // and the id. An id that is still 0 after this is left out of the
                        // properties, and so is an empty name.
                        val storeModel = StoreModelManager.getStore(actualStoreId, storeSlug)
                        if (storeModel != null) {
                            actualStoreName = storeModel.name
                            actualStoreId = storeModel.id
                        }
                    }
                    if (actualStoreId != 0L) {
                        val key = TrackingHelper.getString(R.string.tracking_event_store_id_key)
                        properties[key] = actualStoreId.toString()
                        facebookEvent[key] = actualStoreId.toString()
                    }
                    if (!TextUtils.isEmpty(actualStoreName)) {
                        val key = TrackingHelper.getString(R.string.tracking_event_store_name_key)
                        properties[key] = actualStoreName
                        facebookEvent[key] = actualStoreName
                    }

                    // The same store id and name go into both the tracking properties and the
                    // Facebook event. Only the Facebook event also gets the source keys.
                    TrackingHelper.addTrackingProperties(trackingData, properties as Map<String, Any>)
                    // The Facebook content view event is only sent for the US region
                    TrackingHelper.getInstance().facebookFeatureConfig.run {
                        if (region == USRegion.instance) {
                            logEvent("fb_mobile_content_view", facebookEvent)
                        }
                    }
                    TrackingHelper.trackEvent(JalvatorEvent.VIEWED_MERCHANT_PAGE, properties)
                }
            }
    }

    /**
     * The favourite heart: a favourite store is removed, any other added; either needs a signed-in
     * member, so the request goes through the authentication wrapper.
     */
    fun toggleFavoriteStatus() {
        val request: java.io.Serializable = if (FavoriteModelManager.isFavorite(storeId)) {
            RequestedRemoveFavoriteStoreEvent(storeId)
        } else {
            RequestedAddFavoriteStoreEvent(longArrayOf(storeId))
        }
        RxEventBus.post(AuthenticatedWrapperEvent(request, R.string.tracking_event_source_value_store_details))
    }

    fun loadStoreOrNotify() {
        // Uses the cached store and fetches its data, or reports the store as not found
        val storeModel = StoreModelManager.getStore(storeId, storeSlug)
        if (storeModel != null) {
            // An existing store is kept unless the cached one is a virtual gift card. Replacing it
            // would go through setStore, which clears the details flags and so restarts details
            // loading.
            if (store == null || storeModel.isVirtualGiftCard) {
                setStore(storeModel)
            }
            fetchStoreData()
        } else if (resolveTrackingData()?.sourceId == R.string.tracking_event_source_value_push_notification
            || resolveTrackingData()?.sourceId == R.string.tracking_event_source_value_url_deeplinking) {
            // Push and deep link sources can open before the stores have loaded; until then the
            // store sync decides. Once loaded, not-found is posted unless the store can be found
            // but isStoreMissing is true.
            if (StoreModelManager.storesLoaded && (StoreModelManager.findStore(storeId, storeSlug) == null || !isStoreMissing())) {
                RxEventBus.post(StoreNotFoundEvent())
            }
        } else {
            RxEventBus.post(StoreNotFoundEvent())
        }
    }

    /**
     * Posted on RxEventBus without any data; the event type alone carries the message.
     */
    class StoreNotFoundEvent

    class StoreModelLoadedEvent

    companion object {
        @JvmStatic
        fun isInStoreAvailable(): Boolean {
            // All four conditions must hold: the feature is supported, the in-store offers are
            // synced, the sorted offer list is non-empty, and CreditCardsApiManager has cards.
            return (InStoreNativeFeatureConfig.instance.isFeatureSupported() && InStoreOfferModelManager.isSynced()
                    && InStoreOfferModelManager.getSortedInStoreOffers(0).isNotEmpty() && CreditCardsApiManager.getInstance().hasCards())
        }
    }
}
