package com.jalvator.api.model.feed.dls.pagehero

import com.jalvator.api.model.feed.TopicItemData
import com.jalvator.api.model.feed.dls.DsCouponModalData

/** The page's hero banner of the design-system feed, with the coupon sheet it opens, if any. */
open class DsPageHeroItem(val couponModalData: DsCouponModalData? = null) : TopicItemData()
