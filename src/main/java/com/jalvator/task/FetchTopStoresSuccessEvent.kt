package com.jalvator.task

import com.jalvator.api.responses.StorePromotionResponse

/**
 * A success event raised after a FetchTopStoresTask service resolves.
 *
 * @property stores The fetched top stores returned by the Tuner API
 *
 * @see [FetchTopStoresTask]
 */
class FetchTopStoresSuccessEvent(val stores: List<StorePromotionResponse>)
