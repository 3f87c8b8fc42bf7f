/*
 * Immutable payload that wraps a single StoreModel as a click event.
 */
package com.jalvator.adapter

import com.jalvator.data.StoreModel

class MartWeeklyPopularProductClickedEvent (val storeModel: StoreModel)
