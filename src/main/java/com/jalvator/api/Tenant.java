/*
 * Holds one market's app configuration as public, non-final fields that subclasses fill in: brand
 * colours, feature switches, production, QA and preview endpoint URLs, analytics and sign-in
 * credentials, Android resource ids and form limits. Nearly every method returns one field
 * unchanged, so reading the field and calling its getter agree unless a subclass overrides the
 * getter. A few methods derive values: the Facebook getters read the stored endpoint,
 * getShareModelUrl uses the application context, getRakutenWebsiteUrl adds a scheme through
 * UrlHelper, and isTenantCanada tests tenantCode. Nothing here assigns a field, so any field left
 * unset keeps Java's default of false, 0 or null.
 */
package com.jalvator.api;

import com.jalvator.R;

import util.UrlHelper;

import appcontext.AppContextHolder;

import java.util.Set;

import com.jalvator.util.SharedPreferencesHelper;

/**
 * Being abstract, it needs a concrete subclass that supplies getLocale and getReferralUrl. Every
 * other method has a body here and none is final, so a subclass may also override any getter, such
 * as getHmacHeaderAuthenticationUrls.
 */
public abstract class Tenant {

    // Tenant Config Properties
    public String tenantId;
    /**
     * isTenantCanada compares this field with TENANT_JALVATOR_CA by identity. If it is left null,
     * that check returns false and does not throw.
     */
    public TenantCode tenantCode;
    /**
     * Returned unchanged by getCountryName. Like every reference field in this class, it stays
     * null unless a subclass assigns it.
     */
    public String countryName;
    public String countryCode;
    /**
     * Read back through getISO3CountryCode, whose capitalisation differs from the field's, so a
     * search for the field name alone misses the getter.
     */
    public String iso3CountryCode;
    /**
     * The colour fields hold whatever int a subclass stores. Nothing here tells a packed colour
     * value from a colour resource id, and an unset one reads as 0.
     */
    public int primaryColor;
    public int secondaryColor;
    public int toolbarColor;
    public int navbarMenuItemColor;
    public int toolbarMenuItemColor;
    public int infoBannerBackgroundColor;
    public int searchSuggestionBackgroundColor;
    /**
     * These two ints are read as resource ids by their getters. Left unset they stay 0, which
     * Android never uses as a valid resource id.
     */
    public int blockingTabletDescriptionResId;
    public int blockingTabletCtaResId;
    /**
     * Returned by getOrderIndexOriginal. This class never sorts by it or checks that two tenants
     * hold different values.
     */
    public int orderIndexOriginal;

    // Features and Functionality
    public boolean isLegacy;
    /** A tenant of the Jalvator brand (its tracking names the Jalvator sources). */
    public boolean isJalvator;
    /**
     * The campaign and carousel types are free-form strings that getHotDealsType,
     * getPrimaryCampaignType and getCarouselType return unchanged. secondaryCampaignType has no
     * getter here, so callers read that field directly.
     */
    public String hotDealsType;
    public String primaryCampaignType;
    public String secondaryCampaignType;
    public String carouselType;
    /**
     * Each supports or should flag starts false. Most have a method of the same or a near name
     * that only returns the field.
     */
    public boolean supportsGeoGating;
    public boolean supportsFacebookAuthentication;
    public boolean supportsAppleAuthentication;
    public boolean supportsGoogleAuthentication;
    public boolean supportsProductSearch;
    public boolean shouldDisplaySortOptions;
    public boolean supportsMemberBonuses;
    public boolean supportsSmartLock;
    public boolean supportsTutorialSignUpBubble;
    public boolean shouldDisplayTutorialPagerIndicator;
    public boolean supportsProgressiveRewards;
    public boolean supportsNotification;
    public boolean supportsMessagingSDK;
    public boolean supportsCheckingStoreStatus;
    public boolean supportsRewardsBrowser;
    public boolean supportsPurchaserProfile;
    public boolean supportsMemberAddresses;
    public boolean supportsGDPRCertification;
    public boolean supportsSourceNameEventParam;
    // Switches of other tenants that the shared screens ask for (all off unless a tenant sets them)
    public boolean shouldDisplayBottomSignUpBonusBannerOnFeaturePage;
    /**
     * This group has no accessor methods in this class, so callers can only read the fields, and
     * each stays false unless a tenant assigns it.
     */
    public boolean shouldDisplayPagerIndicatorOnDashCarousel;
    public boolean shouldDisplaySocialLoginDescriptionView;
    public boolean supportsAutoLoginWebView;
    public boolean supportsBarcodeScanner;
    public boolean supportsFullScreenTutorialImage;
    public boolean supportsKoreanLanguageSorting;
    public boolean supportsMobileCampaignCoupons;
    public boolean supportsNaverAuthentication;
    public boolean supportsOnboardingFavorites;
    public boolean supportsOnboardingMarketing;
    public boolean supportsPersonalizedRAF;
    public boolean supportsPersonalizedRecommendation;
    public boolean supportsRakutenMode;
    public boolean supportsSecondaryCampaign;
    public boolean supportsTAFSummaryBonus;
    public boolean supportsUpdatedOnboardingPromotion;
    public boolean supportsTutorialSignUpBubbleImage;
    public boolean supportsPartnerOffers;
    /** The sign-up bonus a referral earns, in the tenant's currency. */
    public float defaultSignUpBonus;
    /**
     * These client strings have no getters and no environment switch here. Unlike the Facebook
     * pair, nothing in this class chooses between the production and QA client id.
     */
    public String naverProductionClientId;
    public String naverProductionClientSecret;
    public String naverProductionClientName;
    public String naverQAClientId;
    public boolean supportsProductAsCouponWithPrice;
    public boolean supportsPasswordStrengthDetection;
    public boolean supportsFillrAutofill;
    public boolean supportsDining;
    public boolean supportsReferralStatus;
    public boolean supportsCustomReferralToken;
    public boolean supportsDynamicRAFValues;
    public boolean supportsUpdatedRAFFeature;
    public boolean supportsNativeBrowserShoppingExperience;
    public boolean supportsInStoreCashBackWebView;
    public boolean supportsEmailValidation;
    /**
     * Spelled without the final s, matching its getter supportMyAccountPromoWidget, so searches
     * for a supports prefix will not find either.
     */
    public boolean supportMyAccountPromoWidget;
    public boolean supportsTravelAndVacationRedirection;
    public boolean supportsInStoreRecommendationSort;
    public boolean supportsEmailNewsLetterSubscription;
    public boolean supportsPaymentSettings;
    public boolean supportsPaymentSettingsOnWebView;
    public boolean supportsDynamicRendering;
    public boolean supportsRideSharingMerchant;
    public boolean supportsMaintenanceScreen;
    public boolean supportsEngager;
    public boolean supportsStoreTermsAndConditionsPage;
    /**
     * Served by supportsSecureApiFECV2(), which sits with the first getters near the top of the
     * class rather than with the other flag methods.
     */
    public boolean supportsSecureApiFECV2;
    public boolean supportsGiftCardShopFeed;
    public boolean supportsTermsAndConditionsForce;
    public boolean supportsPayWithCashback;
    public boolean supportsPayWithCashbackModal;
    public boolean supportsBranch;
    public boolean supportsButtonFontAllCaps;
    public boolean supportsEngagerSearchTray;
    public boolean supportsOnboardingWebView;
    /**
     * Has no accessor, unlike supportsOnboardingWebView beside it, so it is read only as a field.
     */
    public boolean supportsOnboardingProgressBar;
    public boolean supportsBottomNavigation;
    public boolean supportsMyJalvatorDetailsRewardsHeader;
    public boolean supportsNavigationMenuGreeting;
    public boolean supportsWebRAFLandingPage;
    public boolean supportsV3Apis;
    public boolean supportsCouponScore;
    public boolean supportsIncentivizedMileStones;
    public boolean supportsSecondaryCouponUX;
    public boolean supportsWebBaseAuthentication;
    public boolean supportsAdvertisingDisclosure;
    public boolean supportsFacebookContentViewEvent;
    public boolean supportsUpdatedHeaderStyle;
    public boolean supportsTiersRewardAmount;
    public boolean supportsCashBackForChange;
    public boolean supportsFeaturedSorting;
    public boolean supportsTargetSetReward;
    public boolean supportsFTBStorePersonalization;
    public boolean supportsFeaturedBannerCarousel;
    public boolean supportsSupplementalCashBack;

