/*
 * Models each navigation target the feed can emit as a serializable sealed hierarchy. The targets
 * are modals, direct screens, a refresh signal, and a sign-in step that wraps the destination to
 * continue to afterwards. Every direct destination carries topic data and may carry a topic item.
 */
package com.jalvator.feature.feed.domain.navigation

import com.jalvator.api.model.feed.TopicData
import com.jalvator.api.model.feed.TopicItemData
import com.jalvator.api.model.feed.dls.DsCouponModalData
import com.jalvator.api.model.feed.dls.DsTopicData
import com.jalvator.api.model.feed.dls.product.DsProductItem
import com.jalvator.feature.vertical.inStore.omniModal.data.InStoreOmniModalData
import java.io.Serializable

sealed class FeedDestination : Serializable {
    /**
     * submitDestination is typed as Direct, so submitting a modal cannot lead to another modal, a
     * refresh or a sign-in.
     */
    sealed class Modal : FeedDestination() {
        data class InStoreOmni(
            val omniData: InStoreOmniModalData,
            val submitDestination: Direct,
        ) : Modal()

        data class Coupon(
            val couponData: DsCouponModalData,
            val submitDestination: Direct,
        ) : Modal()

        data class Sort(
            val topicData: DsTopicData,
            val sortNameOptions: LinkedHashMap<*, *>,
        ) : Modal()
    }

    /**
     * topicItemData defaults to null here. Link overrides it as nullable and
     * MultipleProductDetails overrides it with a non-null product item.
     */
    sealed class Direct : FeedDestination() {
        abstract val topicData: TopicData
        open val topicItemData: TopicItemData? = null

        /**
         * Where user should go
         */
        data class Link(
            override val topicData: TopicData,
            override val topicItemData: TopicItemData? = null,
            val action: String? = topicItemData?.action ?: topicData.action,
        ) : Direct()

        data class Topic(
            override val topicData: TopicData,
            val hideFilters: Boolean = true,
        ) : Direct()

        data class MultipleProductDetails(
            override val topicData: TopicData,
            override val topicItemData: DsProductItem,
        ) : Direct()
    }

    /**
     * Indicates that the content must be refreshed
     */
    data object Refresh : FeedDestination()

    /**
     * pendingDestination accepts any FeedDestination, including another SignIn or a modal.
     */
    data class SignIn(
        val pendingDestination: FeedDestination
    ) : FeedDestination()
}
