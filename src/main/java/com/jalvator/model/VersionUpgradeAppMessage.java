/*
 * Manually dismissed modal for the version upgrade message, whose getExtras returns a new map
 * holding only its message type value and shouldTrack "false" on every call.
 */
package com.jalvator.model;

import com.braze.enums.inappmessage.DismissType;
import com.braze.models.inappmessage.InAppMessageModal;
import com.jalvator.feature.pushNotification.AppboyInAppMessagingHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps InAppMessageModal for the Version Upgrade message
 */

public class VersionUpgradeAppMessage extends InAppMessageModal
{
    @Override
    public final Map getExtras()
    {
        Map map = new HashMap();
        map.put("appNotifType", AppboyInAppMessagingHelper.MessageType.VERSION_UPGRADE.getValue());
        map.put("shouldTrack", "false");
        return map;
    }

    public VersionUpgradeAppMessage()
    {
        super();
        // Manual dismissal is set in the constructor, so every instance starts with it.
        super.setDismissType(DismissType.MANUAL);
    }
}