    // Tenant Specific Resources
    public String localizedName;
    /**
     * These two are array resource ids, returned by getAuthTabStringArrayRes and
     * getOnboardingTutorialStringArrayRes, and are 0 when a subclass sets none.
     */
    public int authTabStringArrayRes;
    public int onboardingTutorialStringArrayRes;
    /**
     * Returned by getBetaRakutenUrl exactly as stored, with no scheme added, unlike the website
     * URL that getRakutenWebsiteUrl returns.
     */
    public String betaRakutenUrl;
    /**
     * Only getShareModelUrl reads it. No getter returns it on its own, so its exact ending decides
     * how the share path joins on.
     */
    public String websiteURL;
    /**
     * Returned by getFallbackCurrencyCode as a plain string; nothing here checks it against any
     * currency list.
     */
    public String fallbackCurrencyCode;
    public String myJalvatorPendingUrl;
    public String myJalvatorHistoryUrl;
    public String customerSupportEmailAddress;
    public String helpPasswordUrl;
    public String helpOtherQuestionsUrl;
    /**
     * Served by getHelpWhereIsMyCashBackUrl, whose name adds My, so renaming either side needs
     * both kept in step.
     */
    public String helpWhereIsCashBackUrl;
    public String helpInStoreCashBackFaqUrl;
    public String browseSourceNameKey;
    /**
     * Returned by getCountryLanguage. It is separate from the abstract getLocale, and nothing here
     * keeps the two consistent.
     */
    public String countryLanguage;

