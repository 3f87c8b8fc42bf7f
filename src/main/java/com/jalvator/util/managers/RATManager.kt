/*
 * Sends analytics events for store pages and search ads through the analytics SDK, gated by the
 * consent state of RATCookieVendor. trackStoreModel builds a page view only for stores reached
 * from a listed campaign and sends it through trackRATEvent. For ad stores it also calls each ad
 * tracker URL with the page type and name appended. trackRATEvent flattens a RATEvent into a key
 * map, nesting custom fields under "cp". initCookieConsent wires consent into the SDK and flushes
 * or drops cachedEvents when consent changes.
 */
package com.jalvator.util.managers

import android.net.Uri
import com.jalvator.JalvatorApp
import com.jalvator.analytics.feed.TrackingData
import com.jalvator.app.di.singleton.SingletonEntryPoint
import com.jalvator.data.StoreModel
import com.jalvator.data.StoreModelAd
import com.jalvator.feature.discovery.search.adConfig.SearchAdFeatureConfig
import com.jalvator.feature.discovery.search.config.RATCookieVendor
import com.jalvator.feature.discovery.search.config.SearchFeatureConfig
import com.jalvator.feature.discovery.search.data.analytics.toRegionAwareStoreId
import com.jalvator.feature.discovery.search.data.analytics.toRegionAwareStoreName
import com.jalvator.task.CallStoreAdEventTrackerTask
import com.jalvator.util.RATEvent
import com.jalvator.util.RATEvent.Builder
import com.jalvator.util.RATEvent.EventType
import com.jalvator.util.RATEvent.PageName
import com.jalvator.util.RATEvent.PageType
import com.valvilio.tech.mobile.analytics.Event
import com.valvilio.tech.mobile.analytics.RealAnalyticsManager
import dagger.hilt.EntryPoints
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

object RATManager {

  /**
   * Event names replayed with no data when consent is granted; the consent listener empties this
   * list on every change, granted or withdrawn.
   */
  val cachedEvents = ArrayList<String>()

  /**
   * Resolved through the Hilt singleton entry point on first access, so it needs the application's
   * component to exist by then; later reads reuse the same config.
   */
  val cookieConsent by lazy {
    val context = JalvatorApp.getApp()
    val entryPoint =
      EntryPoints.get(context, SingletonEntryPoint::class.java)
    entryPoint.cookieConsentFeatureConfig()
  }

  fun trackStoreModel(model: StoreModel?, trackingData: TrackingData?) {
    // A page view is built only when the campaign check passes and a model exists, always as a
    // live STORE page; otherwise eventData stays null and no ad trackers fire.
    val eventData = if (hasTrackedCampaign(trackingData) && model != null) {
      val event = buildPageViewEvent(model, true).build()
      trackRATEvent(event)
      event
    } else {
      null
    }

    // For ads, send the event tracking URLs, each with the RAT parameters of the page view
    if (model is StoreModelAd && eventData != null) {
      // If a tracker URL is null, no URL is sent; without any tracker URL, nothing is sent.
      val urlsWithRatParams = model.storeAd.buildEventTrackingUrls().map { appendRatParams(it, eventData) ?: return }
      if (urlsWithRatParams.isEmpty()) return
      sendEventTrackingUrls(urlsWithRatParams)
    }
  }

  fun trackRATEvent(ratEvent: RATEvent) {
    // Track only when the RAT cookie vendor is enabled
    if (!cookieConsent.isVendorEnabled(RATCookieVendor)) return
    val eventData = HashMap<String, Any?>()
    // pgn and pgt are always present; every other top-level key is added only when its field is
    // non-null, so absent fields are omitted rather than sent as null.
    eventData.put("pgn", ratEvent.pageName.pageName)
    eventData.put("pgt", ratEvent.pageType.type)

    ratEvent.shopId?.let { eventData.put("shopid", ratEvent.shopId) }
    ratEvent.shopIdList?.let { eventData.put("shopidlist", ratEvent.shopIdList) }

    ratEvent.itemId?.let { eventData.put("itemid", ratEvent.itemId) }
    ratEvent.compId?.let { eventData.put("compid", ratEvent.compId) }
    ratEvent.searchResv?.let { eventData.put("sresv", ratEvent.searchResv) }
    ratEvent.iGenre?.let { eventData.put("igenre", ratEvent.iGenre) }
    ratEvent.price?.let { eventData.put("price", ratEvent.price) }
    ratEvent.searchQuery?.let { eventData.put("sq", ratEvent.searchQuery) }
    ratEvent.abTestTarget?.let { eventData.put("abtest_target", ratEvent.abTestTarget) }
    ratEvent.ssc?.let { eventData.put("ssc", ratEvent.ssc) }
    ratEvent.andOr?.let { eventData.put("oa", it.type) }

    // RAT Custom Parameter
    val customParams = lazy { JSONObject().also { eventData.put("cp", it) } }
    // The first access to customParams.value creates the JSON object and adds it under "cp"; if
    // every custom field is null, no "cp" key is sent at all.
    ratEvent.totalResults?.let { customParams.value.put("totalresults", it) }
    ratEvent.sort?.let { customParams.value.put("sort", it) }
    ratEvent.hits?.let { customParams.value.put("hits", it) }
    ratEvent.prodResults?.let { customParams.value.put("prodresults", it) }
    ratEvent.prodHits?.let { customParams.value.put("prodhits", it) }
    ratEvent.rpgn?.let { customParams.value.put("rpgn", it) }
    ratEvent.trackingTicket?.let { customParams.value.put("trackingTicket", it) }
    // Ad Event parameters
    ratEvent.adItemId?.let { customParams.value.put("aditemid", it) }
    ratEvent.adUnitId?.let { customParams.value.put("adunitid", it) }
    ratEvent.cid?.let { customParams.value.put("cid", it) }

    ratEvent.queryId?.let { customParams.value.put("queryId", it) }
    ratEvent.previousQuery?.let { customParams.value.put("previousquery", it) }
    ratEvent.topResult?.let { customParams.value.put("topResult", it) }

    val eventType = ratEvent.eventType
    val eventName = eventType.type
    Timber.i("[RAT] Track - $eventType ($eventName)")
    for (key in eventData.keys) {
      Timber.d("*** [RAT] $key | ${eventData[key]}")
    }

    // Track Event
    val trackedEvent = Event("rat.$eventName", eventData)
    trackedEvent.track()
  }

