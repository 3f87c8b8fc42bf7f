/*
 * Reacts to actions inside HTML in-app messages. The close, news-feed and other-URL handlers each
 * call BrazeFeatureConfig.suppressInAppMessages(). The news-feed and other-URL handlers also
 * record the HTML modal source and, when the message has extras, log an in-app conversion typed
 * HTML. Every handler returns false, and custom events trigger no suppression or tracking.
 */
package com.jalvator.feature.pushNotification;

import android.os.Bundle;

import com.braze.models.inappmessage.IInAppMessage;
import com.braze.ui.inappmessage.listeners.IHtmlInAppMessageActionListener;
import com.jalvator.R;
import com.jalvator.analytics.TrackingHelper;
import com.jalvator.enums.ModalName;

import java.util.Map;

public class AppboyHtmlInAppMessageActionListener implements IHtmlInAppMessageActionListener {
    @Override
    public void onCloseClicked(IInAppMessage inAppMessage, String urlString, Bundle bundle) {
        // Closing suppresses further messages but records no modal source and logs no conversion.
        BrazeFeatureConfig.suppressInAppMessages();
    }

    @Override
    public boolean onCustomEventFired(IInAppMessage inAppMessage, String urlString, Bundle bundle) {
        return false;
    }

    @Override
    public boolean onNewsfeedClicked(IInAppMessage inAppMessage, String urlString, Bundle bundle) {
        BrazeFeatureConfig.suppressInAppMessages();
        TrackingHelper tracking = TrackingHelper.getInstance();
        tracking.trackModalSource(ModalName.Companion.getString(R.string.tracking_event_html_modal_type_source_key));
        if (inAppMessage != null) {
            Map<String, String> extras = inAppMessage.getExtras();
            // Conversion logging needs the message's extras map; a null message, or one without
            // extras, is recorded only as a modal source.
            if (extras != null) {
                AppboyInAppMessagingHelper.logInAppConversion(inAppMessage, AppboyInAppMessagingHelper.MessageType.HTML, extras, false);
            }
        }
        return false;
    }

    @Override
    public boolean onOtherUrlAction(IInAppMessage inAppMessage, String urlString, Bundle bundle) {
        // Mirrors onNewsfeedClicked step for step: suppression first, then modal-source tracking,
        // then the conversion log with the same HTML type and false flag.
        BrazeFeatureConfig.suppressInAppMessages();
        TrackingHelper tracking = TrackingHelper.getInstance();
        tracking.trackModalSource(ModalName.Companion.getString(R.string.tracking_event_html_modal_type_source_key));
        if (inAppMessage != null) {
            Map<String, String> extras = inAppMessage.getExtras();
            if (extras != null) {
                AppboyInAppMessagingHelper.logInAppConversion(inAppMessage, AppboyInAppMessagingHelper.MessageType.HTML, extras, false);
            }
        }
        return false;
    }
}