    // Urls for Api Endpoints
    public String productionRakutenUrl;
    /**
     * Each endpoint comes in production, qa and preview variants with matching getters. This class
     * never picks a variant by environment, except for the Facebook credentials, which read the
     * stored endpoint setting.
     */
    public String productionSearchApiUrl;
    public String productionSecureApiUrl;
    public String productionTunerApiUrl;
    public String productionJalvatorHelpUrl;
    public String productionBaseShoppingUrl;
    /**
     * The image base getters spell URL as Url, so productionBaseImageURL is read through
     * getProductionBaseImageUrl, and the QA and preview fields follow the same pattern.
     */
    public String productionBaseImageURL;
    /**
     * The QA getters are spelled two ways: getQARakutenUrl, getQASecureApiUrl,
     * getQABaseShoppingUrl and getQABaseImageUrl use QA, while getQaSearchApiUrl, getQaTunerApiUrl
     * and getQaBaseJalvatorHelpUrl use Qa.
     */
    public String qaRakutenUrl;
    public String qaSearchApiUrl;
    public String qaSecureApiUrl;
    public String qaTunerApiUrl;
    public String qaBaseShoppingUrl;
    /**
     * The QA and preview help fields carry Base in their names while the production one,
     * productionJalvatorHelpUrl, does not. Each still has its own getter.
     */
    public String qaBaseJalvatorHelpUrl;
    public String qaBaseImageURL;
    public String previewRakutenUrl;
    public String previewSearchApiUrl;
    public String previewSecureApiUrl;
    public String previewTunerApiUrl;
    public String previewBaseJalvatorHelpUrl;
    public String previewBaseShoppingUrl;
    public String previewBaseImageURL;
    /**
     * These product image fields are read through getQaBaseProductImageUrl and
     * getProductionBaseProductImageUrl, whose names add Base. There is no preview product image
     * field.
     */
    public String qaProductImageUrl;
    public String productionProductImageUrl;
    /**
     * The feed URL has only QA and production variants, read through getQARakutenFeedUrl and
     * getProdRakutenFeedUrl, so a preview setup has no feed field of its own.
     */
    public String qaRakutenFeedUrl;
    public String prodRakutenFeedUrl;
    /**
     * Commerce capture also has no preview variant. Its two getters return the stored strings, and
     * the caller decides which one applies.
     */
    public String productionCommerceCaptureApiUrl;
    public String qaCommerceCaptureApiUrl;

    // Mobile App FeatureFlag credentials
    public String qaFeatureFlagApiKey;
    public String qaFeatureFlagAppId;
    public String productionFeatureFlagAppId;
    public String productionFeatureFlagApiKey;

    // Tenant reporting names
    public String productionTenantReportingName;
    /**
     * The reporting names follow the same two-variant pattern, each returned by its own getter
     * with no environment check here.
     */
    public String qaTenantReportingName;

    // Mobile App Amplitude Analytics
    public String amplitudeApiKey;

    // Mobile App Segment Analytics
    public String segmentProductionWriteKey;
    /**
     * Paired with segmentProductionWriteKey. Both getters sit near the top of the class, and
     * neither consults the stored endpoint.
     */
    public String segmentQAWriteKey;

    // Facebook Credentials
    public String productionFacebookAppId;
    /**
     * getFacebookAppId and getFacebookClientToken choose between these by the stored endpoint
     * setting. That preference defaults to 1, so the production pair is what a fresh install
     * gets.
     */
    public String productionFacebookClientToken;
    /**
     * There is no preview Facebook pair, so every stored endpoint other than production is served
     * these QA values.
     */
    public String qaFacebookAppId;
    public String qaFacebookClientToken;

    // Resources
    public int hollowButtonDrawableRes;
    public int solidButtonDrawableRes;
    public int radioButtonDrawableRes;
    public int emailButtonDrawableRes;
    public int facebookButtonDrawableRes;
    public int smsButtonDrawableRes;
    /**
     * Returned by getShopButtonDrawableRes, whose name drops Now. The secondary drawable likewise
     * comes from getShopButtonSecondaryDrawableRes.
     */
    public int shopNowButtonDrawableRes;
    /**
     * A layout resource id rather than a drawable, returned by getCarouselBannerLayoutRes.
     */
    public int carouselBannerLayoutRes;
    public int shopNowButtonSecondaryDrawableRes;
    public int shopNowButtonTextColorRes;
    public int shopNowButtonSecondaryTextColorRes;
    public int favoriteEmptyDrawableRes;
    public int favoriteFilledDrawableRes;
    public int dailyDoubleTextBackgroundDrawableRes;
    /**
     * Despite the Text suffix, logInText and signUpText are int ids that getLogInStringRes and
     * getSignUpStringRes hand out as string resources.
     */
    public int logInText;
    public int signUpText;
    public int rakutenLogoDrawableRes;
    public int rakutenNavigationLogoDrawableRes;
    /**
     * Read through getLargeLogoDrawableRes, a name that drops the prefix the field carries.
     */
    public int rakutenLargeLogoDrawableRes;
    public int rakutenSplashLogoDrawableRes;
    /**
     * Only slides 2 and 3 have getters. Slides 1 and 4 and the sign-up bubble drawable are read
     * straight from the fields.
     */
    public int tutorialSlide2DrawableRes;
    public int tutorialSlide3DrawableRes;
    public int tutorialSlide1DrawableRes;
    public int tutorialSlide4DrawableRes;
    public int tutorialBubbleSignUpDrawableRes;
    /** Where a tenant sets none, the manager hands out the hollow / solid / Facebook drawables. */
    public int buttonBorderDrawableRes;
    /**
     * The secondary border, secondary solid and social sign-up drawables have no getters here and
     * are read as fields.
     */
    public int buttonSecondaryBorderDrawableRes;
    public int solidSecondaryButtonDrawableRes;
    public int facebookSignUpButtonDrawableRes;
    public int naverSignUpButtonDrawableRes;
    /** Where a tenant sets none, the manager hands out the toolbar colour. */
    public int statusBarColor;
    /**
     * statusBarDarkColor and viewPagerColor have no getters; statusBarColor above is likewise read
     * only as a field.
     */
    public int statusBarDarkColor;
    public int viewPagerColor;
    /** Help paths of the plain brand; where a tenant sets none, the manager hands out the brand's. */
    public String helpTermsConditionsUrl;
    /**
     * These help paths have no getters in this class, while the helpRakuten-prefixed set further
     * down does.
     */
    public String helpPrivacySecurityUrl;
    public String helpPaymentQuestionsUrl;
    public String helpHowToWorksUrl;
    public String helpAdvertisingDisclosureUrl;
    /**
     * The sign-up bonus text ids each have a getter. getDefaultSignUpBonusStringRes returns
     * defaultSignUpBonusStringRes, not the float defaultSignUpBonus.
     */
    public int signUpBonusTextResId;
    public int defaultSignUpBonusStringRes;
    public int signUpBonusCashBackTextResId;
    public int onboardingSignUpBonusCashBackTextResId;
    public int shareEmailBody;
    /**
     * Unlike the share bodies, which are int resource ids, the subject is held as a ready String
     * and getShareSubject returns it unchanged.
     */
    public String shareSubject;
    public int shareSmsBody;
    public int shareFacebookBody;
    public int searchAppShortcutDrawableRes;
    public int myAccountAppShortcutDrawableRes;
    public int notificationAppShortcutDrawableRes;
    public int favoriteAppShortcutDrawableRes;
    /**
     * Returned by getCashBackPaymentDrawableRes, whose name says Payment where the field says
     * Payable.
     */
    public int cashBackPayableDrawableRes;
    public int emptyCashBackDrawableRes;
    public int emptyShoppingTripsRes;
    public int emptyBigFatCheckRes;

