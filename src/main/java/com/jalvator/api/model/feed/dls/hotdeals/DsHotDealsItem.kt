package com.jalvator.api.model.feed.dls.hotdeals

import com.jalvator.api.model.feed.TopicItemData
import com.jalvator.api.model.feed.dls.DsCouponModalData

/** A hot deal of the design-system feed, with the coupon sheet it opens, if any. */
open class DsHotDealsItem(val couponModalData: DsCouponModalData? = null) : TopicItemData()
