/*
 * Shared base for the merchant header mappers. fromGqlList unwraps the first GraphQL edge,
 * resolves its payloads and hands the node data to fromGqlModel. fromGqlModel rejects empty data,
 * runs MacroProcessor.parse and then calls the subclass's createItem. Both entry points are final,
 * so subclasses supply only createItem.
 */
package com.jalvator.feature.discovery.merchant.data

import com.jalvator.api.model.feed.TopicItemData
import com.jalvator.api.model.feed.dls.DsPayloads
import com.jalvator.api.model.feed.dls.FeedEventsCollection
import com.jalvator.api.model.feed.dls.IDsItemMapper
import com.jalvator.api.model.helper.MacroProcessor
import com.jalvator.enums.TopicType
import com.jalvator.fragment.GQLDesignSystemTopic

sealed class MerchantHeaderIDsItemMapper : IDsItemMapper {

    /**
     * Only the first list element is used, and it must be a GQLDesignSystemTopic.Edge or the cast
     * throws. A null at any step, or a null model result, returns null; otherwise the result is a
     * one-item list.
     */
    final override fun fromGqlList(
        gqlList: List<*>?,
        payloads: Map<String, Any?>?,
        itemType: TopicType
    ): List<TopicItemData>? = gqlList
        ?.firstOrNull()?.let { it as GQLDesignSystemTopic.Edge }
        ?.node?.fragments?.gqlDesignSystemItem
        ?.let { node ->
            val nodePayload = DsPayloads.getItemPayload(node, payloads)
            fromGqlModel(
                gqlModel = node.data,
                itemType = itemType,
                viewEventPayload = nodePayload?.viewEventPayload,
                clickEventPayload = nodePayload?.clickEventPayload,
                collection = FeedEventsCollection(node)
            )?.let { arrayListOf(it) }
        }

    final override fun fromGqlModel(
        gqlModel: Map<String, Any?>?,
        itemType: TopicType,
        viewEventPayload: Map<String, Any?>?,
        clickEventPayload: Map<String, Any?>?,
        collection: FeedEventsCollection?
    ): TopicItemData? {
        // A null or empty map returns null, so createItem only ever receives non-empty data.
        if (gqlModel.isNullOrEmpty())
            return null
        MacroProcessor.parse(dsGqlModelMap = gqlModel)
        return createItem(
            itemData = gqlModel,
            itemType = itemType,
            viewEventPayload = viewEventPayload,
            clickEventPayload = clickEventPayload,
            collection = collection
        )
    }

    abstract fun createItem(
        itemData: Map<String, Any?>,
        itemType: TopicType,
        viewEventPayload: Map<String, Any?>?,
        clickEventPayload: Map<String, Any?>?,
        collection: FeedEventsCollection?
    ): TopicItemData
}
