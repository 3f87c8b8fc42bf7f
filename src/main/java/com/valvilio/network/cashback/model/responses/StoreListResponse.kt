/*
 * Base type that lets callers read a store list whatever its JSON layout.
 */
package com.valvilio.network.cashback.model.responses

import com.valvilio.network.cashback.model.Tier

abstract class StoreListResponse {
    abstract fun getStoreList() : List<StoreRewardResponse<Tier>>?
}
