/*
 * Payload wrapping the store of a tapped product, posted on RxEventBus when a product is tapped.
 */
package com.jalvator.adapter

import com.jalvator.data.StoreModel

class ProductLayoutClickedEvent(val storeModel: StoreModel)
