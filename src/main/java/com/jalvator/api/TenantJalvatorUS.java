/*
 * Builds the configuration for the US Jalvator tenant by filling fields inherited from Tenant
 * inside one constructor. That covers identity, country and language text, password and search
 * limits, feature toggles, environment URLs, and the resource ids for buttons, colors, drawables
 * and copy. The constructor sets plain values first, then calls the private setup helpers, then
 * derives the account URLs from websiteURL, so those lines depend on what came before. Many values
 * are read from Android resources through AppContextHolder, so an application context must be
 * available when an instance is created. Three overrides build the referral link, list the paths
 * that take HMAC header authentication, and report the locale tag.
 */
package com.jalvator.api;

import android.net.Uri;

import com.jalvator.R;

import config.ConfigValueProvider;

import appcontext.AppContextHolder;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import util.StringResolver;

import resources.ColorResourceResolver;

/**
 * Declares no fields of its own: every value below goes into a field inherited from Tenant, so a
 * new setting needs its field declared there first.
 */
public class TenantJalvatorUS extends Tenant
{
    /**
     * Runs entirely at construction time: resource lookups happen here and are stored as plain
     * values, so later changes to the device configuration are not reflected until a new instance
     * is built.
     */
    public TenantJalvatorUS()
    {
        tenantCode = TenantCode.TENANT_JALVATOR_US;

        tenantId = "jalvator_us_production";

        fallbackCurrencyCode = "USD";
        // Resolved once from the current resources; a language switch after construction leaves
        // this stored text unchanged.
        localizedName = AppContextHolder.getContext().getResources().getString(R.string.country_us);
        countryLanguage = AppContextHolder.getContext().getResources().getString(R.string.lang_en);
        countryCode = "us";
        iso3CountryCode = "usa";
        countryName = AppContextHolder.getContext().getResources().getString(R.string.countryName);
        orderIndexOriginal = 0;
        isJalvator = true;
        isLegacy = true;

        // Holds a bare host with no scheme; the account URLs further down add the secure scheme
        // through appendSecureProtocol before using it.
        websiteURL = "www.shop.example";
        rakutenWebsiteUrl = "www.rewards.example";
        customerSupportEmailAddress = AppContextHolder.getContext().getResources().getString(R.string.tenant_support_contact);
        themeStyle = R.style.AppTheme_Jalvator;

        // Fills the production, QA, preview and beta endpoint fields; nothing later in the
        // constructor reads them.
        setupBaseUrls();

        dashTabTextOverrideThreshold = R.integer.dash_tab_text_override_threshold_jalvator;

        amplitudeApiKey = ConfigValueProvider.getStringFromResOrEnv("");
        segmentProductionWriteKey = ConfigValueProvider.getStringFromResOrEnv("");
        segmentQAWriteKey = ConfigValueProvider.getStringFromResOrEnv("");

        // Login accepts shorter passwords than sign-up: a 7-character password passes the login
        // minimum of 6 but fails the sign-up range of 8 to 128.
        minimumLoginPasswordLength = 6;
        minimumSignUpPasswordLength = 8;
        maximumSignUpPasswordLength = 128;
        minimumCouponSearchQueryLength = 1;
        // Product search needs at least 3 characters, while coupon and store searches accept a
        // single character.
        minimumProductSearchQueryLength = 3;
        minimumStoreSearchQueryLength = 1;

        // Only switches features on; any flag not assigned in this constructor keeps whatever
        // value Tenant gives it.
        shouldDisplayBonusConditionsOnSignUp = true;
        shouldDisplayCashBackTextBackgroundOnCarouselBanner = true;
        shouldDisplayPreviousCashBackTextOnCarouselBanner = true;
        shouldDisplaySortOptions = true;
        shouldDisplayTermsAndConditionsOnSignUp = true;
        shouldDisplayTutorialPagerIndicator = true;
        supportsAdvertisingDisclosure = true;
        supportsAppleAuthentication = true;
        supportsBottomNavigation = true;
        supportsBranch = true;
        supportsGoogleAuthentication = true;
        supportsSmartLock = true;
        supportsPasswordStrengthDetection = true;
        supportsEmailValidation = true;
        supportsEngager = true;
        supportsEngagerSearchTray = true;
        supportsFacebookAuthentication = true;
        supportsFacebookContentViewEvent = true;
        supportsMaintenanceScreen = true;
        supportsMemberBonuses = true;
        supportsNavigationMenuGreeting = true;
        supportsGDPRCertification = true;
        supportsOnboardingWebView = true;
        supportsOnboardingProgressBar = true;
        supportsPaymentSettings = true;
        supportsFeaturedSorting = true;
        supportsProductSearch = true;
        supportsPurchaserProfile = true;
        supportsReferralStatus = true;
        supportsRewardsBrowser = true;
        supportsUpdatedRAFFeature = true;
        supportsRideSharingMerchant = true;
        supportsSupplementalCashBack = true;
        supportsInStoreRecommendationSort = true;
        supportsDynamicRendering = true;
        supportsFillrAutofill = true;
        supportsFeaturedBannerCarousel = true;
        supportsCashBackForChange = true;
        supportsCouponScore = true;
        supportsPayWithCashback = true;
        supportsV3Apis = true;
        supportsSourceNameEventParam = true;
        supportsGeoGating = true;
        supportsMessagingSDK = true;

        supportsDining = true;
        supportsInStoreCashBack = true;

        supportsWebBaseAuthentication = true;
        supportsIncentivizedMileStones = true;
        supportsFTBStorePersonalization = true;

        supportsDynamicRAFValues = true;
        supportsProgressiveRewards = true;
        supportMyAccountPromoWidget = true;

        supportsWebRAFLandingPage = true;
        supportsPayWithCashbackModal = true;

        supportsUpdatedHeaderStyle = true;

        supportsTargetSetReward = true;

        supportsTravelAndVacationRedirection = true;

        // These helpers run after the flags and before the account URLs; setupColors and
        // setupHelpUrls also read resources, so they share the same need for a ready context.
        setupButtons();
        setupColors();
        setupDrawableRes();
        setupHelpUrls();

        supportsMyJalvatorDetailsRewardsHeader = true;

        // Plain string concatenation with no separator added, so any slash between host and path
        // must come from the helper's result or the path resource.
        myJalvatorHistoryUrl = appendSecureProtocol(websiteURL) + AppContextHolder.getContext().getResources().getString(R.string.account_history_path);
        myJalvatorPendingUrl = appendSecureProtocol(websiteURL) + AppContextHolder.getContext().getResources().getString(R.string.account_cash_back_path);
        // Unlike the resource ids assigned below, this is resolved to its final string now.
        referralTermsAndConditionsUrl = StringResolver.getString(R.string.referral_terms_and_conditions_url_jalvator);

        browseSourceNameKey = "sourceName";
        productionTenantReportingName = "shop.example";
        qaTenantReportingName = "shop_qa.example";

        // These fields hold resource ids, not text, so the string is looked up only when the id is
        // used and follows the language active at that time.
        signUpBonusCashBackTextResId = R.string.referral_account_offer_level_2_cashback_jalvator;
        signUpBonusTextResId = R.string.referral_account_offer_level_2_jalvator;
        signUpText = R.string.referral_account_offer_level_2_text_jalvator;

        inStoreCashBackEvent = R.string.ftb_test_jalvator_instore_mfe;
        paymentSettingsEvent = R.string.ftb_test_jalvator_payment_settingsv2_mfe;

        defaultSignUpBonusStringRes = R.string.referral_account_offer_generic;

        authTabStringArrayRes = R.array.member_auth_tab_titles_jalvator;
        logInText = R.string.login_option_sign_in_jalvator;

        carouselBannerLayoutRes = R.layout.item_carousel_banner_jalvator;

        onboardingSignUpBonusCashBackTextResId = R.string.onboarding_sign_up_bonus_cash_back_jalvator;
        onboardingTutorialStringArrayRes = R.array.account_launchpad_titles_jalvator;

        // The subject is resolved now through getPath, while the share bodies below stay as
        // resource ids.
        shareSubject = StringResolver.getPath(R.string.share_benefits_subject_jalvator);
        shareEmailBody = R.string.share_benefits_body_jalvator;
        shareSmsBody = R.string.share_benefits_body_sms_jalvator;
        // Reuses the email body resource, so editing that string changes both share channels.
        shareFacebookBody = R.string.share_benefits_body_jalvator;

        blockingTabletDescriptionResId = R.string.blocking_device_description_phones_jalvator;
        blockingTabletCtaResId = R.string.blocking_device_cta_phones_jalvator;

        rafGuide1Copy = R.string.raf_guide_1_content_jalvator;
        rafGuide2Copy = R.string.raf_guide_2_content_jalvator;
        rafGuide3Copy = R.string.raf_guide_3_content_jalvator;

        productionFeatureFlagAppId = "";
        qaFeatureFlagAppId = "";
        productionFeatureFlagApiKey = "";
        qaFeatureFlagApiKey = "";
    }