    //theme styles
    public int circularPagerIndicatorColor;
    /**
     * Read through getDashTabTextOverrideThresholdIntegerRes. The field is a plain int, and
     * nothing here shows whether callers treat it as a count or as a resource id.
     */
    public int dashTabTextOverrideThreshold;
    public int buttonHollowTextColorRes;
    /**
     * Has no getter, while the hollow and secondary text colour ids do, so the primary one is read
     * as a field.
     */
    public int buttonPrimaryTextColorRes;
    public int buttonSecondaryTextColorRes;
    public int themeStyle;
    public int onboardingSignupBubbleBackgroundRes;

    // Form Specific Preferences
    public int minimumLoginPasswordLength;
    public int minimumSignUpPasswordLength;
    public int maximumSignUpPasswordLength;
    /**
     * The three search minimums each have a getter that returns the stored value unchanged, with
     * no lower bound applied.
     */
    public int minimumProductSearchQueryLength;
    public int minimumStoreSearchQueryLength;
    public int minimumCouponSearchQueryLength;

    // Referral Program Specific Configuration
    public boolean shouldDisplayBonusConditionsOnSignUp;
    /**
     * Read through shouldDisplayTermsAndConditionsOnSignUp(), next to the bonus-conditions flag,
     * and both start false.
     */
    public boolean shouldDisplayTermsAndConditionsOnSignUp;

    //In-Store Cash Back Configuration
    public int inStoreCashBackEvent;
    /**
     * Returned by getLifetimeCashBackColor. Like the other colour fields, it may hold either a
     * colour or an id.
     */
    public int lifetimeCashBackColor;
    public boolean supportsInStoreCashBack;

    // Enhance Payment Parameters
    public int paymentSettingsEvent;

    // Referral guide copy
    public int rafGuide1Copy;
    /**
     * The three guide copies are ints returned by getRafGuide1Copy, getRafGuide2Copy and
     * getRafGuide3Copy, one getter for each.
     */
    public int rafGuide2Copy;
    public int rafGuide3Copy;
    
    // Promotional Carousels Banner
    public boolean shouldDisplayCashBackTextOnCarouselBanner;
    /**
     * Each carousel banner flag has its own should-display getter, so the text and its background
     * can be switched separately.
     */
    public boolean shouldDisplayCashBackTextBackgroundOnCarouselBanner;
    public boolean shouldDisplayPreviousCashBackTextOnCarouselBanner;

    /**
     * Returned by getCouponCodeColor and placed apart from the other colour fields, but it follows
     * the same int rule.
     */
    public int couponCodeColor;

    /**
     * Returned unchanged by getHelpRebrandUrlPath. No scheme is added and no base is joined on.
     */
    public String helpRebrandUrlPath;

    /**
     * The only URL field whose getter changes it: getRakutenWebsiteUrl passes it through
     * appendSecureProtocol before returning it.
     */
    public String rakutenWebsiteUrl;

    public String getQaBaseProductImageUrl() {
        return qaProductImageUrl;
    }

    public String getProductionBaseProductImageUrl() {
        return productionProductImageUrl;
    }

    public int getOrderIndexOriginal() {
        return orderIndexOriginal;
    }

    public String getSegmentProductionWriteKey() {
        return segmentProductionWriteKey;
    }

    public String getSegmentQAWriteKey() {
        return segmentQAWriteKey;
    }

    /**
     * A method with the same name as its field, which Java allows, because method calls and field
     * reads are resolved separately.
     */
    public boolean supportsAdvertisingDisclosure() {
        return supportsAdvertisingDisclosure;
    }

    public String getQARakutenFeedUrl() {
        return qaRakutenFeedUrl;
    }

    public String getProdRakutenFeedUrl() {
        return prodRakutenFeedUrl;
    }

    public boolean supportsSecureApiFECV2(){
        return supportsSecureApiFECV2;
    }

    /**
     * Each help field in this set has a getter further down that returns the stored string
     * unchanged, with no scheme added.
     */
    public String helpRakutenPrivacySecurityUrl;
    public String helpRakutenPrivacyPolicyUrl;
    public String helpRakutenTermsConditionsUrl;
    public String helpRakutenButtonPolicyUrl;
    public String helpRakutenAdvertisingDisclosureUrl;
    public String helpRakutenPaymentQuestionsUrl;

    public String helpRakutenHowToWorksUrl;

    /**
     * Returned by getReferralTermsAndConditionsUrl, separate from the abstract getReferralUrl,
     * which builds a link per code.
     */
    public String referralTermsAndConditionsUrl;

