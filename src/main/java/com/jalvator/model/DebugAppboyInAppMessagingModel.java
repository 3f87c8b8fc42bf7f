/*
 * In-app modal for debug testing whose getExtras builds a fresh map on each call from three
 * layers: fixed sample fields chosen by the Type, shouldTrack set to "false", then any extras
 * given to setExtras. Because the set extras are added last, they override both earlier layers.
 */
package com.jalvator.model;

import com.braze.models.inappmessage.InAppMessageModal;
import com.jalvator.util.AppboyDeeplinkingHelper;
import com.jalvator.feature.pushNotification.AppboyInAppMessagingHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Constructs the appboy property fields required for testing each in-app message notification
 */
public class DebugAppboyInAppMessagingModel extends InAppMessageModal
{
    public enum Type
    {
        VERSION_UPGRADE,

        // INSTANT
        INSTANT_CASHBACK,

        // CLO
        CLO,

        // PROMO
        PROMO,

        // TARGETED CASH BACK
        TARGETED_CASH_BACK,

        // CASH BACK
        CASH_BACK,
        // BFCREFERRAL RAF
        BFCREFERRAL
    }

    /**
     * Holds the map passed to setExtras by reference, and getExtras copies its entries into a new
     * map rather than returning it.
     */
    public Map extras;
    public final Type type;

    public DebugAppboyInAppMessagingModel(final Type type)
    {
        this.type = type;
    }

    @Override
    public final Map getExtras()
    {
        Map map = new HashMap();
        // With a null type no type-specific fields are added, so the result holds only shouldTrack
        // and any set extras.
        if (this.type!=null)
        {
            // Each case sets appNotifType from the matching helper message type; CLO, PROMO,
            // TARGETED_CASH_BACK and BFCREFERRAL also add fixed sample fields, while
            // VERSION_UPGRADE and INSTANT_CASHBACK add only appNotifType.
            switch (this.type)
            {
                case VERSION_UPGRADE:
                    map.put("appNotifType", AppboyInAppMessagingHelper.MessageType.VERSION_UPGRADE.getValue());
                    break;

                case CLO:
                    map.put("appNotifType", AppboyInAppMessagingHelper.MessageType.CARD_LINKED_OFFER.getValue());
                    map.put("offerId", "JalvatorNetwork20-213");
                    map.put("storeIds", "10174");
                    break;

                case INSTANT_CASHBACK:
                    map.put("appNotifType", AppboyInAppMessagingHelper.MessageType.INSTANT_CASH_BACK.getValue());
                    break;

                case PROMO:
                    map.put("appNotifType", AppboyInAppMessagingHelper.MessageType.PROMO.getValue());
                    map.put("d", AppboyDeeplinkingHelper.Destination.STORE_DETAILS.getKey());
                    map.put("id", "8333");
                    map.put("description", "Promo Description.");
                    map.put("banner@3x", "https://images.example/uploads/sale-banner-background.jpg");
                    break;

                case TARGETED_CASH_BACK:
                    map.put("appNotifType", AppboyInAppMessagingHelper.MessageType.TARGETED_CASH_BACK.getValue());
                    map.put("storeId", "14027");
                    break;
                case BFCREFERRAL:
                    map.put("appNotifType", AppboyInAppMessagingHelper.MessageType.BFCREFERRAL.getValue());
                    map.put("abCampaignId", "123456789");
                    map.put("abCampaignName", "BFC REFERRAL RAF In-App Message");
                    map.put("paymentAmount", "45.25");
            }
        }

        map.put("shouldTrack", "false");

        if (this.extras!=null)
        {
            // Set extras are merged last, so a typed key shouldTrack with value "true" replaces
            // the default "false", and a typed appNotifType replaces the one chosen by the type.
            map.putAll(this.extras);
        }

        return map;
    }

    @Override
    public final void setExtras(final Map extras)
    {
        this.extras = extras;
    }
}
