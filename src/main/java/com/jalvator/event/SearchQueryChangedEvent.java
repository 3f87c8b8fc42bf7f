package com.jalvator.event;

/**
 * The text in a list's search box changed.
 */
public class SearchQueryChangedEvent {
    private final String query;

    public SearchQueryChangedEvent(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
