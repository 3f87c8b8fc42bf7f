package com.jalvator.event;

/**
 * Opens a page in the device's browser instead of the in-app one.
 */
public class LaunchNativeBrowserEvent {
    private final String url;

    public LaunchNativeBrowserEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