    /**
     * Passes the https scheme and url to UrlHelper.prepend and returns its result. How a null url,
     * or one that already has a scheme, comes out depends on UrlHelper rather than on this method.
     */
    public String appendSecureProtocol(String url) {
        return UrlHelper.prepend("https://", url);
    }

    /**
     * The same delegation with the http scheme. getRakutenWebsiteUrl uses the secure variant
     * instead of this one.
     */
    public String appendBaseProtocol(String url) {
        return UrlHelper.prepend("http://", url);
    }

    public String getCustomerSupportEmailAddress() {
        return customerSupportEmailAddress;
    }

    public String getHelpPasswordUrl() {
        return helpPasswordUrl;
    }

    public String getHelpOtherQuestionsUrl() {
        return helpOtherQuestionsUrl;
    }

    public String getHelpWhereIsMyCashBackUrl() {
        return helpWhereIsCashBackUrl;
    }

    public String getHelpInStoreCashBackFaqUrl() {
        return helpInStoreCashBackFaqUrl;
    }

    public String getBrowseSourceNameKey() {
        return browseSourceNameKey;
    }

    public String getCountryLanguage() {
        return countryLanguage;
    }

    public String getProductionRakutenUrl(){
        return productionRakutenUrl;
    }

    public String getProductionSearchApiUrl(){
        return productionSearchApiUrl;
    }

    public String getProductionSecureApiUrl(){
        return productionSecureApiUrl;
    }

    public String getProductionTunerApiUrl() {
        return productionTunerApiUrl;
    }

    public String getProductionJalvatorHelpUrl() {
        return productionJalvatorHelpUrl;
    }

    public String getProductionBaseShoppingUrl() {
        return productionBaseShoppingUrl;
    }

    public String getProductionBaseImageUrl() {
        return productionBaseImageURL;
    }

    public String getProductionCommerceCaptureApiUrl() {
        return productionCommerceCaptureApiUrl;
    }

    public String getQaSearchApiUrl(){
        return qaSearchApiUrl;
    }

    public String getQaTunerApiUrl(){
        return qaTunerApiUrl;
    }

    public String getQaBaseJalvatorHelpUrl(){
        return qaBaseJalvatorHelpUrl;
    }

    public String getQaCommerceCaptureApiUrl() {
        return qaCommerceCaptureApiUrl;
    }

    public String getPreviewRakutenUrl() { return previewRakutenUrl;}

    public String getPreviewSearchApiUrl() { return previewSearchApiUrl;}

    public String getPreviewSecureApiUrl() { return previewSecureApiUrl;}

    public String getPreviewTunerApiUrl() { return previewTunerApiUrl;}

    public String getPreviewBaseJalvatorHelpUrl() { return previewBaseJalvatorHelpUrl;}

    public String getPreviewBaseShoppingUrl() { return previewBaseShoppingUrl;}

    public String getPreviewBaseImageUrl() { return previewBaseImageURL;}

    public int getShopButtonDrawableRes() { return shopNowButtonDrawableRes; }

    public String getProductionFeatureFlagApiKey() { return productionFeatureFlagApiKey; }

    public String getProductionFeatureFlagAppId() { return productionFeatureFlagAppId; }

    public String getProductionTenantReportingName() { return productionTenantReportingName; }

    public String getQaTenantReportingName() { return qaTenantReportingName; }

    public String getAmplitudeApiKey() { return amplitudeApiKey; }

    public int getSearchSuggestionBackgroundColor() { return searchSuggestionBackgroundColor;}

    public int getShopNowButtonTextColorRes() {
        return shopNowButtonTextColorRes;
    }

    public int getShopNowButtonSecondaryTextColorRes() {
        return shopNowButtonSecondaryTextColorRes;
    }

    public int getShopButtonSecondaryDrawableRes() {
        return shopNowButtonSecondaryDrawableRes;
    }

    public int getFavoriteEmptyDrawableRes() { return favoriteEmptyDrawableRes; }

    public int getFavoriteFilledDrawableRes() { return favoriteFilledDrawableRes; }

    public int getLogInStringRes() { return logInText; }

    public int getSignUpStringRes() { return signUpText; }

    public int getRakutenLogoDrawableRes() { return rakutenLogoDrawableRes; }

    public int getRakutenNavigationLogoDrawableRes() { return rakutenNavigationLogoDrawableRes; }

    public int getLargeLogoDrawableRes() { return rakutenLargeLogoDrawableRes; }

    public int getRakutenSplashLogoDrawableRes() { return rakutenSplashLogoDrawableRes; }

    public int getTutorialSlide2DrawableRes() { return tutorialSlide2DrawableRes; }

    public int getTutorialSlide3DrawableRes() { return tutorialSlide3DrawableRes; }

    public int getSignUpBonusTextResId() { return signUpBonusTextResId; }

    public int getDefaultSignUpBonusStringRes(){return defaultSignUpBonusStringRes;}

    public int getSignUpBonusCashBackTextResId() { return signUpBonusCashBackTextResId; }

    public int getOnboardingSignUpBonusCashBackTextResId() {return this.onboardingSignUpBonusCashBackTextResId;}

    public int getShareEmailBody() { return shareEmailBody; }

    public String getShareSubject() { return shareSubject; }

    public int getShareSmsBody() { return shareSmsBody; }

    public int getShareFacebookBody() { return shareFacebookBody; }

    public int getSearchAppShortcutDrawableRes() { return searchAppShortcutDrawableRes; }

    public int getMyAccountAppShortcutDrawableRes() {
        return myAccountAppShortcutDrawableRes;
    }

