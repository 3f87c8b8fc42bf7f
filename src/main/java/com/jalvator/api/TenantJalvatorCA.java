/*
 * Configures the Canadian tenant by filling the inherited Tenant fields in its constructor:
 * identity and country data, password and search limits, feature switches, per-environment service
 * URLs, colours, button and drawable resources, help URLs, and string and layout resource ids. The
 * private setup helpers run only from the constructor. They and the constructor read resources
 * through AppContextHolder, so the application context must be set before the object is built. The
 * three overrides build the referral link from the signed-in user's referrer id, list the auth
 * paths that use HMAC headers, and fix the locale to Canadian English.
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
import util.BuildVariant;

import resources.ColorResourceResolver;

public class TenantJalvatorCA extends Tenant {

    /**
     * Anything read from the context here is fixed at construction, including localized strings
     * and the default locale used for help URLs; a later language change is not reflected until a
     * new instance is made.
     */
    public TenantJalvatorCA() {
        tenantCode = TenantCode.TENANT_JALVATOR_CA;
        fallbackCurrencyCode = "CAD";
        localizedName = AppContextHolder.getContext().getResources().getString(R.string.tenant_name_jalvator_ca);
        tenantId = "jalvator_ca_production";
        countryCode = "ca";
        iso3CountryCode = "can";
        countryLanguage = AppContextHolder.getContext().getResources().getString(R.string.tenant_country_language_en);
        countryName = AppContextHolder.getContext().getResources().getString(R.string.tenant_country_code_ca);
        websiteURL = "www.shop-ca.example/";
        rakutenWebsiteUrl = "www.shop-ca.example";
        // Login accepts passwords of 6 or more characters, while sign-up requires 8 to 128, so a
        // password valid for login can still fail sign-up.
        minimumLoginPasswordLength = 6;
        minimumSignUpPasswordLength = 8;
        maximumSignUpPasswordLength = 128;
        // Coupon and store searches run from one character, but product searches need at least
        // three.
        minimumCouponSearchQueryLength = 1;
        minimumProductSearchQueryLength = 3;
        minimumStoreSearchQueryLength = 1;
        orderIndexOriginal = 1;
        isJalvator = true;
        shouldDisplayCashBackTextBackgroundOnCarouselBanner = true;
        shouldDisplayCashBackTextOnCarouselBanner = true;
        shouldDisplayPreviousCashBackTextOnCarouselBanner = true;
        shouldDisplaySortOptions = true;
        shouldDisplayTermsAndConditionsOnSignUp = true;
        shouldDisplayTutorialPagerIndicator = true;
        supportsAppleAuthentication = true;
        supportsBranch = true;
        supportsCheckingStoreStatus = true;
        supportsCustomReferralToken = true;
        supportsEmailNewsLetterSubscription = true;
        supportsFacebookAuthentication = true;
        supportsFeaturedSorting = true;
        supportsGiftCardShopFeed = true;
        supportsGoogleAuthentication = true;
        supportsTiersRewardAmount = true;
        supportsInStoreCashBackWebView = true;
        supportsMemberAddresses = true;
        supportsNotification = true;
        supportsPaymentSettings = true;
        supportsPaymentSettingsOnWebView = true;
        supportsProductAsCouponWithPrice = true;
        supportsSecondaryCouponUX = true;
        supportsStoreTermsAndConditionsPage = true;
        supportsTutorialSignUpBubble = true;
        // Web-based authentication and the onboarding web view are disabled, while the Apple,
        // Facebook and Google sign-ins above are enabled.
        supportsWebBaseAuthentication = false;
        supportsTargetSetReward = true;
        supportsTermsAndConditionsForce = true;
        supportsPasswordStrengthDetection = true;
        supportsOnboardingWebView = false;

        // Fills the production, QA and preview URLs of each service before the remaining fields
        // are set.
        setupBaseUrls();

        customerSupportEmailAddress = AppContextHolder.getContext().getResources().getString(R.string.tenant_champs_email_ca);
        setupColors();
        themeStyle = R.style.JalvatorTheme100On3;
        setupButtons();
        setupDrawableRes();
        setupHelpUrls();
        hotDealsType = "All Coupons Featured Coupons";
        primaryCampaignType = "Primary Sales Promotion";
        secondaryCampaignType = "Secondary Sales Promotion";
        carouselType = "Top Stores";
        amplitudeApiKey = ConfigValueProvider.getValue("");
        segmentProductionWriteKey = ConfigValueProvider.getValue("");
        segmentQAWriteKey = ConfigValueProvider.getValue("");
        supportsMyJalvatorDetailsRewardsHeader = false;
        // The build variant decides once, at construction, whether the QA or production referral
        // terms string is stored.
        referralTermsAndConditionsUrl = BuildVariant.isQa() ? StringResolver.getString(R.string.tenant_ca_qa_referral_terms_and_conditions_url_fmt) :
                StringResolver.getString(R.string.tenant_ca_prod_referral_terms_and_conditions_url_fmt);
        browseSourceNameKey = "sourceName";
        productionTenantReportingName = "shop-ca.example";
        qaTenantReportingName = "shop-ca-qa.example";

        // The fields from here on hold resource ids that are resolved later, except shareSubject,
        // which is resolved to text now.
        authTabStringArrayRes = R.array.tutorial_auth_tabs_ca;
        logInText = R.string.log_in_with_jalvator;
        onboardingSignUpBonusCashBackTextResId = R.string.sign_up_bonus_cash_back_text_fmt;
        onboardingTutorialStringArrayRes = R.array.tutorial_steps_ca;
        shareEmailBody = R.string.share_email_body_ca;
        shareFacebookBody = R.string.share_facebook_body_ca;
        shareSmsBody = R.string.share_sms_body_ca;
        // Holds resolved text rather than an id, so it keeps the language that was active at
        // construction.
        shareSubject = StringResolver.getString(R.string.share_subject_ca);
        signUpBonusCashBackTextResId = R.string.sign_up_bonus_cash_back_text_fmt_ca;
        signUpBonusTextResId = R.string.sign_up_bonus_text_ca;
        signUpText = R.string.sign_up_jalvator;
        blockingTabletDescriptionResId = R.string.tablet_blocking_description_ca;
        blockingTabletCtaResId = R.string.tablet_blocking_cta_ca;
        rafGuide1Copy = R.string.raf_guide_1_copy_ca;
        rafGuide2Copy = R.string.raf_guide_2_copy_ca;
        rafGuide3Copy = R.string.raf_guide_3_copy_ca;
        inStoreCashBackEvent = R.string.navigation_drawer_in_store_cash_back;
        paymentSettingsEvent = R.string.navigation_drawer_payment_settings;
        carouselBannerLayoutRes = R.layout.banner_carousel_item;
        dashTabTextOverrideThreshold = R.dimen.dashboard_tab_text_override_threshold_primary;
        productionFeatureFlagAppId = "";
        qaFeatureFlagAppId = "";
        productionFeatureFlagApiKey = "";
        qaFeatureFlagApiKey = "";
    }

    /**
     * Most services get production, QA and preview URLs; the Rakuten site also has a beta URL, and
     * the feed has only QA and production entries.
     */
    private void setupBaseUrls() {
        productionFacebookAppId = "FACEBOOK_APP_ID";
        qaFacebookAppId = "FACEBOOK_QA_APP_ID";
        productionFacebookClientToken = ConfigValueProvider.getValue("");
        qaFacebookClientToken = ConfigValueProvider.getValue("");
        productionBaseShoppingUrl = "https://www.shop-ca.example/apis/v1/";
        qaBaseShoppingUrl = "https://qa1-www.shop-ca.example/apis/v1/";
        previewBaseShoppingUrl = "https://rc1-www.shop-ca.example/apis/v1/";
        productionSecureApiUrl = "https://www.shop-ca.example/";
        qaSecureApiUrl = "https://qa1-www.shop-ca.example/";
        previewSecureApiUrl = "https://rc1-www.shop-ca.example/";
        supportsSecureApiFECV2 = true;
        // The image base URLs lack the trailing slash that the other base URLs carry.
        productionBaseImageURL = "https://static.shop-ca.example";
        qaBaseImageURL = "https://qa1-static.shop-ca.example";
        previewBaseImageURL = "https://rc1-static.shop-ca.example";
        productionTunerApiUrl = "https://www.shop-ca.example/";
        qaTunerApiUrl = "https://qa1-www.shop-ca.example/";
        previewTunerApiUrl = "https://rc1-www.shop-ca.example/";
        productionSearchApiUrl = "https://www.shop-ca.example/";
        qaSearchApiUrl = "https://qa1-www.shop-ca.example/";
        previewSearchApiUrl = "https://rc1-www.shop-ca.example/";
        productionJalvatorHelpUrl = "https://www.shop-ca.example/";
        qaBaseJalvatorHelpUrl = "https://qa1-www.shop-ca.example/";
        previewBaseJalvatorHelpUrl = "https://rc1-www.shop-ca.example/";
        productionRakutenUrl = "https://www.shop-ca.example/";
        previewRakutenUrl = "https://stage.shop-ca.example/";
        betaRakutenUrl = "https://beta.shop-ca.example/";
        qaRakutenUrl = "https://qa1-www.shop-ca.example/";
        qaRakutenFeedUrl = "";
        prodRakutenFeedUrl = "https://prod-api-ca-feed.feeds.example/";
    }

    /**
     * Stores only resource ids; nothing is inflated or resolved here.
     */
    private void setupButtons() {
        buttonHollowTextColorRes = R.color.button_hollow_text_color_125_lighten_30pct;
        buttonPrimaryTextColorRes = R.color.button_primary_text_color_125;
        buttonSecondaryTextColorRes = R.color.button_secondary_text_color_125;
        hollowButtonDrawableRes = R.drawable.ripple_button_shape_style_1;
        solidButtonDrawableRes = R.drawable.ripple_progress_button_style_1;
        radioButtonDrawableRes = R.drawable.selector_radio_button_style_1;
        shopNowButtonDrawableRes = R.drawable.ripple_button_shape_perpetual_small_primary;
        // The primary shop-now button uses the secondary text colour and the secondary button the
        // primary one.
        shopNowButtonTextColorRes = R.color.shop_now_button_secondary_text_color_125;
        shopNowButtonSecondaryDrawableRes = R.drawable.ripple_button_shape_perpetual_small_secondary;
        shopNowButtonSecondaryTextColorRes = R.color.shop_now_button_primary_text_color_125;
        facebookButtonDrawableRes = R.drawable.facebook_button_drawable;
        emailButtonDrawableRes = R.drawable.email_button_drawable;
        smsButtonDrawableRes = R.drawable.sms_button_drawable;
    }

    /**
     * primaryColor must be assigned before the chained assignment below, which copies its value
     * into the lifetime cash-back and coupon code colours.
     */
    private void setupColors() {
        primaryColor = AppContextHolder.getContext().getResources().getColor(R.color.jalvator_tenant_primary_ca);
        circularPagerIndicatorColor = ColorResourceResolver.getColor(AppContextHolder.getContext(), R.color.circular_indicator_color_123);
        lifetimeCashBackColor = couponCodeColor = primaryColor;
        // The navbar and toolbar menu items use the same colour resource, and the info banner
        // background reuses the pager indicator colour.
        navbarMenuItemColor = ColorResourceResolver.getColor(AppContextHolder.getContext(), R.color.jalvator_tenant_toolbar_menu_item_ca);
        secondaryColor = AppContextHolder.getContext().getResources().getColor(R.color.jalvator_tenant_secondary_ca);
        searchSuggestionBackgroundColor = ColorResourceResolver.getColor(AppContextHolder.getContext(), R.color.recycler_view_highlighted_item_background_shades);
        toolbarColor = AppContextHolder.getContext().getResources().getColor(R.color.jalvator_tenant_toolbar_ca);
        toolbarMenuItemColor = ColorResourceResolver.getColor(AppContextHolder.getContext(), R.color.jalvator_tenant_toolbar_menu_item_ca);
        infoBannerBackgroundColor = ColorResourceResolver.getColor(AppContextHolder.getContext(), R.color.circular_indicator_color_123);
    }

    /**
     * The main and navigation logos point to the same drawable.
     */
    private void setupDrawableRes() {
        emptyCashBackDrawableRes = R.drawable.bg_empty_cash_back;
        emptyShoppingTripsRes = R.drawable.bg_empty_shopping_trips;
        emptyBigFatCheckRes = R.drawable.bg_empty_big_fat_check;
        myAccountAppShortcutDrawableRes = R.drawable.brand_my_account;
        notificationAppShortcutDrawableRes = R.drawable.brand_notifications;
        favoriteAppShortcutDrawableRes = R.drawable.brand_favorites;
        searchAppShortcutDrawableRes = R.drawable.brand_search;
        favoriteEmptyDrawableRes = R.drawable.ic_favorited_empty;
        favoriteFilledDrawableRes = R.drawable.ic_favorited_filled;
        rakutenLogoDrawableRes = R.drawable.ic_logo_brand_red;
        rakutenNavigationLogoDrawableRes = R.drawable.ic_logo_brand_red;
        rakutenSplashLogoDrawableRes = R.drawable.brand_splash_red;
        rakutenLargeLogoDrawableRes = R.drawable.ic_logo_brand_red_large;
        onboardingSignupBubbleBackgroundRes = R.drawable.onboarding_signup_bubble_background_ca;
        tutorialSlide2DrawableRes = R.drawable.tutorial_slide_2_graphic_ca;
        tutorialSlide3DrawableRes = R.drawable.tutorial_slide_3_graphic_ca;
        cashBackPayableDrawableRes = R.drawable.bg_cash_back_payable_shadow_graphic;
        dailyDoubleTextBackgroundDrawableRes = R.drawable.bg_daily_double_text_shape;
    }

    /**
     * Reads the default locale once; only the terms, privacy policy and button policy paths get a
     * language prefix.
     */
    private void setupHelpUrls() {
        // getLanguage returns only the language part, so both fr-CA and fr-FR give fr and match
        // the French tag.
        String languageTag = Locale.getDefault().getLanguage();
        String frenchLanguageTag = Locale.FRENCH.toString();
        // French help pages are prefixed with the language path segment
        String preLanguageTag = ((languageTag.equals(frenchLanguageTag)) ? languageTag + "/" : "");

        helpWhereIsCashBackUrl = AppContextHolder.getContext().getResources().getString(R.string.help_where_cash_back);
        helpPasswordUrl = AppContextHolder.getContext().getResources().getString(R.string.help_password);
        helpRakutenTermsConditionsUrl = preLanguageTag + AppContextHolder.getContext().getResources().getString(R.string.help_brand_terms_conditions);
        helpRakutenPrivacyPolicyUrl = preLanguageTag + AppContextHolder.getContext().getResources().getString(R.string.help_brand_privacy_policy);
        helpRakutenButtonPolicyUrl = preLanguageTag + StringResolver.getResourceString(R.string.help_brand_button_policy);
        helpRakutenPaymentQuestionsUrl = AppContextHolder.getContext().getResources().getString(R.string.help_brand_payment_questions);
        helpRakutenHowToWorksUrl = AppContextHolder.getContext().getResources().getString(R.string.help_brand_how_to_works);
        // Copies the privacy policy URL after its prefix was applied, so the privacy security link
        // carries the same language prefix.
        helpRakutenPrivacySecurityUrl = helpRakutenPrivacyPolicyUrl;
        helpRakutenAdvertisingDisclosureUrl = StringResolver.getResourceString(R.string.help_brand_advertising_disclosure);
        helpRebrandUrlPath = StringResolver.getString(R.string.help_rebrand_url_path);
    }

    @Override
    public String getReferralUrl(String baseReferralUrl) {
        // Reads the referrer id from the shared user account, so a user must be loaded before a
        // referral link is built.
        final String customReferralToken = com.jalvator.data.UserAccount.getInstance().getUser().getReferrerId();
        Uri.Builder referralUriBuilder = Uri.parse(baseReferralUrl).buildUpon();
        // The custom path is used only when the referrer id is non-empty and the tenant allows
        // custom tokens, which the constructor enables; otherwise the generic path is appended.
        if (!StringResolver.isEmpty(customReferralToken) && supportsCustomReferralToken) {
            // appendPath encodes its argument as a single segment, so a slash in the formatted
            // path is escaped rather than starting a new segment.
            referralUriBuilder.appendPath(StringResolver.getString(R.string.referral_url_path_custom_fmt, customReferralToken));
        } else {
            referralUriBuilder.appendPath(StringResolver.getResourceString(R.string.referral_url_path_generic));
        }
        return referralUriBuilder.toString();
    }

    @Override
    public Set<String> getHmacHeaderAuthenticationUrls() {
        // Builds a new mutable set on each call, so a caller that changes it does not affect the
        // next caller; the three entries are the member auth, create and social auth paths.
        return new HashSet<>(Arrays.asList("/apis/v2/members/auth", "/apis/v2/members/create",
                "/apis/v2/members/social/auth"));
    }

    @Override
    public String getLocale() {
        // Gives the tag en-CA regardless of the device language, unlike the help URLs, which
        // follow the default locale.
        return Locale.CANADA.toLanguageTag();
    }
}
