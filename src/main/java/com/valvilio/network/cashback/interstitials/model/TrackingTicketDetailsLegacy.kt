/*
 * Gson target that reads the "ticket" array into the list of legacy tracking tickets.
 */
package com.valvilio.network.cashback.interstitials.model

import com.google.gson.annotations.SerializedName

class TrackingTicketDetailsLegacy {
    @SerializedName("ticket")
    var tickets: List<TrackingTicketLegacy>? = null
        private set
}
