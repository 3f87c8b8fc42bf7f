/*
 * Chooses the Direct destination for a topic item. A non-null action wins, then a product item
 * with multiple products gets MultipleProductDetails, and anything else becomes a Link.
 */
package com.jalvator.feature.feed.domain.navigation

import com.jalvator.api.model.feed.TopicData
import com.jalvator.api.model.feed.TopicItemData
import com.jalvator.api.model.feed.dls.product.DsProductItem
import com.jalvator.feature.feed.domain.AuthStateRepository
import com.jalvator.feature.feed.domain.navigation.FeedDestination.Direct
import com.jalvator.feature.feed.domain.navigation.FeedDestination.Direct.MultipleProductDetails
import javax.inject.Inject

class FeedDestinationFactory @Inject constructor(
    val authStateRepository: AuthStateRepository
) {

    companion object {

        fun createDestination(
            topicData: TopicData,
            topicItem: TopicItemData,
            action: String?
        ): FeedDestination.Direct {
            // For example, with a null action and a DsProductItem whose hasMultipleProducts is
            // false, this yields Link(topicData, topicItem). Its action then defaults to
            // topicItem.action, or topicData.action if that is null.
            return when {
                action != null -> Direct.Link(topicData, topicItem, action)
                topicItem is DsProductItem && topicItem.hasMultipleProducts -> {
                    MultipleProductDetails(topicData, topicItem)
                }

                else -> Direct.Link(topicData, topicItem)
            }
        }
    }
}
