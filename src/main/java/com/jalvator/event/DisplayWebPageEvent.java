package com.jalvator.event;

/**
 * Asks the host activity to show a web page with a title.
 */
public class DisplayWebPageEvent {
    private final String url;
    private final String title;

    public DisplayWebPageEvent(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
