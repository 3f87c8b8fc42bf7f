/*
 * Event posted when a featured store row is clicked, carrying the store.
 */
package com.jalvator.adapter

import com.jalvator.data.StoreModel

class MartFeaturedStoreClickedEvent(val storeModel:StoreModel) {
}
