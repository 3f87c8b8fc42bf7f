package com.jalvator.task

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.jalvator.api.EndpointManager
import com.jalvator.api.JalvatorUpdatedApis
import com.jalvator.api.RakutenFeedApi
import com.jalvator.api.model.feed.TopicData
import com.jalvator.api.model.feed.dls.FeedEventsCollection
import com.jalvator.data.Feed
import com.jalvator.feature.vertical.giftCardsRedemption.config.GiftCardsRedemptionFeatureConfig
import com.jalvator.network.api.BaseCallBack
import com.jalvator.network.api.BaseService
import com.valvilio.corebase.utils.RxEventBus
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response

/**
 * Fetches a page of a feed from the feed API: params[0] the feed (its key is the slug), params[1]
 * the cursor of the page (none: the first). The page's topics, whether it is the last, the cursor of
 * the next one, the facets and the feed's events go to the callback, else to [onSuccess]; a failure
 * says whether asking again may help. Gift card topics are asked for where gift card redemption is
 * offered.
 */
open class FetchFeedTask(
    private val config: GiftCardsRedemptionFeatureConfig?,
    private val callback: TaskCallback?
) : BaseService<ResponseBody>() {

    interface TaskCallback {
        fun onFeedFetched(feedItems: ArrayList<*>?, isLastPage: Boolean, isFeedDeltaEnabled: Boolean?, cursor: String?,
                          facets: Map<*, *>?, eventsCollection: FeedEventsCollection?)

        fun onFeedFailed(retryable: Boolean)
    }

    /** A page of the feed API. */
    private class FeedPage(
        @SerializedName("topics") val topics: ArrayList<TopicData>?,
        @SerializedName("isLastPage") val isLastPage: Boolean,
        @SerializedName("deltaEnabled") val deltaEnabled: Boolean?,
        @SerializedName("cursor") val cursor: String?,
        @SerializedName("facets") val facets: Map<String, Any>?,
        @SerializedName("events") val events: FeedEventsCollection?
    )

    override fun beginServiceTask(vararg params: Any?) {
        val feed = params.getOrNull(0) as Feed?
        val cursor = params.getOrNull(1) as String? ?: ""
        val filter = if (config?.isFeatureSupported() == true) FILTER_GIFT_CARDS else FILTER_NONE
        call = feedApi().getFeed(filter, feed?.key ?: "", cursor, PAGE_SIZE, STORE_SIZE)
        call.enqueue(object : BaseCallBack<ResponseBody>() {
            override fun onCallBackSuccess(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val page = try {
                    response.body()?.string()?.let { Gson().fromJson(it, FeedPage::class.java) }
                } catch (e: RuntimeException) {
                    null
                }
                if (page == null) {
                    fail(false)
                } else if (callback != null) {
                    callback.onFeedFetched(page.topics, page.isLastPage, page.deltaEnabled, page.cursor, page.facets, page.events)
                } else {
                    onSuccess(page.topics, page.isLastPage, page.deltaEnabled, page.cursor, page.facets, page.events)
                }
            }

            override fun onCallBackFailure(call: Call<ResponseBody>, response: Response<ResponseBody>?, t: Throwable?) {
                // No answer at all, or a server error, may pass when asked again; a refusal won't.
                fail(response == null || response.code() >= 500)
            }
        })
    }

    private fun fail(retryable: Boolean) {
        if (callback != null) {
            callback.onFeedFailed(retryable)
        } else {
            onFailure(retryable)
        }
    }

    open fun onSuccess(feedItems: ArrayList<*>?, isLastPage: Boolean, isFeedDeltaEnabled: Boolean?, cursor: String?,
                       facets: Map<*, *>?, eventsCollection: FeedEventsCollection?) {
        RxEventBus.post(FetchFeedSuccessEvent(feedItems, isLastPage, isFeedDeltaEnabled, cursor, facets, eventsCollection))
    }

    open fun onFailure(retryable: Boolean) {
        RxEventBus.post(FetchFeedFailedEvent(retryable))
    }

    class FetchFeedSuccessEvent(
        val feedItems: ArrayList<*>?,
        val isLastPage: Boolean,
        val isFeedDeltaEnabled: Boolean?,
        val cursor: String?,
        val facets: Map<*, *>?,
        val eventsCollection: FeedEventsCollection?
    )

    class FetchFeedFailedEvent(val retryable: Boolean)

    companion object {
        const val PAGE_SIZE = 20
        const val STORE_SIZE = 10
        const val FILTER_GIFT_CARDS = "giftcards"
        const val FILTER_NONE = "none"

        /**
         * The feed API of the current environment (the CUSTOM environment's saved feed URL included), at the feed
         * URL's host: that URL names the host's GraphQL path, and the feed API's paths are absolute.
         */
        @JvmStatic
        fun feedApi(): RakutenFeedApi =
            JalvatorUpdatedApis.getRetrofitBuilder(EndpointManager.getInstance().rakutenFeedUrl.toHttpUrl().resolve("/").toString()).build()
                .create(RakutenFeedApi::class.java)
    }
}
