package com.valvilio.network.cashback.interstitials.model

import com.google.gson.annotations.SerializedName

/**
 * A tracking ticket as the FEC shopping call returns it: the ticket itself, with one link.
 */
class TrackingTicketFEC : TrackingTicket() {
    @SerializedName("link")
    override val link: String? = null
}
