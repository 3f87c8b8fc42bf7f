/*
 * Event that carries one query string from the poster to its subscribers through getQuery.
 */
package com.jalvator.event;

public class SearchInitialQueryEvent {
    private String query;

    public SearchInitialQueryEvent(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
