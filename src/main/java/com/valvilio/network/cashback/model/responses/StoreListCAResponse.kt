/*
 * A store list whose entries are parsed from the "stores" key as StoreRewardCAResponse items.
 */
package com.valvilio.network.cashback.model.responses

import com.google.gson.annotations.SerializedName
import com.valvilio.network.cashback.model.Tier

class StoreListCAResponse : StoreListResponse() {

    @SerializedName("stores")
    private var _storeList : List<StoreRewardCAResponse>? = null

    /**
     * Unchecked cast to the base return type. Generics are erased, so nothing is checked at
     * runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getStoreList() = _storeList as List<StoreRewardResponse<Tier>>?

}
