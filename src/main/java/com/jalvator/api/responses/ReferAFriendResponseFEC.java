/*
 * Maps the refer-a-friend JSON reply onto the TellAFriendResponse contract, with Gson filling each
 * field from the key named in its annotation. The text getters read the nested referralDetails
 * object and return EMPTY_STRING when that object, a nested object or the value itself is null, so
 * they never hand back null. The store-detail title and message reuse the page title and message,
 * while the page description and 3x image are always empty. Two status flags are read from the
 * "android" entry of their JSON objects and default to false. The mobile referral details, sign-up
 * bonus, merchant settings and scheduled campaigns are returned as parsed and may be null.
 */
package com.jalvator.api.responses;

import com.jalvator.api.model.MerchantSetting;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReferAFriendResponseFEC extends TellAFriendResponse
{
    /**
     * Source for the page title, message, bonus amount, images and conditions; null when
     * "referralDetails" is absent, and every getter that reads it checks for that first.
     */
    @SerializedName("referralDetails")
    private ReferAFriend referAFriend;
    /**
     * Has no annotation, so Gson reads it from the "signUpBonus" key.
     */
    private SignUpBonus signUpBonus;
    @SerializedName("mobileReferralDetails")
    private ReferAFriendResponse referAFriendResponse;
    @SerializedName("customMerchantSettings")
    private List<MerchantSetting> merchantSettings;
    @SerializedName("rakutenModeDisabled")
    private RakutenModeStatus rakutenModeStatus;
    @SerializedName("rakutenTransitionMessageDisabled")
    private RakutenTransitionMessageStatus rakutenTransitionMessageStatus;

    /**
     * Read from the "scheduledCampaigns" key and returned as parsed, so it may be null.
     */
    private List<ScheduledCampaignResponse> scheduledCampaigns;

    @Override
    public List<ScheduledCampaignResponse> getScheduledCampaigns() {
        return scheduledCampaigns;
    }

    public ReferAFriendResponse getReferAFriendResponse() { return referAFriendResponse; }

    /**
     * A null details object and a null title both give EMPTY_STRING; the message and bonus amount
     * getters below follow the same pattern.
     */
    public String getReferPageTitle() {
        if (referAFriend != null) {
            final String pageTitle = referAFriend.getReferPageTitle();
            return pageTitle == null ? EMPTY_STRING : pageTitle;
        }
        return EMPTY_STRING;
    }

    public String getReferPageMessage() {

        if (referAFriend != null) {
            final String pageMessage = referAFriend.getReferPageMessage();
            return pageMessage == null ? EMPTY_STRING : pageMessage;
        }
        return EMPTY_STRING;
    }

    public String getReferBonusAmount() {
        if (referAFriend != null) {
            final String bonusAmount = referAFriend.getReferBonusAmount();
            return bonusAmount == null ? EMPTY_STRING : bonusAmount;
        }
        return EMPTY_STRING;
    }

    /**
     * Getter to retrieve page description.
     * The FEC response has no page description.
     *
     * @return empty string
     */
    public String getReferPageDescription() {
        return EMPTY_STRING;
    }

    /**
     * Shares the page title, so a change to the title mapping also changes what the store detail
     * screen shows.
     */
    public String getReferStoreDetailTitle() {
        return getReferPageTitle();
    }

    public String getReferStoreDetailMessage() {
        return getReferPageMessage();
    }

    /**
     * A missing details object, images object or phone URL each leave the empty default in place.
     */
    public String getReferImagePhone2x() {
        String imageUrl = EMPTY_STRING; // Empty as default

        if (referAFriend != null && referAFriend.getImages() != null) {
            final ReferAFriend.ReferAFriendImages images = referAFriend.getImages();
            if (images != null) {
                final String url = images.getReferImagePhone2x();
                imageUrl = url == null ? EMPTY_STRING : url;
            }
        }
        return imageUrl;
    }

    public String getReferImageTablet2x() {
        String imageUrl = EMPTY_STRING; // Empty as default

        if (referAFriend != null && referAFriend.getImages() != null) {
            final ReferAFriend.ReferAFriendImages images = referAFriend.getImages();
            if (images != null) {
                final String url = images.getReferImageTablet2x();
                imageUrl = url == null ? EMPTY_STRING : url;
            }
        }
        return imageUrl;
    }

    /**
     * Getter to retrieve 3x Image URL.
     * The FEC response has no 3x image.
     *
     * @return empty string
     */
    public String getReferPageImage3x() {
        return EMPTY_STRING;
    }

    /**
     * Only the conditions text is read here; the link in the same object is not used by any getter
     * of this class.
     */
    public String getConditionsText() {
        if (referAFriend != null && referAFriend.getConditions() != null) {
            final ReferAFriend.Conditions conditions = referAFriend.getConditions();
            if (conditions != null) {
                final String text = conditions.getText();
                return text == null ? EMPTY_STRING : text;
            }
        }
        return EMPTY_STRING;
    }

    public SignUpBonus getSignUpBonus() { return signUpBonus; }

    public List<MerchantSetting> getMerchantSettings() {
        return merchantSettings;
    }

    /**
     * False when the mode-disabled JSON object is absent or when its "android" entry is missing or
     * null.
     */
    public boolean isRakutenModeDisabled() {
        return rakutenModeStatus != null && rakutenModeStatus.isRakutenModeDisabled();
    }

    public boolean shouldDisableTransitionMessage() {
        return rakutenTransitionMessageStatus != null && rakutenTransitionMessageStatus.isTransitionMessageDisabled();
    }

    /**
     * Gson fills only the "android" entry of the JSON object and ignores any other keys in it.
     */
    private class RakutenModeStatus {
        @SerializedName("android")
        private Boolean rakutenModeDisabled;

        public boolean isRakutenModeDisabled() {
            return rakutenModeDisabled != null && rakutenModeDisabled;
        }
    }

    private class RakutenTransitionMessageStatus {
        @SerializedName("android")
        private Boolean transitionMessageDisabled;

        /**
         * Although the return type is Boolean, the expression never yields null: a missing or null
         * entry gives false.
         */
        public Boolean isTransitionMessageDisabled() {
            return transitionMessageDisabled != null && transitionMessageDisabled;
        }
    }

    /**
     * The bonus amount stays a string exactly as sent, and the promotions list may be null when
     * the key is absent.
     */
    public static class SignUpBonus {

        @SerializedName("bonusAmount")
        private String bonusAmount;
        @SerializedName("bonusPromotion")
        private List<AppSettingsResponse.BonusPromotion> bonusPromotion;

        public String getBonusAmount() {
            return bonusAmount;
        }

        public List<AppSettingsResponse.BonusPromotion> getBonusPromotions() {
            return bonusPromotion;
        }
    }

    /**
     * Plain holder for the "referralDetails" JSON; its getters may return null, and the outer
     * class turns those nulls into empty strings.
     */
    public static class ReferAFriend {

        @SerializedName("title")
        private String referPageTitle;
        @SerializedName("message")
        private String referPageMessage;
        @SerializedName("bonusAmount")
        private String referBonusAmount;
        @SerializedName("images")
        private ReferAFriendImages images;
        @SerializedName("conditions")
        private Conditions conditions;

        public String getReferPageTitle() {
            return referPageTitle;
        }

        public String getReferPageMessage() {
            return referPageMessage;
        }

        public String getReferBonusAmount() {
            return referBonusAmount;
        }

        public ReferAFriendImages getImages() {
            return images;
        }

        public Conditions getConditions() {
            return conditions;
        }

        /**
         * The tablet key has exactly twice the width and height of the phone key: 1180x528 against
         * 590x264.
         */
        protected static class ReferAFriendImages {

            @SerializedName("banner-590x264")
            private String referImagePhone2x;

            @SerializedName("banner-1180x528")
            private String referImageTablet2x;

            public String getReferImagePhone2x() {
                return referImagePhone2x;
            }

            public String getReferImageTablet2x() {
                return referImageTablet2x;
            }
        }

        /**
         * Its fields have no annotation, so Gson maps them from the keys "text" and "link".
         */
        protected static class Conditions {

            private String text;
            private String link;

            public String getText() {
                return text;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
