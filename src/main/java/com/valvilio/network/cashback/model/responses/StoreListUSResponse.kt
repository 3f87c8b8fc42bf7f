/*
 * A store list read from the singular "store" key, holding StoreRewardUSResponse items.
 */
package com.valvilio.network.cashback.model.responses

import com.google.gson.annotations.SerializedName
import com.valvilio.network.cashback.model.Tier

class StoreListUSResponse : StoreListResponse() {

    @SerializedName("store")
    private var _storeList : List<StoreRewardUSResponse>? = null

    /**
     * Unchecked cast to the base return type. Generics are erased, so nothing is checked at
     * runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getStoreList() = _storeList as List<StoreRewardResponse<Tier>>?

}
