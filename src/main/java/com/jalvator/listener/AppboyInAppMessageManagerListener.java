/*
 * Decides for each Braze in-app message whether to show it now, keep it for later, or drop it.
 * While a browser-started timestamp is stored, messages of a known type other than the welcome
 * bonus are kept for later; every other message is sorted by
 * AppboyInAppMessagingHelper.validateMessage. A silent campaign message is never shown as a popup:
 * its impression is logged and a campaign screen is opened through RxEventBus. The displayed flag
 * is set when a message is allowed to show and cleared on dismissal, and other code can read or
 * overwrite it.
 */
package com.jalvator.listener;

import android.os.Bundle;

import com.braze.models.inappmessage.IInAppMessage;
import com.braze.models.inappmessage.IInAppMessageImmersive;
import com.braze.models.inappmessage.IInAppMessageWithImage;
import com.braze.models.inappmessage.MessageButton;
import com.braze.ui.inappmessage.InAppMessageCloser;
import com.braze.ui.inappmessage.InAppMessageOperation;
import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener;
import com.jalvator.R;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.fragment.PersonalizedPushCampaignFragment;
import com.jalvator.util.AppboyHelper;
import com.jalvator.util.AppboyInAppMessagingHelper;
import com.jalvator.util.DeepLinkingHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.SharedPreferencesHelper;

import java.util.Map;

/**
 * Braze in-app message listener that validates messages before they are presented and holds
 * them back while the browser-started timestamp is stored.
 */

public class AppboyInAppMessageManagerListener implements IInAppMessageManagerListener
{
    /**
     * True from the moment a VALID message is allowed to show until it is dismissed or
     * setDisplayed changes it.
     */
    private boolean displayed;

    @Override public InAppMessageOperation beforeInAppMessageDisplayed(IInAppMessage inAppMessage)
    {
        //Hold back every message except the welcome bonus while the browser-started timestamp is stored
        if (SharedPreferencesHelper.getSharedPreferences().contains("browser_started_timestamp") && isSupportedMessage(inAppMessage))
        {
            // DISPLAY_LATER leaves the message with Braze to be offered again later, not dropped.
            return InAppMessageOperation.DISPLAY_LATER;
        }
        // Validation runs only after the timestamp hold-back, so held messages are never validated
        // here.
        AppboyInAppMessagingHelper.ValidState stateCode = AppboyInAppMessagingHelper.validateMessage(inAppMessage);

        switch (stateCode)
        {
            case VALID:
            {
                // Set before the message is actually drawn, so getDisplayed reports true as soon
                // as display is approved.
                displayed = true;
                return InAppMessageOperation.DISPLAY_NOW;
            }
            case NOT_READY:
            {
                // Posts an event so other code learns that a message is waiting, then keeps the
                // message for later.
                RxEventBus.post(new BrazeDisplayLaterEvent());
                return InAppMessageOperation.DISPLAY_LATER;
            }
            // There is no return in this case, so after launching the campaign screen it falls
            // through to DISCARD.
            case SILENT_PPC:
            {
                if (inAppMessage != null)
                {
                    String title = null;
                    /*
                     * Only immersive messages carry a header.
                     */
                    if (inAppMessage instanceof IInAppMessageImmersive)
                    {
                        title = ((IInAppMessageImmersive) inAppMessage).getHeader();
                    }
                    Map<String,String> extras = inAppMessage.getExtras();
                    if (extras != null)
                    {
                        /*
                         * The message itself is discarded, so the impression is logged here and the
                         * campaign is opened in its own screen.
                         */
                        inAppMessage.logImpression();

                        Bundle data = new Bundle();
                        // The campaign id is read from the "ebCampaignId" extra through
                        // AppboyHelper.getLongParameter.
                        data.putLong("campaign_id", AppboyHelper.getLongParameter(extras, "ebCampaignId"));
                        data.putString("title", title);
                        data.putString("description", inAppMessage.getMessage());
                        // Only messages with an image carry one (Braze's IInAppMessageWithImage).
                        data.putString("banner_url", inAppMessage instanceof IInAppMessageWithImage
                                ? ((IInAppMessageWithImage) inAppMessage).getImageUrl() : null);
                        // The same string resource marks the source in the bundle and in the
                        // launch event.
                        data.putInt("EXTRA_SOURCE", R.string.in_app_campaign);

                        // The screen is launched only when the message has extras; a message
                        // without extras is dropped with no impression logged.
                        RxEventBus.post(new LaunchFragmentEvent(PersonalizedPushCampaignFragment.class, data, R.string.in_app_campaign));
                    }
                }
            }
        }

        // Reached by SILENT_PPC and by any state that has no case of its own above.
        return InAppMessageOperation.DISCARD;
    }

    @Deprecated public boolean onInAppMessageReceived(IInAppMessage inAppMessage)
    {
        return false;
    }

    @Override public boolean onInAppMessageClicked(IInAppMessage inAppMessage, InAppMessageCloser inAppMessageCloser)
    {
        return true;
    }

    @Override
    public boolean onInAppMessageButtonClicked(IInAppMessage inAppMessage, MessageButton messageButton, InAppMessageCloser inAppMessageCloser)
    {
        return true;
    }

    @Override public void onInAppMessageDismissed(IInAppMessage inAppMessage)
    {
        // Dismissal resets the flag that the VALID case set.
        displayed = false;
    }

    public boolean getDisplayed()
    {
        return displayed;
    }

    public void setDisplayed(boolean displayed)
    {
        this.displayed = displayed;
    }


    /**
     * Returns true only when the extras carry an "appNotifType" code that maps to a type other
     * than WELCOME_BONUS. A null message, missing extras or a code that maps to no type gives
     * false, so such messages skip the hold-back and go straight to validation.
     */
    private boolean isSupportedMessage(IInAppMessage inAppMessage)
    {
        Map<String,String> extras = null;
        if (inAppMessage != null)
        {
            extras = inAppMessage.getExtras();
        }

        AppboyInAppMessagingHelper.MessageType type = null;

        if (extras != null)
        {
            type = AppboyInAppMessagingHelper.MessageType.fromCode(DeepLinkingHelper.getParameter(extras, "appNotifType"));
        }

        return type != null && type != AppboyInAppMessagingHelper.MessageType.WELCOME_BONUS;
    }

    /**
     * Carries no data; receivers learn only that a message was kept for later.
     */
    public static class BrazeDisplayLaterEvent
    {
    }
}
