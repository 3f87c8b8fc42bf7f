package com.jalvator.api.model.feed.dls.storeImage

import com.jalvator.api.model.feed.TopicItemData
import com.jalvator.api.model.feed.dls.DsCouponModalData

/** A store's image tile of the design-system feed, with the coupon sheet it opens, if any. */
open class DsStoreImageItem(val couponModalData: DsCouponModalData? = null) : TopicItemData()
