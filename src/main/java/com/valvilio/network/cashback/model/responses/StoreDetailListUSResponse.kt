/*
 * Reads the singular "store" key, unlike the Canadian "stores". Returns an empty list when that
 * key is absent.
 */
package com.valvilio.network.cashback.model.responses

import com.google.gson.annotations.SerializedName

class StoreDetailListUSResponse : StoreDetailListResponse() {
    @SerializedName("store")
    private var storeList: List<StoreDetailUSResponse>? = null

    override fun getStoreList(): List<StoreDetailUSResponse> {
        return storeList ?: emptyList()
    }
}
