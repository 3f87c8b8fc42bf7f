/*
 * Holds one mutable, nullable Bundle that Java code reads as a plain field.
 */
package com.jalvator.feature.vertical.wallet.webPayVault.event

import android.os.Bundle

class AddCardFragmentResultEvent {
    @JvmField
    var bundle: Bundle? = null
}
