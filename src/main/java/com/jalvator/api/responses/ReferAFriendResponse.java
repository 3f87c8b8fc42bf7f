/*
 * Refer-a-friend response that fills the getters of TellAFriendResponse from refer-prefixed JSON
 * keys. Each getter returns its deserialized string unchanged, or null when the key is absent. The
 * bonus amount stays a string, so no number parsing happens here. getScheduledCampaigns always
 * returns null, so code working through the base type must handle a null campaign list from this
 * subclass.
 */
package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReferAFriendResponse extends TellAFriendResponse {

    @SerializedName("referPageTitle")
    private String referPageTitle;

    @SerializedName("referPageMessage")
    private String referPageMessage;

    @SerializedName("referPageDescription")
    private String referPageDescription;

    @SerializedName("referBonusAmount")
    private String referBonusAmount;

    @SerializedName("referStoreDetailTitle")
    private String referStoreDetailTitle;

    @SerializedName("referStoreDetailMessage")
    private String referStoreDetailMessage;

    @SerializedName("referImagePhone2x")
    private String referImagePhone2x;

    @SerializedName("referImageTablet2x")
    private String referImageTablet2x;

    @SerializedName("referPageImage3x")
    private String referPageImage3x;

    /**
     * Exposed through getConditionsText rather than a getter of its own name.
     */
    @SerializedName("referTermsAndConditions")
    private String referTermsAndConditions;

    @Override
    public String getReferPageTitle() {
        return referPageTitle;
    }

    @Override
    public String getReferPageMessage() {
        return referPageMessage;
    }

    @Override
    public String getReferBonusAmount() {
        return referBonusAmount;
    }

    @Override
    public String getReferStoreDetailTitle() {
        return referStoreDetailTitle;
    }

    @Override
    public String getReferStoreDetailMessage() {
        return referStoreDetailMessage;
    }

    @Override
    public String getReferImagePhone2x() {
        return referImagePhone2x;
    }

    @Override
    public String getReferImageTablet2x() {
        return referImageTablet2x;
    }

    @Override
    public String getReferPageImage3x() {
        return referPageImage3x;
    }

    @Override
    public String getConditionsText() {
        return referTermsAndConditions;
    }

    @Override
    public String getReferPageDescription() {
        return referPageDescription;
    }

    @Override
    public List<ScheduledCampaignResponse> getScheduledCampaigns() {
        // No scheduled campaigns come from this response; the result is null rather than an empty
        // list.
        return null;
    }
}