    /**
     * Assigns every environment variant of each service side by side without choosing among them.
     * Each service has a production and a QA entry, and some also have preview or beta entries.
     */
    private void setupBaseUrls()
    {
        productionFacebookAppId                     = "YOUR_FACEBOOK_APP_ID";
        qaFacebookAppId                             = "YOUR_QA_FACEBOOK_APP_ID";
        // Client tokens come from ConfigValueProvider instead of literals, unlike the app ids just
        // above.
        productionFacebookClientToken               = ConfigValueProvider.getStringFromResOrEnv("");
        qaFacebookClientToken                       = ConfigValueProvider.getStringFromResOrEnv("");
        productionBaseShoppingUrl                   = "https://mobile.shop.example";
        qaBaseShoppingUrl                           = "";
        previewBaseShoppingUrl                      = "https://preview-www.rewards.example";
        productionSecureApiUrl                     = "https://mobile.shop.example";
        qaSecureApiUrl                             = "https://qa1-new-www.shop.example";
        previewSecureApiUrl                        = "https://preview-www.rewards.example";
        productionBaseImageURL                         = "https://static.shop.example";
        qaBaseImageURL                                 = "https://qa1-new-static.shop.example";
        previewBaseImageURL                            = "https://static.shop.example";
        productionTunerApiUrl                          = "https://apituner.services.example";
        qaTunerApiUrl                                  = "";
        previewTunerApiUrl                             = "https://preview-apituner.services.example";
        productionCommerceCaptureApiUrl                = "https://capture.services.example";
        qaCommerceCaptureApiUrl                        = "";
        productionProductImageUrl                      = "https://product-image.shop.example";
        qaProductImageUrl                              = "https://product-image.shop.example";
        productionSearchApiUrl                         = "https://search.services.example";
        qaSearchApiUrl                                 = "";
        previewSearchApiUrl                            = "https://search.prod.internal.example";
        productionJalvatorHelpUrl                        = "https://www.rewards.example";
        qaBaseJalvatorHelpUrl                            = "";
        previewBaseJalvatorHelpUrl                       = "https://preview-www.rewards.example";
        prodRakutenFeedUrl                           = "https://api.engager.services.example";
        qaRakutenFeedUrl                             = "https://qa-api.engager.services.example";
        productionRakutenUrl                         = "https://www.rewards.example";
        qaRakutenUrl                                 = "https://qa1-www.rewards.example";
        previewRakutenUrl                            = "https://preview-www.rewards.example";
        betaRakutenUrl                               = "https://beta.rewards.example";

    }

