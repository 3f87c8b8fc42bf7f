/*
 * Wraps a nullable DsPageHeroItem so it can be passed around as an InStoreListItem.
 */
package com.jalvator.feature.vertical.inStore.hub.model

import com.jalvator.api.model.feed.dls.pagehero.DsPageHeroItem

class InStorePageHeroBanner(val heroItem: DsPageHeroItem?) : InStoreListItem
