/*
 * Base for regional store lists; the signature allows a null list and null entries.
 */
package com.valvilio.network.cashback.model.responses

abstract class StoreDetailListResponse {
    abstract fun getStoreList(): List<StoreDetailResponse?>?
}
