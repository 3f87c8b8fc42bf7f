/*
 * Callback contract for handing back the result model after a credit card has been added.
 */
package com.jalvator.feature.purchase.postpurchase

import com.jalvator.feature.vertical.wallet.webPayVault.config.navigation.AddCreditCardResultModel

interface DrawerActivityResultInterface {
    fun onCreditCardAdded(result: AddCreditCardResultModel)
}
