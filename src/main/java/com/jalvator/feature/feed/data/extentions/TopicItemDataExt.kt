/*
 * Reads coupon modal data from topic items of five specific types, each of which has its own
 * couponModalData property.
 */
package com.jalvator.feature.feed.data.extentions

import com.jalvator.api.model.feed.TopicItemData
import com.jalvator.api.model.feed.dls.DsCouponModalData
import com.jalvator.api.model.feed.dls.collection.mediaHero.DsMediaHeroItem
import com.jalvator.api.model.feed.dls.hotdeals.DsHotDealsItem
import com.jalvator.api.model.feed.dls.pagehero.DsPageHeroItem
import com.jalvator.api.model.feed.dls.sectionhero.DsSectionHeroItem
import com.jalvator.api.model.feed.dls.storeImage.DsStoreImageItem

/**
 * A smart cast in each branch reads the same-named property from unrelated types. A null receiver
 * or any other type yields null, so a new type needs its own branch.
 */
internal fun TopicItemData?.findCouponModalData(): DsCouponModalData? {
return when (this) {
    is DsPageHeroItem -> couponModalData
    is DsSectionHeroItem -> couponModalData
    is DsStoreImageItem -> couponModalData
    is DsHotDealsItem -> couponModalData
    is DsMediaHeroItem -> couponModalData
    else -> null
}
}
