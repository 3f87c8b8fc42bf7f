package com.jalvator.feature.onboarding.referAFriend.mapper;

import com.jalvator.api.responses.TellAFriendResponse;
import com.jalvator.feature.onboarding.referAFriend.model.ReferAFriend;

/**
 * Reads the refer-a-friend page of the tuner's response into the app's model. The page carries its
 * title, message, description, terms, bonus and image; the other values stay null.
 */
public final class ReferAFriendApiMapper {

    private ReferAFriendApiMapper() {
    }

    public static ReferAFriend map(TellAFriendResponse response) {
        ReferAFriend referAFriend = new ReferAFriend();
        referAFriend.title = response.getReferPageTitle();
        referAFriend.subtitle = response.getReferPageMessage();
        referAFriend.description = response.getReferPageDescription();
        referAFriend.shareMessage = response.getReferPageMessage();
        referAFriend.termsText = response.getConditionsText();
        referAFriend.referrerBonus = response.getReferBonusAmount();
        referAFriend.imageUrl = response.getReferPageImage3x();
        return referAFriend;
    }
}
