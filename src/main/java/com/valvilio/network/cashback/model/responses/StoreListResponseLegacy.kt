package com.valvilio.network.cashback.model.responses

import com.google.gson.annotations.SerializedName
import com.valvilio.network.cashback.model.Tier

class StoreListResponseLegacy : StoreListResponse() {
    @SerializedName("store")
    private var _storeList: List<StoreRewardResponseLegacy>? = null

    /**
     * Gson fills _storeList from "store"; its legacy items are exposed under the base response
     * type.
     */
    override val storeList: List<StoreRewardResponse<Tier>>
        get() = _storeList as List<StoreRewardResponse<Tier>>
}
