/*
 * Topic component model that turns an onboarding item click into a feed action. It takes a topic
 * key from the item's action string, looks the key up in the interactor's map and publishes the
 * matching custom topic to the shared repository.
 */
package com.jalvator.feature.feed.view.topic.onboarding

import android.net.Uri
import com.jalvator.api.model.feed.TopicData
import com.jalvator.api.model.feed.TopicItemData
import com.jalvator.feature.feed.domain.topic.DrOnboardingTopicClickInteractor
import com.jalvator.feature.feed.view.topic.DynamicRenderingTopicComponentModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

class DrOnboardingTopicComponentModel @AssistedInject constructor(
    @Assisted topicData: TopicData,
    private val clickInteractor: DrOnboardingTopicClickInteractor
) : DynamicRenderingTopicComponentModel {
    /**
     * The model holds nothing that needs releasing.
     */
    override fun release() {
    }

    override fun onItemClick(item: TopicItemData) {
        with(clickInteractor) {
            item.action?.let { action ->
                // the topic key is the action's last path segment, or the whole action if there is none
                val topicName = runCatching { Uri.parse(action).lastPathSegment }.getOrNull() ?: action
                // An unknown key is ignored, and so is a null action. For example, an action whose
                // last segment is payment_onboarding sets PaymentMethodOnboardingFeedAction.
                topicsByKey[topicName]?.let { customTopic ->
                    repository.setCurrentValue(customTopic)
                }
            }
        }
    }
}
