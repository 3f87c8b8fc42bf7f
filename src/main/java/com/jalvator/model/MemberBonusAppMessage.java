/*
 * Manually dismissed modal for the member bonus message, whose getExtras reports a fixed message
 * type, shouldTrack "false", the store model id and a navigation id, all as strings.
 */
package com.jalvator.model;

import com.braze.enums.inappmessage.DismissType;
import com.braze.models.inappmessage.InAppMessageModal;
import com.jalvator.feature.pushNotification.AppboyInAppMessagingHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps InAppMessageModal for the Membership Bonus campaign
 */
public class MemberBonusAppMessage extends InAppMessageModal
{
    public final long navigationId;
    /**
     * Stays 0 when built with the no-argument constructor, so storeModels is then sent as "0".
     */
    public long storeModelId;

    /**
     * Instantiates MemberBonusAppMessage
     *
     * @param storeModelId Store Model Id
     */
    public MemberBonusAppMessage(final long storeModelId)
    {
        super.setDismissType(DismissType.MANUAL);
        this.storeModelId = storeModelId;
        navigationId = 22932;
    }

    /**
     * Instantiates MemberBonusAppMessage
     */
    public MemberBonusAppMessage()
    {
        super.setDismissType(DismissType.MANUAL);
        navigationId = 23110;
    }

    @Override
    public final Map getExtras()
    {
        // Built fresh on each call from the fields: for new MemberBonusAppMessage(42) it holds
        // storeModels "42" and navigationId "22932".
        Map map = new HashMap();
        map.put("appNotifType", AppboyInAppMessagingHelper.MessageType.MEMBER_BONUS.getValue());
        map.put("shouldTrack", "false");
        map.put("storeModels", String.valueOf(this.storeModelId));
        map.put("navigationId", String.valueOf(navigationId));

        return map;
    }
}
