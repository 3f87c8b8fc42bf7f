package com.jalvator.api.model.feed.dls

import java.io.Serializable

/** The coupon sheet of a feed item, which a coupon destination carries to the feed screen. */
open class DsCouponModalData : Serializable
