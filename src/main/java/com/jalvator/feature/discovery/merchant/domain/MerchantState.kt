/*
 * Either a Success carrying title, feed id and feed args, or Error.
 */
package com.jalvator.feature.discovery.merchant.domain

sealed class MerchantState {

    data class Success(
        val title: String,
        val feedId: String,
        val feedArgs: Map<*, *>,
    ) : MerchantState()


    object Error : MerchantState()

}
