package com.jalvator.adapter

import com.jalvator.data.StoreModel

/**
 * Event payload carrying the StoreModel behind a clicked hotel layout.
 */
class HotelLayoutClickedEvent(val storeModel: StoreModel)