    public int getNotificationAppShortcutDrawableRes() {
        return notificationAppShortcutDrawableRes;
    }

    public int getFavoriteAppShortcutDrawableRes() {return favoriteAppShortcutDrawableRes;}

    public int getCashBackPaymentDrawableRes() { return cashBackPayableDrawableRes; }

    public int getEmptyCashBackDrawableRes() { return emptyCashBackDrawableRes; }

    public int getEmptyShoppingTripsRes() { return emptyShoppingTripsRes; }

    public int getEmptyBigFatCheckRes() { return emptyBigFatCheckRes; }

    /**
     * Each concrete tenant must return its own locale string. Its format is fixed by the subclass,
     * not here.
     */
    public abstract String getLocale();

    public String getPrimaryCampaignType() {
        return primaryCampaignType;
    }

    public String getHotDealsType() {
        return hotDealsType;
    }

    public String getCarouselType() {
        return carouselType;
    }

    /**
     * Marked deprecated, yet getShareModelUrl still calls it to choose its path resource, so a
     * subclass override changes that URL too.
     */
    @Deprecated
    public boolean isLegacy() {
        return isLegacy;
    }

    public boolean supportsGeoGating() {
        return supportsGeoGating;
    }

    /**
     * Named with an is prefix, unlike the other flag getters, and returns
     * supportsTermsAndConditionsForce.
     */
    public boolean isSupportsTermsAndConditionsForce() {
        return supportsTermsAndConditionsForce;
    }

    public boolean supportsGiftCardShopFeed() {
        return supportsGiftCardShopFeed;
    }

    public boolean supportsDining() {
        return supportsDining;
    }

    public boolean supportsRewardsBrowser() {
        return supportsRewardsBrowser;
    }

    public boolean supportsFacebookAuthentication() {
        return supportsFacebookAuthentication;
    }

    public boolean supportsAppleAuthentication() {
        return supportsAppleAuthentication;
    }

    public boolean supportsGoogleAuthentication() {
        return supportsGoogleAuthentication;
    }

    public boolean supportsWebBaseAuthentication() {
        return supportsWebBaseAuthentication;
    }

    public boolean supportsProductSearch() {
        return supportsProductSearch;
    }

    public boolean shouldDisplaySortOptions() {
        return shouldDisplaySortOptions;
    }

    /**
     * The base returns null rather than an empty set, so callers get null for any tenant that does
     * not override it.
     */
    public Set<String> getHmacHeaderAuthenticationUrls() {return null;}

    public boolean supportsMemberBonuses() {
        return supportsMemberBonuses;
    }

    public boolean supportsSmartLock() {
        return supportsSmartLock;
    }

    public boolean supportsTutorialSignUpBubble() {
        return supportsTutorialSignUpBubble;
    }

    public boolean shouldDisplayTutorialPagerIndicator() {
        return shouldDisplayTutorialPagerIndicator;
    }

    public boolean supportsProgressiveRewards() {
        return supportsProgressiveRewards;
    }

    public boolean supportsNotification() {
        return supportsNotification;
    }

    public boolean supportsMessagingSDK() {
        return supportsMessagingSDK;
    }

    public boolean supportsCheckingStoreStatus() {
        return supportsCheckingStoreStatus;
    }

    public boolean supportsPurchaserProfile() {
        return supportsPurchaserProfile;
    }

