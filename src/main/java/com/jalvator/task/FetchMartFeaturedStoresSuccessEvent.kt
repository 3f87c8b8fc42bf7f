/*
 * Posted by FetchMartFeaturedStoresTask carrying the store list it was given.
 */
package com.jalvator.task

import com.jalvator.api.responses.StorePromotionResponse

class FetchMartFeaturedStoresSuccessEvent(val stores: List<StorePromotionResponse>)
