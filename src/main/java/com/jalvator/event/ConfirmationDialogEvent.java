package com.jalvator.event;

/**
 * The member answered a confirmation dialog opened with the given request code.
 */
public class ConfirmationDialogEvent {
    private final int requestCode;
    private final boolean confirmed;

    public ConfirmationDialogEvent(int requestCode, boolean confirmed) {
        this.requestCode = requestCode;
        this.confirmed = confirmed;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public boolean isConfirmed() {
        return confirmed;
    }
}
