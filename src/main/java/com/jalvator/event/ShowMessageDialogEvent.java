package com.jalvator.event;

/**
 * Shows a message dialog with an OK button; the texts are string resources.
 */
public class ShowMessageDialogEvent {
    private int titleResId;
    private int messageResId;

    public int getTitleResId() {
        return titleResId;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public int getMessageResId() {
        return messageResId;
    }

    public void setMessageResId(int messageResId) {
        this.messageResId = messageResId;
    }
}
