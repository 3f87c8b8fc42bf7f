/*
 * Legacy ticket whose link is the "@href" of the first entry in its "link" array, or null when
 * that array is missing or empty.
 */
package com.valvilio.network.cashback.interstitials.model

import com.google.gson.annotations.SerializedName

class TrackingTicketLegacy : TrackingTicket() {
    @SerializedName("link")
    private var links: List<Link>? = null

    override val link: String?
        get() = if (links == null || (links?.isEmpty() == true)) null else links!![0].link

    class Link {
        @SerializedName("@href")
        var link: String? = null
            private set
    }

}
