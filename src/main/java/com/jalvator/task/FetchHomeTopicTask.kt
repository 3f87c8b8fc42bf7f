/*
 * Adapts FetchTopicTask for the home screen: the callback goes to the superclass, and each result
 * hook reposts its arguments unchanged as a home topic event on RxEventBus.
 */
package com.jalvator.task

import com.jalvator.api.model.feed.TopicData
import com.valvilio.corebase.utils.RxEventBus

class FetchHomeTopicTask(callback: FetchTopicTask.TaskCallback?) : FetchTopicTask(callback) {

    override fun onFailure(retryable: Boolean) {
        RxEventBus.post(FetchHomeTopicFailedEvent(retryable))
    }

    override fun onSuccess(topicData: TopicData?, isDynamicTopic: Boolean, preferTitle: Boolean, feedItems: List<*>?, feedId: String?) {
        RxEventBus.post(FetchHomeTopicSuccessEvent(topicData, isDynamicTopic, preferTitle, feedItems, feedId))
    }
}
