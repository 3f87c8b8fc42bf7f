/*
 * Posted by FetchLocalStoreNewStoresTask carrying the store list it was given.
 */
package com.jalvator.task

import com.jalvator.api.responses.StorePromotionResponse

class FetchLocalStoreNewStoresSuccessEvent(val stores: List<StorePromotionResponse>)
