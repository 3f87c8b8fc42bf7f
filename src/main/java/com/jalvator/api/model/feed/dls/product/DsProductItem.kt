package com.jalvator.api.model.feed.dls.product

import com.jalvator.api.model.feed.TopicItemData
import com.jalvator.enums.TopicType

/**
 * A product tile of the design-system feed; one tile may stand for several products, which then
 * open a list of product details instead of a link.
 */
open class DsProductItem(
    id: String?,
    title: String?,
    itemType: TopicType?,
    action: String?,
    val hasMultipleProducts: Boolean = false,
) : TopicItemData(id = id, title = title, itemType = itemType, action = action)
