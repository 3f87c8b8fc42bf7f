/*
 * Gson-mapped holder for tickets read from the JSON "ticket" key; null when that key is absent.
 */
package com.valvilio.rewardsbrowser.cashback.api.interstitial

import com.google.gson.annotations.SerializedName

class TrackingTicketDetailsLegacy {
    @SerializedName("ticket")
    var tickets: List<TrackingTicketLegacy>? = null
        private set
}
