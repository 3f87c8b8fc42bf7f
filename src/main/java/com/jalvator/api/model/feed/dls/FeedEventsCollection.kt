package com.jalvator.api.model.feed.dls

import java.io.Serializable

/**
 * The analytics events that a feed page, or one of its items, carries by name (a view event, a click event), each
 * with its payload.
 */
class FeedEventsCollection(val events: Map<String, Map<String, Any?>?>? = null) : Serializable
