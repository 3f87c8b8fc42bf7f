package com.jalvator.api.model.feed.dls

import com.jalvator.api.model.feed.TopicItemData
import com.jalvator.enums.TopicType

/**
 * Maps the design-system items of a feed answer (GraphQL nodes as maps) to the feed's topic items.
 */
interface IDsItemMapper {

    /** The items of a list of nodes, with the payloads of their events; null when there are none. */
    fun fromGqlList(gqlList: List<*>?, payloads: Map<String, Any?>?, itemType: TopicType): List<TopicItemData>?

    /** The item of one node, or null when the node holds none. */
    fun fromGqlModel(
        gqlModel: Map<String, Any?>?,
        itemType: TopicType,
        viewEventPayload: Map<String, Any?>?,
        clickEventPayload: Map<String, Any?>?,
        collection: FeedEventsCollection?
    ): TopicItemData?
}
