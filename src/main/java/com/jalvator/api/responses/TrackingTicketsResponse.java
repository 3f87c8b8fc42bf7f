package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;
import com.jalvator.api.model.Ticket;

import java.util.List;

/**
 * The member's shopping trips, as both shopping-trips calls (FEC and V3) return them; null when
 * the payload has no "trackingTickets".
 */
public class TrackingTicketsResponse {

    @SerializedName("trackingTickets")
    private List<Ticket> tickets;

    public List<? extends Ticket> getTickets() {
        return tickets;
    }
}
