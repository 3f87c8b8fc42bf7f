package com.jalvator.event;

/**
 * Asks the activity that shows the posting screen to finish with the given result code.
 */
public class FinishActivityRequestedEvent {
    private final int resultCode;

    public FinishActivityRequestedEvent(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
