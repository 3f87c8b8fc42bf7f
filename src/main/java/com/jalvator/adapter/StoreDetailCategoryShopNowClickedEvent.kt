/*
 * Event carrying the Tier whose shop-now button was tapped on store detail.
 */
package com.jalvator.adapter

import com.jalvator.api.model.Tier

class StoreDetailCategoryShopNowClickedEvent(val tier: Tier)
