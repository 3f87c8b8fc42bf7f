/*
 * Holds process-wide mutable state for the in-store modals: nullable display events for the omni
 * and credit-card sheets, plus a source, counters and a timestamp, all starting empty or zero.
 */
package com.jalvator.feature.vertical.inStore.omniModal.data

import com.jalvator.feature.vertical.inStore.omniModal.InStoreOmniModalBottomSheet
import com.jalvator.feature.vertical.inStore.omniModal.creditCard.InStoreCreditCardsModalBottomSheet

object InStoreModalHelper {
    var creditCardDisplayEvent: InStoreCreditCardsModalBottomSheet.DisplayEvent? = null
    var omniDisplayEvent: InStoreOmniModalBottomSheet.DisplayEvent? = null
    var lastSource: String = ""
    var displayCount: Int = 0
    var lastShownTime: Long = 0
    var shownCount: Int = 0
}
