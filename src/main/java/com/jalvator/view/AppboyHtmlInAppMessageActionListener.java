/*
 * Handles taps inside Braze HTML in-app messages. Newsfeed clicks and other URL actions both
 * dismiss the current message, record a conversion on the modal named by a fixed string resource,
 * and then log a click through AppboyInAppMessagingHelper. Close clicks only dismiss the message.
 * Every callback that returns a value returns false.
 */
package com.jalvator.view;

import android.os.Bundle;

import com.braze.models.inappmessage.IInAppMessage;
import com.braze.ui.inappmessage.listeners.IHtmlInAppMessageActionListener;
import com.jalvator.R;
import com.jalvator.enums.ModalName;
import com.jalvator.util.AppboyHelper;
import com.jalvator.util.AppboyInAppMessagingHelper;
import com.jalvator.util.TrackingHelper;

import java.util.Map;

public class AppboyHtmlInAppMessageActionListener implements IHtmlInAppMessageActionListener {

    @Override
    public boolean onCustomEventFired(IInAppMessage inAppMessage, String customEventFiredInfo, Bundle user) {
        // Ignores custom events and returns false without acting.
        return false;
    }

    @Override
    public boolean onNewsfeedClicked(IInAppMessage inAppMessage, String newsfeedInfo, Bundle user) {
        AppboyHelper.dismissInAppMessage();
        TrackingHelper.getInstance().trackConvertOnModal(ModalName.Companion.getLabelForResourceId(R.string.ads_html_manage_tracking_scrn_nm));
        displayHtmlMessage(inAppMessage);
        return false;
    }

    @Override
    public boolean onOtherUrlAction(IInAppMessage inAppMessage, String otherUrlActionInfo, Bundle user) {
        AppboyHelper.dismissInAppMessage();
        TrackingHelper.getInstance().trackConvertOnModal(ModalName.Companion.getLabelForResourceId(R.string.ads_html_manage_tracking_scrn_nm));
        displayHtmlMessage(inAppMessage);
        return false;
    }

    @Override
    public void onCloseClicked(IInAppMessage inAppMessage, String actionInfo, Bundle user) {
        AppboyHelper.dismissInAppMessage();
    }

    private void displayHtmlMessage(IInAppMessage inAppMessage) {
        // A null message still gets dismissed and its conversion tracked by the caller, but no
        // click is logged.
        if (inAppMessage == null) {
            return;
        }

        Map<String, String> extras = inAppMessage.getExtras();
        // Click tracking needs the extras map, so a message without extras logs no click.
        if (extras != null) {
            AppboyInAppMessagingHelper.trackMessageClick(inAppMessage, AppboyInAppMessagingHelper.MessageType.HTML, extras, false);
        }
    }
}
