package com.jalvator.event;

import java.io.Serializable;

/**
 * Asks the host to share a referral or a store. The channel picks the app to share with: 0 lets the member choose,
 * 1 SMS, 2 email, 3 Facebook.
 */
public class ShowShareDialogEvent implements Serializable {
    private final Serializable shareModel;
    private final int channel;

    public ShowShareDialogEvent(Serializable shareModel) {
        this(shareModel, 0);
    }

    public ShowShareDialogEvent(Serializable shareModel, int channel) {
        this.shareModel = shareModel;
        this.channel = channel;
    }

    public Serializable getShareModel() {
        return shareModel;
    }

    public int getChannel() {
        return channel;
    }
}
