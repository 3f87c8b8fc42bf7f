/*
 * Event posted when a month-featured banner is clicked, carrying the store.
 */
package com.jalvator.adapter

import com.jalvator.data.StoreModel

class MartFeaturedBannerClickedEvent(val storeModel: StoreModel) {

}
