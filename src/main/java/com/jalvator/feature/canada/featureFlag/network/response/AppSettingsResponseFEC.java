/*
 * Holds app settings that Gson parses from JSON, and exposes them through getters that put
 * defaults in place of absent values: 250 for the search delay, false for flags, "" for referral
 * texts and null for the force-update version and payment strings. Each nested static class
 * mirrors a nested JSON object, and the getters walk those objects with a null check at every
 * level. The referral redeem threshold comes from a string resource, not from the response.
 * Several referral texts are fixed to "".
 */
package com.jalvator.feature.canada.featureFlag.network.response;

import settings.AppSettingsResponse;
import com.jalvator.api.responses.ReferAFriendResponse;

import com.jalvator.R;
import com.jalvator.api.model.MerchantSetting;
import com.jalvator.api.responses.ScheduledCampaignResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import util.StringResolver;

public class AppSettingsResponseFEC extends AppSettingsResponse {

  /**
   * Boxed so that a missing key stays null and the getter can tell it apart from 0.
   */
  @SerializedName("searchDelayMs")
  private Integer searchDelayMs;

  @SerializedName("latestForceUpdateVersion")
  private ForceUpdateVersionSettings forceUpdateVersionSettings;

  @SerializedName("referralDetails")
  private ReferAFriend referAFriend;

  @SerializedName("customMerchantSettings")
  private List<MerchantSetting> merchantSettings;

  @SerializedName("mobilePaymentAppSettings")
  private MobilePaymentAppSettings mobilePaymentAppSettings;

  @SerializedName("autofillEnabled")
  private Boolean autofillEnabled;

  /**
   * Gson reads this key literally, dot included, as one key name and not as a path.
   */
  @SerializedName("appleSignInDisabled.Android")
  private Boolean appleSignInDisabledCA;

  @SerializedName("mobileReferralDetails")
  private ReferAFriendResponse referAFriendResponse;

  /**
   * With no annotation, Gson matches this field by its name under its default naming.
   */
  private List<ScheduledCampaignResponse> scheduledCampaigns;

  @SerializedName("sceneSupportEnabled")
  private Boolean sceneSupportEnabled;

  public int getSearchDelayMs() {
    // Only a missing value becomes 250 ms; an explicit 0 from the server is returned as 0.
    return searchDelayMs != null ? searchDelayMs : 250;
  }

  public String getLatestForceUpdateVersion(){
    // Gives null both when the object is missing and when it has no "android" value.
    return forceUpdateVersionSettings != null ? forceUpdateVersionSettings.latestForceUpdateVersion : null;
  }

  public List<MerchantSetting> getMerchantSettings(){
    return merchantSettings;
  }

  public String getMobilePaymentPackages() {
    // Both levels are checked, so settings without an "android" object give null instead of
    // throwing.
    return mobilePaymentAppSettings != null && mobilePaymentAppSettings.packagesSchemes != null ? mobilePaymentAppSettings.packagesSchemes.packages : null;
  }

  public String getMobilePaymentSchemes(){
    return mobilePaymentAppSettings != null && mobilePaymentAppSettings.packagesSchemes != null ? mobilePaymentAppSettings.packagesSchemes.schemes : null;
  }

  public boolean isAutofillEnabled() {
    // A missing value reads as false.
    return autofillEnabled != null && autofillEnabled;
  }

  public boolean isAppleSignInDisabledCA() {
    return appleSignInDisabledCA != null ? appleSignInDisabledCA : false;
  }

  public ReferAFriendResponse getReferAFriendResponse() {
    return referAFriendResponse;
  }

  @Override
  public List<ScheduledCampaignResponse> getScheduledCampaigns() { return scheduledCampaigns; }

  public boolean sceneSupportEnabled(){ return sceneSupportEnabled != null && sceneSupportEnabled; }


  /**
   * REF A FRIEND START
   */
  @Override
  public String getReferRedeemThresholdAmount() {
    // Comes from a string resource, so the response cannot change it.
    return StringResolver.getString(R.string.redeem_threshold_amount_ca);
  }

