package com.jalvator.event;

/**
 * Shows or hides the host activity's full-screen progress spinner.
 */
public class ShowProgressSpinnerEvent {
    private final boolean show;

    public ShowProgressSpinnerEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
