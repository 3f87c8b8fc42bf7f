/*
 * A snackbar callback that hands the card result back to AddCardWebViewFragment only once the
 * snackbar is shown, which also pops the fragment.
 */
package com.jalvator.feature.vertical.wallet.webPayVault.view

import com.jalvator.feature.vertical.wallet.webPayVault.config.navigation.AddCreditCardResultModel
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

internal class AddCardWebViewSnackbarCallback(
    private val fragment: AddCardWebViewFragment,
    private val creditCardResult: AddCreditCardResultModel
) : BaseTransientBottomBar.BaseCallback<Snackbar>() {

    /**
     * Runs on every onShown call. Dismissal is not handled.
     */
    override fun onShown(snackbar: Snackbar?) {
        fragment.returnCreditCardResult(creditCardResult)
    }
}
