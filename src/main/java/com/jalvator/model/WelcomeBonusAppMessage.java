/*
 * Braze modal in-app message for the welcome bonus. It must be dismissed manually and reports
 * fixed extras marking it as a welcome bonus message, not for tracking, and whether shopping was
 * under way when it was made.
 */
package com.jalvator.model;

import com.braze.enums.inappmessage.DismissType;
import com.braze.models.inappmessage.InAppMessageModal;
import com.jalvator.util.AppboyInAppMessagingHelper;

import java.util.HashMap;
import java.util.Map;

public class WelcomeBonusAppMessage extends InAppMessageModal {


    private boolean shoppingInProgress;


    public WelcomeBonusAppMessage() {
        super();
        // Manual dismissal is set in both constructors, so the modal stays up until the user
        // closes it.
        setDismissType(DismissType.MANUAL);
    }


    public WelcomeBonusAppMessage(boolean shoppingInProgress) {
        setDismissType(DismissType.MANUAL);
        this.shoppingInProgress = shoppingInProgress;
    }


    @Override
    public Map<String, String> getExtras() {
        // A fresh map is built on every call from the current flag, so edits to a returned map do
        // not carry over; every value is a string, including "false" and the flag's "true" or
        // "false".
        final Map<String, String> m = new HashMap<>();
        m.put("appNotifType", AppboyInAppMessagingHelper.MessageType.WELCOME_BONUS.getCode());
        m.put("shouldTrack", "false");
        m.put("shoppingInProgress", String.valueOf(shoppingInProgress));


        return m;
    }
}