    /**
     * Pairs each button background drawable with its matching text color resource; when changing
     * one, change its partner so the text stays readable on the background.
     */
    private void setupButtons()
    {
        buttonHollowTextColorRes = R.color.button_text_color_hollow_orange;
        buttonPrimaryTextColorRes = R.color.button_text_color_primary_orange;
        buttonSecondaryTextColorRes = R.color.button_text_color_secondary_orange;

        hollowButtonDrawableRes = R.drawable.button_hollow_orange;
        solidButtonDrawableRes = R.drawable.button_orange;
        radioButtonDrawableRes = R.drawable.selector_radio_button_primary_green;

        shopNowButtonDrawableRes = R.drawable.button_shop_now_orange_jalvator;
        shopNowButtonTextColorRes = R.color.button_text_color_shop_now_orange;

        shopNowButtonSecondaryDrawableRes = R.drawable.button_hollow_shop_now_orange;
        shopNowButtonSecondaryTextColorRes = R.color.button_text_color_shop_now_secondary_orange;

        facebookButtonDrawableRes = R.drawable.button_share_facebook_jalvator;
        emailButtonDrawableRes = R.drawable.button_share_email_jalvator;
        smsButtonDrawableRes = R.drawable.button_share_sms_jalvator;
    }

    /**
     * Converts color resources into resolved color ints once, through the application context, so
     * the stored values don't track later theme changes.
     */
    private void setupColors()
    {
        // Must stay before the chained assignment below, which copies this value.
        primaryColor = ColorResourceResolver.getColor(AppContextHolder.getContext(), R.color.jalvator_red_normal);
        circularPagerIndicatorColor = ColorResourceResolver.getColor(AppContextHolder.getContext(), R.color.white);
        // The chained assignment gives the coupon code and lifetime cash back colors the same int
        // as primaryColor. Moving this line above the primaryColor lookup would copy an unset
        // value.
        couponCodeColor = lifetimeCashBackColor = primaryColor;
        navbarMenuItemColor = ColorResourceResolver.getColor(AppContextHolder.getContext(), R.color.white_transparent_jalvator);
        secondaryColor = ColorResourceResolver.getColor(AppContextHolder.getContext(), R.color.jalvator_red);
        searchSuggestionBackgroundColor = ColorResourceResolver.getColor(AppContextHolder.getContext(), R.color.search_suggestion_background_color_light_gray);
        toolbarColor = ColorResourceResolver.getColor(AppContextHolder.getContext(), R.color.jalvator_toolbar);
        toolbarMenuItemColor = ColorResourceResolver.getColor(AppContextHolder.getContext(), R.color.white_transparent_jalvator);
        infoBannerBackgroundColor = ColorResourceResolver.getColor(AppContextHolder.getContext(), R.color.white);
    }

