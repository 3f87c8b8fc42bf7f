/*
 * Gson-mapped ticket whose links come from the JSON "link" array, with each href read from
 * "@href".
 */
package com.valvilio.rewardsbrowser.cashback.api.interstitial

import com.google.gson.annotations.SerializedName

class TrackingTicketLegacy : TrackingTicket() {
    @SerializedName("link")
    private var links: MutableList<Link>? = null

    /**
     * Null when the list is missing or empty, or when the first entry or its href is null.
     */
    override fun getLink(): String? =
        links.takeUnless(MutableList<Link>?::isNullOrEmpty)?.get(0)?.link

    class Link {
        @SerializedName("@href")
        var link: String? = null
            private set
    }
}
