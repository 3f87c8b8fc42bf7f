package com.jalvator.feature.pushNotification;

import android.view.View;

import com.braze.ui.inappmessage.BrazeInAppMessageManager;

class AppboyInAppMessageView$1 implements View.OnClickListener {

    public final AppboyInAppMessagingHelper.MessageType messageType;

    public AppboyInAppMessageView$1(AppboyInAppMessagingHelper.MessageType messageType) {
        this.messageType = messageType;
    }

    /**
     * Any type other than BFCREFERRAL, including a null messageType, triggers the manager call
     * below.
     */
    @Override
    public void onClick(View v) {
        if (!AppboyInAppMessagingHelper.MessageType.BFCREFERRAL.equals(this.messageType)) {
            BrazeInAppMessageManager.getInstance().g(true);
        }
    }
}
