/*
 * At construction, passes any topic the model already holds straight into the sub-feed presenter,
 * wrapping the mapped topic in a success event as if it had just been fetched. The presenter
 * counts as empty exactly when the model has no topic.
 */
package com.jalvator.presenter

import com.jalvator.mapper.EngagerTopicStoreMapper
import com.jalvator.model.TopicFocusViewModel
import com.jalvator.task.FetchTopicSuccessEvent
import com.jalvator.view.FeedView

open class TopicFocusViewPresenter(private val topicFocusViewModel: TopicFocusViewModel, subFeedView: FeedView)
    : SubFeedPresenter(topicFocusViewModel, subFeedView) {

    init {
        val topic = topicFocusViewModel.getTopicData()
        if (topic != null)
            handleTopicFetched(FetchTopicSuccessEvent(EngagerTopicStoreMapper.map(topic), false))
    }

    override val isEmpty: Boolean
        get() = topicFocusViewModel.getTopicData() == null
}