  fun appendRatParams(url: String?, event: RATEvent): String? {
    // A null URL yields null, which makes trackStoreModel return before sending any tracker.
    if (url == null) {
      return null
    }
    val uri: Uri = Uri.parse(url)
    val builder: Uri.Builder = uri.buildUpon()

    // Both values are appended after any existing query and encoded by Uri.Builder; an existing
    // ratPgt or ratPgn is not replaced, so such a URL ends up with both.
    builder.appendQueryParameter("ratPgt", event.pageType.type)
    builder.appendQueryParameter("ratPgn", event.pageName.pageName)

    return builder.build().toString()
  }

  fun sendEventTrackingUrls(eventTrackingUrls: List<String>) {
    // Each URL becomes its own asynchronous request on the ad event tracker API; the task object
    // only supplies the optional callback.
    CallStoreAdEventTrackerTask(eventTrackingUrls, null).apply {
      val calls: ArrayList<Call<Void>> = ArrayList()
      for (url in eventTrackingUrls) {
        val call: Call<Void> = SearchAdFeatureConfig.eventTrackerApi().trackEvent(url)
        // Falls back to a callback that ignores the result
        val taskCallback = callback ?: object : Callback<Void> {
          override fun onResponse(call: Call<Void>, response: Response<Void>) {}

          override fun onFailure(call: Call<Void>, t: Throwable) {}
        }
        call.enqueue(taskCallback)
        calls.add(call)
      }
    }
  }

  fun buildAdAppearEvent(pageName: PageName, storeModelAd: StoreModelAd): RATEvent {
    // Ad appear events are always typed as search pages whatever pageName is; the ad item id is
    // the store model id as text.
    val builder = Builder(EventType.AD_APPEAR, pageName, PageType.SEARCH)
    val ad = storeModelAd.storeAd
    builder.apply {
      searchQuery = ad.searchQuery
      adItemId = storeModelAd.id.toString()
      adUnitId = storeModelAd.storeAd.getAdUnitId()
      cid = storeModelAd.storeAd.cid
    }
    return builder.build()
  }


  fun buildPageViewEvent(model: StoreModel, isLive: Boolean): Builder {
    val pageName = if (isLive) PageName.STORE else PageName.REDIRECT_STORE
    val storeRegion = SearchFeatureConfig.getStoreRegion()
    // With a store region set, the id and name are rewritten by the region-aware helpers; with
    // none, the raw id string and model name are used unchanged.
    val (shopId, shopName) = storeRegion?.let {
      val id = model.id.toString()
      val storeId = id.toRegionAwareStoreId(it)
      val storeName = model.name.toRegionAwareStoreName(id, it)
      Pair(storeId, storeName)
    } ?: Pair(model.id.toString(), model.name)

    val builder = Builder(EventType.PAGE_VIEW, pageName, PageType.SHOP_ITEM)
    builder.shopId = shopId
    // The item id list holds only the shop id, and for ad stores the ad item id reuses it too, so
    // all three values match.
    builder.itemId = arrayOf(shopId)
    builder.setStoreName(shopName)
    if (model is StoreModelAd) {
      builder.apply {
        adItemId = shopId
        adUnitId = model.storeAd.getAdUnitId()
        cid = model.storeAd.cid
      }
    }
    return builder
  }

  fun shouldTrack(trackingData: TrackingData?): Boolean = hasTrackedCampaign(trackingData)

  fun createEventBuilder(model: StoreModel, isLive: Boolean): Builder = buildPageViewEvent(model, isLive)

  fun hasTrackedCampaign(trackingData: TrackingData?) : Boolean {
    // Checks the campaign id of the tracking data, its parent and its grandparent; a null at any
    // level counts as untracked for that level, and one match is enough.
    return isTrackedCampaignId(trackingData?.campaignId)
        || isTrackedCampaignId(trackingData?.parent?.campaignId)
        || isTrackedCampaignId(trackingData?.parent?.parent?.campaignId)
  }

  /**
   * Campaign ids for which store page views are tracked.
   */
  fun isTrackedCampaignId(campId: Long?) = when (campId) {
    // Matching is exact; null or any unlisted id returns false.
    23310L,
    23312L,

    23314L,
    22415L,
    22416L,
    22417L,

    23317L,
    23315L,
    23319L,
    6991272L,
    6991273L,
    6991274L,
    6991275L,
    6991278L -> true
    else -> false
  }

  fun initCookieConsent() {
    // The lambda reads consent each time it runs rather than capturing the current value.
    RealAnalyticsManager.trackingAllowed = { cookieConsent.isVendorEnabled(RATCookieVendor) }
    val vendorListener: (Boolean) -> Unit = {
      if (it) {
        // On grant, each cached name is sent as an event without data; on any change the cache is
        // emptied, so events cached before a refusal are dropped.
        cachedEvents.takeIf { it.isNotEmpty() }?.forEach { event ->
          Event(event, null).track()
        }
      }
      Timber.i("[RAT] Cached events cleared")
      cachedEvents.clear()
    }
    cookieConsent.subscribe(RATCookieVendor, vendorListener)
  }
}