  @Override
  public String getReferBonusAmount() {
    return referAFriend != null && referAFriend.getReferBonusAmount() != null
          ? referAFriend.getReferBonusAmount() : "";
  }

  @Override
  public String getReferImagePhone2x() {
    // Three nullable levels are checked; if any one of them is missing, the result is "".
    return referAFriend != null && referAFriend.getImages() != null
          && referAFriend.getImages().getReferImagePhone2x() != null
          ? referAFriend.getImages().getReferImagePhone2x() : "";
  }

  @Override
  public String getReferImageTablet2x() {
    return referAFriend != null && referAFriend.getImages() != null
          && referAFriend.getImages().getReferImageTablet2x() != null
          ? referAFriend.getImages().getReferImageTablet2x() : "";
  }

  @Override
  public String getReferPageMessage(){
    return referAFriend != null && referAFriend.getReferPageMessage() != null
          ? referAFriend.getReferPageMessage() : "";
  }

  @Override
  public String getReferPageTitle() {
    return referAFriend != null && referAFriend.getReferPageTitle() != null
          ? referAFriend.getReferPageTitle() : "";
  }

  @Override
  public String getReferPageDescription() {
    // This getter and the next five ignore the response and always return "".
    return "";
  }

  @Override
  public String getReferSocialMessage() {
    return "";
  }

  @Override
  public String getReferCyberMessage() {
    return "";
  }

  @Override
  public String getReferSMSMessage() {
    return "";
  }

  @Override
  public String getReferEmailMessage() {
    return "";
  }

  @Override
  public String getReferPageImage3x() {
    return "";
  }
  @Override
  public String getReferStoreDetailTitle() { return getReferPageTitle(); }

  @Override
  public String getReferStoreDetailMessage() { return getReferPageMessage(); }

  @Override
  public String getConditionsText() {
    // Nested ternary: the result is "" when the referral block, its conditions or their text is
    // missing; the conditions link is not read here.
    return  referAFriend != null && referAFriend.getConditions() != null ?
          referAFriend.getConditions().getText() != null ?
                referAFriend.getConditions().getText() : "" : "";
  }

  /**
   * The private constructor leaves creation to Gson; only the "android" child of the JSON object
   * is mapped.
   */
  public static class MobilePaymentAppSettings {

    @SerializedName("android")
    private MobilePaymentPackagesSchemes packagesSchemes;

    private MobilePaymentAppSettings() {}
  }

  public static class MobilePaymentPackagesSchemes {

    @SerializedName("packages")
    private String packages;

    @SerializedName("schemes")
    private String schemes;

    private MobilePaymentPackagesSchemes() {}
  }

  /**
   * Only the "android" entry of the JSON object is kept; other platforms' values are dropped.
   */
  public static class ForceUpdateVersionSettings {

    @SerializedName("android")
    private String latestForceUpdateVersion;

    private ForceUpdateVersionSettings() {}
  }

  public static class ReferAFriend {

    @SerializedName("bonusAmount")
    private String referBonusAmount;

    @SerializedName("message")
    private String referPageMessage;

    @SerializedName("title")
    private String referPageTitle;

    @SerializedName("images")
    private ReferAFriendImages images;

    @SerializedName("conditions")
    private Conditions conditions;


    public Conditions getConditions() {
      return conditions;
    }

    public ReferAFriendImages getImages() {
      return images;
    }

    public String getReferBonusAmount() {
      return referBonusAmount;
    }

    public String getReferPageMessage() {
      return referPageMessage;
    }

    public String getReferPageTitle() {
      return referPageTitle;
    }

    public static class ReferAFriendImages {

      /**
       * Each image field maps to one banner key of the JSON "images" object.
       */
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

    public static class Conditions {

      /**
       * These fields have no annotations, so they match the JSON keys "text" and "link".
       */
      private String text;
      private String link;

      public String getLink() {
        return link;
      }

      public String getText() {
        return text;
      }
    }
  }
}
