package com.jalvator.api.model.feed.dls.collection.mediaHero

import com.jalvator.api.model.feed.TopicItemData
import com.jalvator.api.model.feed.dls.DsCouponModalData

/** A collection's media hero of the design-system feed, with the coupon sheet it opens, if any. */
open class DsMediaHeroItem(val couponModalData: DsCouponModalData? = null) : TopicItemData()
