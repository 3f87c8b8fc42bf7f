package com.jalvator.api.model.feed.dls.sectionhero

import com.jalvator.api.model.feed.TopicItemData
import com.jalvator.api.model.feed.dls.DsCouponModalData

/** A section's hero banner of the design-system feed, with the coupon sheet it opens, if any. */
open class DsSectionHeroItem(val couponModalData: DsCouponModalData? = null) : TopicItemData()
