/*
 * Gson reads the "store" array into legacy store responses, which getStoreList exposes as the base
 * list type.
 */
package com.valvilio.network.cashback.model.responses

import com.google.gson.annotations.SerializedName
import com.valvilio.network.cashback.model.Tier

class StoreListResponseLegacy : StoreListResponse() {
    @SerializedName("store")
    private var _storeList: List<StoreRewardResponseLegacy>? = null

    /**
     * Generics are erased at runtime, so the cast does not check the elements, which stay
     * StoreRewardResponseLegacy objects.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getStoreList(): List<StoreRewardResponse<Tier>>? = _storeList as List<StoreRewardResponse<Tier>>?
}
