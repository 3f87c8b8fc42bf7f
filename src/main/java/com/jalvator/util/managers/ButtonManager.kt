/*
 * Wraps the Button SDK. init configures it with the app's API key and sets the configured flag on
 * success. Every other call is skipped, or answered with an empty result, until that flag is true.
 * The flag and the retry count live in this singleton for the life of the process.
 */
package com.jalvator.util.managers

import android.content.Context
import com.jalvator.R
import com.jalvator.data.UserAccount
import com.usebutton.sdk.Button
import com.usebutton.sdk.purchasepath.PurchasePathListener
import com.usebutton.sdk.purchasepath.PurchasePathRequest
import timber.log.Timber

internal object ButtonManager {

    private var configured = false
    /**
     * Counts configure errors across all init calls and is never reset.
     */
    private var initRetryCount: Int = 0

    fun setConfigured(configured: Boolean) {
        this.configured = configured
    }

    fun isConfigured(): Boolean = configured

    fun init(context: Context) {
        Button.configure(context, context.getString(R.string.button_api_key), object : Button.OnConfigureListener {
            override fun onComplete(error: Throwable?) {
                if (error != null) {
                    // With the count starting at 0, the first two errors each start a new
                    // configure call (count 1, then 2), and the third only logs, so configure runs
                    // at most three times per process.
                    if (initRetryCount < 2) {
                        initRetryCount++;
                        Timber.w("Button initialization error[${initRetryCount}]")
                        init(context)
                    } else {
                        Timber.w("Button is not enabled!")
                    }
                    return
                }

                setConfigured(true)
            }
        })
    }

    fun updateUser() {
        if (configured) {
            Button.user().apply {
                setIdentifier(UserAccount.getInstance().getUserId())
                setAutofillEnabled(true)
            }
        }
    }

    fun clearAllData() {
        if (configured) {
            Button.clearAllData()
        }
    }

    fun fetchPurchasePath(rawMerchantUrl: String, trackingNumber: String, purchasePathListener: PurchasePathListener) {
        if (configured) {
            val purchasePathRequest = PurchasePathRequest(rawMerchantUrl)
            purchasePathRequest.setPubRef(trackingNumber)
            Button.purchasePath().fetch(purchasePathRequest, purchasePathListener)
        } else {
            // Callers always get onComplete, with null arguments when Button is not configured.
            purchasePathListener.onComplete(null, null)
        }
    }
}
