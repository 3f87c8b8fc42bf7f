package com.jalvator.event;

/**
 * Opens a link that belongs to another installed app.
 */
public class LaunchAppLinkEvent {
    private final String url;

    public LaunchAppLinkEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
