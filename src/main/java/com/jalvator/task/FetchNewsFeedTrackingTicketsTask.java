/*
 * Specialises FetchMyJalvatorDetailsTrackingTask so that a tracking response is republished on the
 * RxEventBus as a news-feed event holding its ticket list. The empty case does nothing.
 */
package com.jalvator.task;

import com.jalvator.api.model.Ticket;
import com.jalvator.api.responses.TrackingTicketsResponse;
import com.jalvator.util.RxEventBus;

import java.util.List;

public class FetchNewsFeedTrackingTicketsTask extends FetchMyJalvatorDetailsTrackingTask {

    @Override
    protected void onTrackingResponse(TrackingTicketsResponse ticketsResponse) {
        // A null response posts nothing, the same as the empty case.
        if (ticketsResponse != null) {
            RxEventBus.post(new FetchNewsFeedTrackingSuccessEvent(ticketsResponse.getTickets()));
        }
    }

    @Override
    protected void onTrackingEmpty() {
    }

    public static class FetchNewsFeedTrackingSuccessEvent {

        private List<? extends Ticket> tickets;

        public FetchNewsFeedTrackingSuccessEvent(List<? extends Ticket> tickets) {
            this.tickets = tickets;
        }

        public List<? extends Ticket> getTickets() {
            return tickets;
        }
    }
}
