package com.jalvator.api.responses;

import java.util.List;

/**
 * Contract shared by refer-a-friend screens. Each getter is expected to return text or an image
 * URL. The phone and tablet 2x getters return separate banner variants. The store detail getters
 * may reuse the page text, as the FEC subclass does.
 */
public abstract class TellAFriendResponse {

    /**
     * Value returned for absent text or URLs. ReferAFriendResponseFEC also returns it for the
     * description and 3x image, which its response never carries.
     */
    public static final String EMPTY_STRING = "";

    /**
     * Getter to retrieve scheduled refer a friend campaigns.
     *
     * @return List of scheduled campaigns
     */
    public abstract List<ScheduledCampaignResponse> getScheduledCampaigns();

    /**
     * Getter to retrieve page title.
     *
     * @return title string
     */
    public abstract String getReferPageTitle();

    /**
     * Getter to retrieve page description.
     *
     * @return description string
     */
    public abstract String getReferPageDescription();

    /**
     * Getter to retrieve page message.
     *
     * @return message string
     */
    public abstract String getReferPageMessage();

    /**
     * Getter to retrieve 3x Image URL.
     *
     * @return Image URL string
     */
    public abstract String getReferPageImage3x();

    /**
     * Getter to retrieve 2x Image URL.
     *
     * @return Image URL string
     */
    public abstract String getReferImagePhone2x();

    /**
     * Getter to retrieve 2x Image URL.
     *
     * @return Image URL string
     */
    public abstract String getReferImageTablet2x();

    /**
     * Getter to retrieve bonus amount.
     *
     * @return bonus amount string
     */
    public abstract String getReferBonusAmount();

    /**
     * Getter to retrieve title for store details screen.
     *
     * @return title string
     */
    public abstract String getReferStoreDetailTitle();

    /**
     * Getter to retrieve message for store details screen.
     *
     * @return message string
     */
    public abstract String getReferStoreDetailMessage();

    /**
     * Getter to retrieve conditions.
     *
     * @return condition string
     */
    public abstract String getConditionsText();
}