    public boolean supportsMemberAddresses() {
        return supportsMemberAddresses;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getISO3CountryCode() {
        return iso3CountryCode;
    }

    public String getFallbackCurrencyCode(){return fallbackCurrencyCode;}

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getCouponCodeColor() {
        return couponCodeColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    public int getNavbarMenuItemColor() {
        return navbarMenuItemColor;
    }

    public int getToolbarMenuItemColor() {
        return toolbarMenuItemColor;
    }

    public int getInfoBannerBackgroundColor() {
        return infoBannerBackgroundColor;
    }

    public int getBlockingTabletDescriptionResId() {
        return blockingTabletDescriptionResId;
    }

    public int getBlockingTabletCtaResId() {
        return blockingTabletCtaResId;
    }

    public int getPaymentSettingsEvent() {
        return paymentSettingsEvent;
    }

    public int getRafGuide1Copy() {
        return rafGuide1Copy;
    }

    public int getRafGuide2Copy() {
        return rafGuide2Copy;
    }

    public int getRafGuide3Copy() {
        return rafGuide3Copy;
    }

    public boolean supportsRideSharingMerchant() {
        return supportsRideSharingMerchant;
    }

    public int getCircularPagerIndicatorColor() {
        return circularPagerIndicatorColor;
    }

    public int getDailyDoubleTextBackgroundDrawableRes() {
        return dailyDoubleTextBackgroundDrawableRes;
    }

    public boolean supportsProductAsCouponWithPrice() {
        return supportsProductAsCouponWithPrice;
    }

    /**
     * One-line getters for the password strength and autofill flags, both false unless set.
     */
    public boolean supportsPasswordStrengthDetection() { return supportsPasswordStrengthDetection; }
    public boolean supportsFillrAutofill() { return supportsFillrAutofill; }

    public int getAuthTabStringArrayRes() {
        return authTabStringArrayRes;
    }

    public int getOnboardingTutorialStringArrayRes() { return onboardingTutorialStringArrayRes; }

    public int getDashTabTextOverrideThresholdIntegerRes() {
        return dashTabTextOverrideThreshold;
    }

    public String getBetaRakutenUrl() {return betaRakutenUrl;}

    /**
     * Subclasses build the referral link from referralCode. This class gives no rule for a null or
     * empty code.
     */
    public abstract String getReferralUrl(String referralCode);

    public String getQARakutenUrl(){
        return qaRakutenUrl;
    }

    public String getQASecureApiUrl(){
        return qaSecureApiUrl;
    }

    public String getQABaseShoppingUrl(){
        return qaBaseShoppingUrl;
    }

    public String getQABaseImageUrl(){
        return qaBaseImageURL;
    }

    /**
     * The QA feature-flag pair uses QA capitals, while the production pair's getters spell
     * Production in full.
     */
    public String getQAFeatureFlagApiKey() {return qaFeatureFlagApiKey; }

    public String getQAFeatureFlagAppId() { return qaFeatureFlagAppId; }

    // Any stored end point other than production selects the QA credentials
    public String getFacebookAppId() { return SharedPreferencesHelper.getEndpoint(EndpointManager.PRODUCTION) != EndpointManager.PRODUCTION ? qaFacebookAppId : productionFacebookAppId; }

    /**
     * Uses the same endpoint rule as getFacebookAppId. The preference is read on every call rather
     * than cached here, so a stored endpoint change shows up on the next call.
     */
    public String getFacebookClientToken() { return SharedPreferencesHelper.getEndpoint(EndpointManager.PRODUCTION) != EndpointManager.PRODUCTION ? qaFacebookClientToken : productionFacebookClientToken; }

    /**
     * The only method here that needs the application context, which it fetches on every call.
     */
    public String getShareModelUrl(){
        // Appends one of two string resources, picked by isLegacy, directly to websiteURL, with no
        // separator added between them. A null websiteURL becomes the text "null" in front of the
        // resource string, by Java string concatenation. AppContextHolder.getContext() is dereferenced,
        // so it must be set before this runs.
        return websiteURL + AppContextHolder.getContext().getString(isLegacy() ? R.string.share_model_url_path_legacy : R.string.share_model_url_path);
    }

    /**
     * Only two codes exist. isTenantCanada tests for TENANT_JALVATOR_CA, so any tenant not set to
     * that code counts as non-Canadian.
     */
    public enum TenantCode{
        /**
         * Only TENANT_JALVATOR_CA is tested by name. A tenant with this code and one with a null
         * code both give false from isTenantCanada.
         */
        TENANT_JALVATOR_US,
        TENANT_JALVATOR_CA,
    }

    /**
     * The pending and history URLs come back exactly as stored, with no scheme added.
     */
    public String getMyJalvatorPendingUrl() { return myJalvatorPendingUrl;}

    public String getMyJalvatorHistoryUrl() { return myJalvatorHistoryUrl;}

    /**
     * Returns null when a subclass never assigns tenantCode, so a switch over the result would
     * throw a NullPointerException.
     */
    public TenantCode getTenantCode(){
        return tenantCode;
    }

    /**
     * Unlike the other URL getters, it changes the stored value before returning it, by adding the
     * https scheme.
     */
    public String getRakutenWebsiteUrl() { return appendSecureProtocol(rakutenWebsiteUrl);}

    public String getReferralTermsAndConditionsUrl(){
        return  referralTermsAndConditionsUrl;
    }

    public int getLifetimeCashBackColor() { return lifetimeCashBackColor; }

    public int getInStoreCashBackEvent() { return inStoreCashBackEvent; }

    public boolean supportsInStoreCashBack() { return supportsInStoreCashBack; }

    public int getThemeStyle() { return themeStyle; }

    public int getOnboardingSignupBubbleBackgroundRes() { return onboardingSignupBubbleBackgroundRes; }

    public int getButtonHollowTextColorRes() {
        return buttonHollowTextColorRes;
    }

    public int getButtonSecondaryTextColorRes() {
        return buttonSecondaryTextColorRes;
    }

    public int getHollowButtonDrawableRes() {
        return hollowButtonDrawableRes;
    }

    public int getSolidButtonDrawableRes() {
        return solidButtonDrawableRes;
    }

    public int getRadioButtonDrawableRes() {
        return radioButtonDrawableRes;
    }

    public int getEmailButtonDrawableRes() {
        return emailButtonDrawableRes;
    }

    public int getFacebookButtonDrawableRes() {
        return facebookButtonDrawableRes;
    }

    public int getSmsButtonDrawableRes() {
        return smsButtonDrawableRes;
    }

    public int getCarouselBannerLayoutRes(){ return carouselBannerLayoutRes; }

    public int getMinimumLoginPasswordLength() { return minimumLoginPasswordLength; }

    public int getMinimumSignUpPasswordLength() { return minimumSignUpPasswordLength; }

    public int getMaximumSignUpPasswordLength() { return maximumSignUpPasswordLength; }

    public int getMinimumProductSearchQueryLength() { return minimumProductSearchQueryLength; }

    public int getMinimumStoreSearchQueryLength() { return minimumStoreSearchQueryLength; }

    public int getMinimumCouponSearchQueryLength() { return minimumCouponSearchQueryLength; }

    public boolean shouldDisplayBonusConditionsOnSignUp() { return shouldDisplayBonusConditionsOnSignUp; }

    public boolean shouldDisplayTermsAndConditionsOnSignUp() { return shouldDisplayTermsAndConditionsOnSignUp; }

    public boolean supportsInStoreCashBackWebView(){
        return supportsInStoreCashBackWebView;
    }

    public boolean shouldDisplayCashBackTextOnCarouselBanner() {
        return shouldDisplayCashBackTextOnCarouselBanner;
    }

    public boolean shouldDisplayCashBackTextBackgroundOnCarouselBanner() {
        return shouldDisplayCashBackTextBackgroundOnCarouselBanner;
    }

    public boolean shouldDisplayPreviousCashBackTextOnCarouselBanner() {
        return shouldDisplayPreviousCashBackTextOnCarouselBanner;
    }

    public boolean supportsEmailValidation(){return supportsEmailValidation; }

    public boolean supportMyAccountPromoWidget(){ return supportMyAccountPromoWidget;}

    /**
     * Returns supportsTiersRewardAmount, which sits among the Features fields and starts false
     * like the rest.
     */
    public boolean supportsTiersRewardAmount(){ return supportsTiersRewardAmount;}

    /**
     * This is true only when tenantCode is exactly TENANT_JALVATOR_CA. A null tenantCode gives
     * false.
     */
    public boolean isTenantCanada(){ return tenantCode == TenantCode.TENANT_JALVATOR_CA;}

    public boolean supportsTravelAndVacationRedirection(){return supportsTravelAndVacationRedirection;}

    public boolean supportsInStoreRecommendationSort() { return supportsInStoreRecommendationSort; }

    public boolean supportsDynamicRAFValues() { return supportsDynamicRAFValues; }

    public boolean supportsUpdatedRAFFeature() { return supportsUpdatedRAFFeature; }

    public boolean supportsEmailNewsLetterSubscription() {
        return supportsEmailNewsLetterSubscription;
    }

    public String getHelpRakutenPrivacySecurityUrl() { return helpRakutenPrivacySecurityUrl;}

    public String getHelpRakutenPrivacyPolicyUrl() { return helpRakutenPrivacyPolicyUrl;}

    public String getHelpRakutenTermsConditionsUrl() { return helpRakutenTermsConditionsUrl; }

    public String getHelpRakutenButtonPolicyUrl() { return helpRakutenButtonPolicyUrl; }

    public String getHelpRakutenAdvertisingDisclosureUrl() { return helpRakutenAdvertisingDisclosureUrl;}

    public String getHelpRakutenPaymentQuestionsUrl() { return helpRakutenPaymentQuestionsUrl; }

    public boolean  supportsIncentivizedMileStones(){
        return supportsIncentivizedMileStones;
    }

    public boolean  supportsSecondaryCouponUX(){
        return supportsSecondaryCouponUX;
    }

    public boolean  supportsGDPRCertification(){
        return supportsGDPRCertification;
    }

    public boolean supportsNativeBrowserShoppingExperience(){
        return supportsNativeBrowserShoppingExperience;
    }

    public boolean supportsSourceNameEventParam(){
        return supportsSourceNameEventParam;
    }

    public boolean supportsPaymentSettings(){
        return supportsPaymentSettings;
    }

    public boolean supportsPaymentSettingsOnWebView(){
        return supportsPaymentSettingsOnWebView;
    }

    public String getHelpRebrandUrlPath() {
        return helpRebrandUrlPath;
    }

    public String getHelpRakutenHowToWorksUrl() { return helpRakutenHowToWorksUrl; }

    public boolean supportsDynamicRendering() { return supportsDynamicRendering; }

    public boolean supportsReferralStatus() {
        return supportsReferralStatus;
    }

    public boolean supportsCustomReferralToken() { return supportsCustomReferralToken; }

    public boolean supportsBranch(){return supportsBranch;}

    public boolean supportsButtonFontAllCaps(){return supportsButtonFontAllCaps;}

    public boolean supportsMaintenanceScreen() {
        return supportsMaintenanceScreen;
    }

    public boolean supportsCouponScore() { return supportsCouponScore; }

    public boolean supportsEngager() {
        return supportsEngager;
    }

    public boolean supportsFacebookContentViewEvent (){
        return supportsFacebookContentViewEvent;
    }

    public boolean supportsEngagerSearchTray(){
        return  supportsEngagerSearchTray;
    }

    public boolean supportsStoreTermsAndConditionsPage () { return supportsStoreTermsAndConditionsPage; }

    public boolean supportsPayWithCashback(){
        return supportsPayWithCashback;
    }

    public boolean supportsPayWithCashbackModal(){
        return supportsPayWithCashbackModal;
    }

    public boolean supportsOnboardingWebView(){
        return supportsOnboardingWebView;
    }

    public boolean supportsBottomNavigation(){
        return supportsBottomNavigation;
    }

    public boolean supportsNavigationMenuGreeting(){
        return supportsNavigationMenuGreeting;
    }

    /**
     * Named in the singular while the field is supportsV3Apis, so a search for either name alone
     * misses the other.
     */
    public boolean supportsV3Api(){
        return supportsV3Apis;
    }

    public boolean supportsWebRAFLandingPage(){
        return supportsWebRAFLandingPage;
    }

    public boolean supportsCashBackForChange(){
        return supportsCashBackForChange;
    }

    public boolean supportsUpdatedHeaderStyle() {
        return supportsUpdatedHeaderStyle;
    }

    public boolean supportsFeaturedSorting() {
        return supportsFeaturedSorting;
    }

    public boolean supportsTargetSetReward() {
        return supportsTargetSetReward;
    }

    public boolean supportsFTBStorePersonalization() {
        return supportsFTBStorePersonalization;
    }

    public boolean supportsFeaturedBannerCarousel() {
        return supportsFeaturedBannerCarousel;
    }

    public boolean supportsMyJalvatorDetailsRewardsHeader() {
        return supportsMyJalvatorDetailsRewardsHeader;
    }

    /**
     * Last of the flag getters. Like the others, it returns the field's current value, so a change
     * to the public field shows up on the next call.
     */
    public boolean supportsSupplementalCashBack() {
        return supportsSupplementalCashBack;
    }


}
