package com.jalvator.feature.vertical.wallet.oldNative.event

import com.jalvator.usc.api.response.CreditCard

/**
 * Carries no data, so subscribers can only react to the event arriving.
 */
class CreditCardScanResultEvent() {
    // The scanned card is accepted but not kept by the event
    constructor(creditCard: CreditCard) : this()
}
