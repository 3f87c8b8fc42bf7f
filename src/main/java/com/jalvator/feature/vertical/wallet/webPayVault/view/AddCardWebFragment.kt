/*
 * Provides Fragment extensions for the add-card flow. One listens for the card result that
 * AddCardWebViewFragment posts under the shared request key. The other builds a confirmation
 * snackbar whose action dismisses it.
 */
package com.jalvator.feature.vertical.wallet.webPayVault.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import com.jalvator.R
import com.jalvator.feature.vertical.wallet.webPayVault.config.navigation.AddCreditCardResultModel
import com.jalvator.util.Snack
import com.jalvator.util.SnackbarHelper
import java.util.Locale

/**
 * The request key and the result key must match those in returnCreditCardResult. getParcelable
 * yields null when the bundle lacks the result.
 */
fun Fragment.setResultListener(onResult: (Any?) -> Unit) = setFragmentResultListener("feature_add_cc_request_key") { _, bundle ->
    onResult(bundle.getParcelable<AddCreditCardResultModel>("feature_add_cc_result"))
}

fun Fragment.showSnackbar(message: String = getString(R.string.snackbar_message_card_added)) {
    val buttonTitle: String = getString(R.string.got_it).uppercase(Locale.getDefault())

    val snack = Snack.Builder(message)
        .setActionOption(buttonTitle)
        .setBackgroundType(Snack.Style.BLACK)
        .build()

    // If the fragment is detached, activity is null, no snackbar is obtained, and no action is
    // set.
    val snackbar = activity?.let {
        SnackbarHelper.getSnackbar(it, snack)
    }

    snackbar?.setAction(buttonTitle) { snackbar.dismiss() }
}
