/*
 * Supplies views for Braze in-app messages. It first logs the message's impression when the extras
 * allow it, then hands view creation to AppboyInAppMessagingHelper, so the impression is logged
 * before the view exists.
 */
package com.jalvator.view;

import android.app.Activity;
import android.view.View;

import com.braze.models.inappmessage.IInAppMessage;
import com.braze.ui.inappmessage.IInAppMessageViewFactory;
import com.jalvator.util.AppboyInAppMessagingHelper;

import java.util.Map;

public class AppboyInAppMessageViewFactory implements IInAppMessageViewFactory {
    @Override
    public View createInAppMessageView(Activity activity, IInAppMessage inAppMessage) {

        Map<String, String> extras = inAppMessage.getExtras();
        // Messages without extras always log an impression
        if (extras != null ? AppboyInAppMessagingHelper.shouldTrack(extras) : true) {
            inAppMessage.logImpression();
        }

        return AppboyInAppMessagingHelper.createInAppMessageView(activity, inAppMessage);
    }
}
