package com.jalvator.task

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.jalvator.api.model.feed.TopicData
import com.jalvator.data.Feed
import com.jalvator.network.api.BaseCallBack
import com.jalvator.network.api.BaseService
import com.valvilio.corebase.utils.RxEventBus
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response

/**
 * Fetches a topic of the feed API: params[0] the feed that opened it (its topic id), params[1]
 * whether its title is preferred to the feed's. The topic, whether it is dynamic, its items and the
 * id of its feed go to the callback, else to [onSuccess]; a failure says whether asking again may
 * help.
 */
open class FetchTopicTask(private val callback: TaskCallback?) : BaseService<ResponseBody>() {

    interface TaskCallback {
        fun onTopicFetched(topicData: TopicData?, isDynamicTopic: Boolean, preferTitle: Boolean, feedItems: List<*>?, feedId: String?)

        fun onTopicFailed(retryable: Boolean)
    }

    /** A topic of the feed API. */
    private class TopicPage(
        @SerializedName("topic") val topic: TopicData?,
        @SerializedName("dynamic") val dynamic: Boolean,
        @SerializedName("items") val items: List<TopicData>?,
        @SerializedName("feedId") val feedId: String?
    )

    override fun beginServiceTask(vararg params: Any?) {
        val feed = params.getOrNull(0) as Feed?
        val preferTitle = params.getOrNull(1) as Boolean? ?: false
        call = FetchFeedTask.feedApi().getTopic(feed?.topicId ?: feed?.key ?: "")
        call.enqueue(object : BaseCallBack<ResponseBody>() {
            override fun onCallBackSuccess(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val page = try {
                    response.body()?.string()?.let { Gson().fromJson(it, TopicPage::class.java) }
                } catch (e: RuntimeException) {
                    null
                }
                if (page?.topic == null) {
                    fail(false)
                } else if (callback != null) {
                    callback.onTopicFetched(page.topic, page.dynamic, preferTitle, page.items, page.feedId)
                } else {
                    onSuccess(page.topic, page.dynamic, preferTitle, page.items, page.feedId)
                }
            }

            override fun onCallBackFailure(call: Call<ResponseBody>, response: Response<ResponseBody>?, t: Throwable?) {
                fail(response == null || response.code() >= 500)
            }
        })
    }

    private fun fail(retryable: Boolean) {
        if (callback != null) {
            callback.onTopicFailed(retryable)
        } else {
            onFailure(retryable)
        }
    }

    open fun onSuccess(topicData: TopicData?, isDynamicTopic: Boolean, preferTitle: Boolean, feedItems: List<*>?, feedId: String?) {
        RxEventBus.post(FetchTopicSuccessEvent(topicData, isDynamicTopic))
    }

    open fun onFailure(retryable: Boolean) {
        RxEventBus.post(FetchTopicFailedEvent(retryable))
    }
}