    /**
     * Stores drawable ids only; nothing is inflated here.
     */
    private void setupDrawableRes()
    {
        // The standard and navigation logos share one drawable, and the large logo uses a gray
        // variant.
        rakutenLogoDrawableRes = R.drawable.brand_logo;
        rakutenNavigationLogoDrawableRes = R.drawable.brand_logo;
        rakutenSplashLogoDrawableRes = R.drawable.graphic_splash_brand_logo;
        rakutenLargeLogoDrawableRes = R.drawable.brand_logo_gray;

        tutorialSlide2DrawableRes = R.drawable.vector_tutorial_2_jalvator;
        tutorialSlide3DrawableRes = R.drawable.vector_tutorial_3_jalvator;

        emptyCashBackDrawableRes = R.drawable.vector_empty_cash_back_jalvator;
        emptyShoppingTripsRes = R.drawable.vector_empty_shopping_trips_jalvator;
        emptyBigFatCheckRes = R.drawable.drawable_empty_big_fat_check_jalvator;
        onboardingSignupBubbleBackgroundRes = R.drawable.vector_signup_bubble_background_jalvator;

        myAccountAppShortcutDrawableRes = R.drawable.ic_static_shortcut_my_account_jalvator;
        notificationAppShortcutDrawableRes = R.drawable.ic_static_shortcut_notifications_jalvator;
        favoriteAppShortcutDrawableRes = R.drawable.ic_static_shortcut_favorites_jalvator;
        searchAppShortcutDrawableRes = R.drawable.ic_static_shortcut_search_jalvator;
        favoriteEmptyDrawableRes = R.drawable.vector_favorite_jalvator_empty;
        favoriteFilledDrawableRes = R.drawable.vector_favorite_jalvator_filled;

        cashBackPayableDrawableRes = R.drawable.cash_back_payable_jalvator;
        dailyDoubleTextBackgroundDrawableRes = R.drawable.daily_double_background_red;
    }

    /**
     * Resolves each help link to its final string now, unlike the id-only fields in the
     * constructor.
     */
    private void setupHelpUrls()
    {
        helpWhereIsCashBackUrl = StringResolver.getString(R.string.brand_websiteFaqWhat);
        helpPasswordUrl = StringResolver.getString(R.string.brand_websiteForgotPassword);
        helpInStoreCashBackFaqUrl = StringResolver.getString(R.string.brand_websiteInStoreCashBack);
        helpOtherQuestionsUrl = StringResolver.getString(R.string.brand_websiteOtherQuestions);
        helpRakutenAdvertisingDisclosureUrl = StringResolver.getString(R.string.brand_websiteFtePrivacyPolicy);
        helpRakutenPaymentQuestionsUrl = StringResolver.getString(R.string.brand_websiteBrandPayment);
        helpRakutenHowToWorksUrl = StringResolver.getString(R.string.brand_websiteHowBrandWorks);
        helpRakutenTermsConditionsUrl = StringResolver.getString(R.string.brand_websiteTermsAndCondition);
        helpRakutenPrivacySecurityUrl = StringResolver.getString(R.string.brand_websitePrivacySecurity);
        helpRakutenPrivacyPolicyUrl = StringResolver.getString(R.string.brand_websitePrivacyPolicyFte);

        // Uses getPath rather than getString, matching how the share subject is read.
        helpRebrandUrlPath = StringResolver.getPath(R.string.help_rebrand_path_jalvator);
    }

    @Override
    public String getReferralUrl(String referralUrl)
    {
        // append the refer-a-friend landing path to the referral URL
        Uri.Builder referralUrlBuilder = Uri.parse(referralUrl).buildUpon();
        referralUrlBuilder.appendPath(StringResolver.getString(R.string.referAFriend_landingLink));

        return referralUrlBuilder.toString();
    }

    @Override
    public Set<String> getHmacHeaderAuthenticationUrls()
    {
        // Builds a new HashSet on every call, so a caller that edits the result doesn't affect
        // later calls. The set holds exactly seven paths: four v1 member routes and three v3
        // member routes. Entries are full path strings without host or query.
        return new HashSet<>(
            Arrays.asList(
                "/mobile/member/v1/social/auth",
                "/mobile/member/v1/facebook/auth",
                "/mobile/member/v1/auth",
                "/mobile/member/v1/create",
                "/api/v3/mobile/member",
                "/api/v3/mobile/member/auth",
                "/api/v3/mobile/member/social/auth"
            )
        );
    }

    @Override
    public String getLocale()
    {
        // toLanguageTag yields the BCP 47 form en-US with a hyphen, not the en_US form that
        // Locale.toString returns.
        return Locale.US.toLanguageTag();
    }
}
