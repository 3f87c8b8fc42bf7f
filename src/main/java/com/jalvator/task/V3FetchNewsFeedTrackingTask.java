package com.jalvator.task;

import com.jalvator.api.responses.TrackingTicketsResponse;
import com.jalvator.util.RxEventBus;

/**
 * Fetches tracking tickets for the News Feed and posts them once a response is received.
 */
public class V3FetchNewsFeedTrackingTask extends V3FetchMyJalvatorDetailsTrackingTask {

    public V3FetchNewsFeedTrackingTask(boolean requireAuth, boolean handleAuthResult, int lastIndex, int total,
            int listIndex, String filterByStatus) {
        super(requireAuth, handleAuthResult, lastIndex, total, listIndex, filterByStatus);
    }

    @Override
    protected void onTrackingResponse(TrackingTicketsResponse response) {
        // A null response posts nothing.
        if (response != null) {
            RxEventBus.post(new FetchNewsFeedTrackingTicketsTask.FetchNewsFeedTrackingSuccessEvent(response.getTickets
                    ()));
        }
    }

    /**
     * This task posts no failure event, so news feed subscribers only ever receive the success
     * event.
     */
    @Override
    protected void notifyFailure() {
        // Intentionally left blank
    }
}
