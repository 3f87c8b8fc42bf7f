/*
 * Holds one mutable, nullable Bundle that Java code reads as a plain field.
 */
package com.jalvator.feature.vertical.wallet.oldNative.event

import android.os.Bundle

class UpdateMyWalletListEvent {
    @JvmField
    var bundle: Bundle? = null
}
