/*
 * Reads the "stores" array of Canadian details and returns an empty list, never null, when it is
 * absent.
 */
package com.valvilio.network.cashback.model.responses

import com.google.gson.annotations.SerializedName

class StoreDetailListCAResponse : StoreDetailListResponse() {
    @SerializedName("stores")
    private var storeList: List<StoreDetailCAResponse>? = null

    override fun getStoreList(): List<StoreDetailResponse> {
        return storeList ?: emptyList()
    }
}
