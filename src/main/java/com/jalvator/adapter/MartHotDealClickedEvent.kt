package com.jalvator.adapter

import com.jalvator.data.StoreModel

/**
 * Event carrying the store whose hot deal was clicked.
 */
class MartHotDealClickedEvent(val storeModel: StoreModel)
