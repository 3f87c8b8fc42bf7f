/*
 * Builds the fixed configuration for the Korean tenant by assigning the fields it inherits from
 * Tenant in one constructor pass. Some values are literals, others are read from JalvatorApp
 * resources, and credentials and analytics keys are ROT13-decoded through SecureUtils. Three
 * private helpers fill in colors, drawables and button sizes. A few fields are derived from fields
 * set earlier, so those assignments depend on the order of the statements.
 */
package com.jalvator.api;

import android.support.v4.content.ContextCompat;

import com.jalvator.JalvatorApp;
import com.jalvator.usc.R;
import com.jalvator.util.SecureUtils;
import com.jalvator.util.StringHelper;

/**
 * Korea kr
 */
public class TenantJalvatorKR extends Tenant {

    /**
     * The currency code is used below as the tenant's fallback currency and is public so other
     * code can compare against it.
     */
    public static final String CURRENCY_WON = "KRW";

    /**
     * Every value is fixed at construction, and many are read from the resources of
     * JalvatorApp.getInstance(), so the application instance must exist before this tenant is built.
     */
    public TenantJalvatorKR() {
        tenantCode = TenantCode.TENANT_JALVATOR_KR;

        //
        // Currency Formats
        //
        fallbackCurrencyCode = CURRENCY_WON;

        //
        // Names
        //
        canonicalName = JalvatorApp.getInstance().getResources().getString(R.string.tenant_name_kr);
        // Canonical and localized names read the same string resource, so they always match for
        // this tenant.
        localizedName = JalvatorApp.getInstance().getResources().getString(R.string.tenant_name_kr);

        //
        // Site Info
        //
        tenantId = "jalvator_kr_production";
        countryCode = "kr";
        // Country language and name come from resources, but the country code is a literal.
        countryLanguage = JalvatorApp.getInstance().getResources().getString(R.string.tenant_country_language_kr);
        countryName = JalvatorApp.getInstance().getResources().getString(R.string.tenant_country_name_kr);
        // This value is stored without a scheme, and referralUrl is later built from it through
        // appendBaseProtocol, so it must be assigned before that line.
        websiteURL = "www.shop-rewards.example/kr/";
        // Read as a DecimalFormat pattern, it groups digits by thousands, keeps two decimals and
        // appends the won sign, so 5000 would show as "5,000.00원".
        decimalFormat = "#,##0.00원";

        //
        // Capabilities
        //
        // Constraints
        //
        minimumLoginPasswordLength = 6;
        // Sign-up requires between 8 and 128 characters, while login accepts 6 or more. A
        // 7-character password therefore passes the login minimum but is rejected at sign-up.
        minimumSignUpPasswordLength = 8;
        maximumSignUpPasswordLength = 128;
        minimumCouponSearchQueryLength = 1;
        // Product search needs at least three characters, while coupon and store search accept
        // one.
        minimumProductSearchQueryLength = 3;
        minimumStoreSearchQueryLength = 1;
        orderIndexOriginal = 3;
        //
        // Flags
        //
        shouldDisplayBottomSignUpBonusBannerOnFeaturePage = true;
        shouldDisplayCashBackTextOnCarouselBanner = true;
        shouldDisplayPagerIndicatorOnDashCarousel = true;
        shouldDisplaySocialLoginDescriptionView = true;
        shouldFilterOutProductFromCouponList = true;
        shouldResizeCouponDescriptionTextView = true;
        supportsBranch = true;
        supportsButtonFontAllCaps = true;
        supportsFacebookAuthentication = true;
        supportsFullScreenTutorialImage = true;
        supportsKoreanLanguageSorting = true;
        supportsMobileCampaignCoupons = true;
        supportsNativeBrowserShoppingExperience = true;
        supportsNaverAuthentication = true;
        supportsNavigationMenuGreeting = true;
        supportsSecondaryCampaign = true;
        supportsStoreTermsAndConditionsPage = true;
        supportsSupplementalCashBack = true;
        supportsTAFSummaryBonus = true;
        supportsTutorialSignUpBubbleImage = true;
        //
        // Facebook
        //
        productionFacebookAppId = "YOUR_FACEBOOK_APP_ID";
        qaFacebookAppId = "YOUR_QA_FACEBOOK_APP_ID";
        //
        // Naver Authentication
        //
        naverProductionClientId = SecureUtils.rot13("m4QWtUd1WtQFG6sw7KhV");
        naverProductionClientSecret = SecureUtils.rot13("QWtAWIKdhu");
        naverProductionClientName = "샘플 쇼핑";
        naverQAClientId = SecureUtils.rot13("sjl5JXzBSMc2iRktU9Xd");
        naverQAClientSecret = SecureUtils.rot13("oLmuLVY_ZB");
        naverQAClientName = "샘플 쇼핑 QA";
        //
        // Base URLs
        //
        // Shopping
        productionBaseShoppingUrl = "https://www.shop-rewards.example/kr/apis/v1/";
        // Production and QA shopping bases end in the /kr/apis/v1/ path, but the preview base is a
        // bare host with no tenant path.
        qaBaseShoppingUrl = "https://qa1-www.shop-rewards.example/kr/apis/v1/";
        previewBaseShoppingUrl = "https://preview.shop-rewards.example";

        // Account Management
        productionSecureApiUrl = "https://www.shop-rewards.example/kr/";
        qaSecureApiUrl = "https://qa1-www.shop-rewards.example/kr/";
        previewSecureApiUrl = "https://preview.shop-rewards.example";

        // Images
        productionBaseImageURL = "https://static.shop-rewards-kr.example";
        qaBaseImageURL = "https://qa1-static.shop-rewards-kr.example";
        // The preview image host is not one of the Korea-specific static hosts used for production
        // and QA.
        previewBaseImageURL = "https://qa1-static.shop-rewards.example";
        // Product image URLs copy the base image URLs, so they must be assigned after those bases.
        // Changing a base later in the constructor would not update them.
        productionProductImageUrl = productionBaseImageURL;
        qaProductImageUrl = qaBaseImageURL;

        // Tuner API
        productionTunerApiUrl = "https://www.shop-rewards.example/kr/";
        qaTunerApiUrl = "https://qa1-www.shop-rewards.example/kr/";
        // Production and QA tuner and search URLs share the site's /kr/ root. Only the preview
        // environments use separate hosts.
        previewTunerApiUrl = "https://preview-apituner.rewards-backend.example";

        // Product Search API
        productionSearchApiUrl = "https://www.shop-rewards.example/kr/";
        qaSearchApiUrl = "https://qa1-www.shop-rewards.example/kr/";
        previewSearchApiUrl = "https://preview-search.rewards-backend.example";

        // Help
        productionJalvatorHelpUrl = "https://www.shop-rewards.example/kr/";
        qaBaseJalvatorHelpUrl = "https://qa1-www.shop-rewards.example/kr/";
        previewBaseJalvatorHelpUrl = "https://preview.shop-rewards.example";

        //
        // Contact
        //
        customerSupportEmailAddress = JalvatorApp.getInstance().getResources().getString(R.string.tenant_help_support_email_kr);

        //
        // Theme and Resources
        //
        setupColors();
        // The three setup helpers only assign fields and read none set elsewhere in the
        // constructor, so their order among themselves is free. Each still needs the application
        // instance.
        setupDrawableRes();
        themeStyle = R.style.AppTheme_RNK;
        setupButtons();

        //
        // Carousel Types
        //
        hotDealsType = "Hot Coupons";
        // Hot deals and the main carousel use the same type string, "Hot Coupons".
        primaryCampaignType = "Primary Sales Promotion";
        carouselType = "Hot Coupons";
        secondaryCampaignType = "Secondary Sales Promotion";

        //
        // Help
        //
        helpTermsConditionsUrl = JalvatorApp.getInstance().getResources().getString(R.string.tenant_help_terms_conditions_url_kr);
        // Help page URLs come from string resources rather than from the base URLs above, so they
        // do not follow the environment switch.
        helpPrivacySecurityUrl = JalvatorApp.getInstance().getResources().getString(R.string.tenant_help_privacy_security_url_kr);
        helpPaymentQuestionsUrl = JalvatorApp.getInstance().getResources().getString(R.string.tenant_help_payment_questions_url_kr);
        helpHowToWorksUrl = JalvatorApp.getInstance().getResources().getString(R.string.tenant_help_how_jalvator_works_url_kr);
        helpWhereIsCashBackUrl = JalvatorApp.getInstance().getResources().getString(R.string.tenant_help_where_is_my_cashback_url_kr);
        helpPasswordUrl = JalvatorApp.getInstance().getResources().getString(R.string.tenant_help_password_assistance_url_kr);

        //
        // Analytics API Keys
        //
        amplitudeApiKey = SecureUtils.rot13("4166ap8736n63k47tpv55378h8d307q7");
        // Amplitude uses one key for all environments, while Segment has separate production and
        // QA write keys. All three are ROT13-decoded here.
        segmentProductionWriteKey = SecureUtils.rot13("vFnKGpPPRwLRZCUUra7w7kybKrbCF1C4");
        segmentQAWriteKey = SecureUtils.rot13("0oYmkAXy9wXW75m1o3AUK6yvi0YoKUuZ");

        //
        // Experimental Flags
        //
        // My earning details rewards header
        supportsMyJalvatorDetailsRewardsHeader = false;

        //
        // Referral
        //
        referralUrl = appendBaseProtocol(websiteURL) + StringHelper.getString(R.string.branch_affiliate_id_for_replacement_kr);

        browseSourceNameKey = "sourceName";

        //
        // Reporting
        //
        productionTenantReportingName = "jalvator.kr";
        // Reporting names differ only by the _qa infix, which separates QA traffic from
        // production.
        qaTenantReportingName = "jalvator_qa.kr";

        // This stores a resource ID for the auth tab labels, not the resolved strings.
        authTabStringArrayRes = R.array.auth_tabs_kr;

        logInText = R.string.log_in_uppercase_kr;

        // The subject is resolved to text at construction by formatting the cash-back phrase into
        // the subject template. The bodies below stay as resource IDs, and all three share one
        // template.
        shareSubject = StringHelper.formatString(R.string.share_content_subject_kr, StringHelper.formatString(R.string.share_content_cashback_kr));
        shareEmailBody = R.string.share_content_body_branch_kr;
        shareSmsBody = R.string.share_content_body_branch_kr;
        shareFacebookBody = R.string.share_content_body_branch_kr;

        signUpText = R.string.sign_up_text_kr;

        defaultSignUpBonusStringRes = R.string.sign_up_bonus_kr;
        defaultSignUpBonus = 5000;

        // The navigation menu and carousel banner layout are stored as resource IDs and inflated
        // elsewhere.
        navigationMenu = R.menu.menu_navigation_kr;

        carouselBannerLayoutRes = R.layout.dash_carousel_banner_item_white;
    }

    /**
     * Dimensions are resolved to pixel sizes now, not kept as IDs. Each end padding copies its
     * start value and each bottom copies its top, so every pair stays symmetric, and changing one
     * dimen resource moves both sides.
     */
    private void setupButtons() {
        buttonHeight = JalvatorApp.getInstance().getResources().getDimensionPixelSize(R.dimen.generic_button_height);
        buttonHeightSmall = JalvatorApp.getInstance().getResources().getDimensionPixelSize(R.dimen.generic_button_height_small);
        buttonDialogPaddingStart = JalvatorApp.getInstance().getResources().getDimensionPixelSize(R.dimen.generic_button_dialog_padding_start_end);
        buttonDialogPaddingEnd = buttonDialogPaddingStart;
        buttonDialogPaddingTop = JalvatorApp.getInstance().getResources().getDimensionPixelSize(R.dimen.generic_button_dialog_padding_top_bottom);
        buttonDialogPaddingBottom = buttonDialogPaddingTop;
        buttonDetailsPaddingStart = JalvatorApp.getInstance().getResources().getDimensionPixelSize(R.dimen.generic_button_details_padding_start_end);
        buttonDetailsPaddingEnd = buttonDetailsPaddingStart;
        buttonListPaddingStart = JalvatorApp.getInstance().getResources().getDimensionPixelSize(R.dimen.generic_button_list_padding_start_end);
        buttonListPaddingEnd = buttonListPaddingStart;
        buttonCustomMerchantPartnerDetailsPaddingStart = JalvatorApp.getInstance().getResources().getDimensionPixelSize(R.dimen.generic_button_custom_merchant_partner_details_padding_start_end);
        buttonCustomMerchantPartnerDetailsPaddingEnd = buttonCustomMerchantPartnerDetailsPaddingStart;

        // From here on the helper stores resource IDs that callers resolve later, unlike the pixel
        // sizes above.
        buttonHollowTextColorRes = R.color.button_hollow_text_color;
        buttonPrimaryTextColorRes = R.color.button_primary_text_color;
        buttonSecondaryTextColorRes = R.color.button_secondary_text_color;
        buttonBorderDrawableRes = R.drawable.generic_btn_border;
        buttonSecondaryBorderDrawableRes = R.drawable.generic_btn_second;
        hollowButtonDrawableRes = R.drawable.generic_hollow_btn;
        solidButtonDrawableRes = R.drawable.generic_solid_btn;
        solidSecondaryButtonDrawableRes = R.drawable.generic_solid_btn_alt;
        radioButtonDrawableRes = R.drawable.generic_radio_btn;

        // The shop-now button reuses the drawable of the secondary border button, and the shop
        // border button reuses the generic border drawable.
        shopNowButtonDrawableRes = R.drawable.generic_btn_second;
        shopNowButtonTextColorRes = R.color.shop_now_details_btn_text_color;
        shopNowButtonSecondaryDrawableRes = R.drawable.shop_now_details_btn_secondary_gradient;
        shopNowButtonSecondaryTextColorRes = R.color.shop_now_details_btn_secondary_text_color;
        shopBorderButtonDrawableRes = R.drawable.generic_btn_border;

        // These are the share-intent icons for Facebook, mail and messages, plus the sign-up
        // buttons for the two social logins enabled above.
        facebookButtonDrawableRes = R.drawable.btn_intent_facebook;
        emailButtonDrawableRes = R.drawable.btn_intent_mail;
        smsButtonDrawableRes = R.drawable.btn_intent_messages;
        facebookSignUpButtonDrawableRes = R.drawable.btn_intent_facebook_white;
        naverSignUpButtonDrawableRes = R.drawable.btn_intent_naver;
    }

    /**
     * Colors are resolved to ARGB ints with ContextCompat.getColor, using the application as the
     * Context, so later code receives ready-to-use values rather than IDs.
     */
    private void setupColors() {
        primaryColor = ContextCompat.getColor(JalvatorApp.getInstance(), R.color.color_primary);
        circularPagerIndicatorColor = ContextCompat.getColor(JalvatorApp.getInstance(), R.color.rakuten_black);
        couponCodeColor = ContextCompat.getColor(JalvatorApp.getInstance(), R.color.rakuten_black);
        lifetimeCashBackColor = primaryColor;
        navbarMenuItemColor = ContextCompat.getColor(JalvatorApp.getInstance(), R.color.color_white);
        productCompareStoresTextColor = primaryColor;
        secondaryColor = ContextCompat.getColor(JalvatorApp.getInstance(), R.color.color_secondary);
        searchSuggestionBackgroundColor = ContextCompat.getColor(JalvatorApp.getInstance(), R.color.color_primary_light);
        statusBarColor = ContextCompat.getColor(JalvatorApp.getInstance(), R.color.status_bar_color);
        statusBarDarkColor = ContextCompat.getColor(JalvatorApp.getInstance(), R.color.status_bar_dark_color);
        toolbarColor = ContextCompat.getColor(JalvatorApp.getInstance(), R.color.toolbar_color);
        toolbarMenuItemColor = ContextCompat.getColor(JalvatorApp.getInstance(), R.color.color_white);
        // The view pager, info banner, coupon code and pager indicator all share one black
        // resource.
        viewPagerColor = ContextCompat.getColor(JalvatorApp.getInstance(), R.color.rakuten_black);
        infoBannerBackgroundColor = ContextCompat.getColor(JalvatorApp.getInstance(), R.color.rakuten_black);
    }

    /**
     * Only drawable IDs are assigned, and no resources are read, so this helper is the only one
     * that does not touch the application instance.
     */
    private void setupDrawableRes() {
        emptyCashBackDrawableRes = R.drawable.art_empty_cash_back;
        emptyShoppingTripsRes = R.drawable.art_empty_shoppingtrips;
        emptyBigFatCheckRes = R.drawable.art_empty_big_fat_check;

        myAccountAppShortcutDrawableRes = R.drawable.ic_my_account_grey_480dp;
        notificationAppShortcutDrawableRes = R.drawable.ic_notifications_grey_480dp;
        favoriteAppShortcutDrawableRes = R.drawable.ic_favorite_grey_480dp;
        searchAppShortcutDrawableRes = R.drawable.ic_search_grey_480dp;

        favoriteEmptyDrawableRes = R.drawable.ic_favorite_o;
        favoriteFilledDrawableRes = R.drawable.ic_favorite_f;

        logoDrawableRes = R.drawable.ic_jalvator_logo;
        rakutenLogoDrawableRes = R.drawable.ic_rakuten_logo;

        // The navigation logos reuse the same drawables as the plain logos above.
        navigationLogoDrawableRes = R.drawable.ic_jalvator_logo;
        rakutenNavigationLogoDrawableRes = R.drawable.ic_rakuten_logo;

        splashLogoDrawableRes = R.drawable.ic_jalvator_splash_logo;
        rakutenSplashLogoDrawableRes = R.drawable.ic_rakuten_splash_logo;

        onboardingSignupBubbleBackgroundRes = R.drawable.onboarding_bubble_branded;

        // The tutorial uses four slide animations plus a sign-up bubble, all in their white
        // variants.
        tutorialSlide1DrawableRes = R.drawable.tutorial_animation_one_white;
        tutorialSlide2DrawableRes = R.drawable.tutorial_animation_two_white;
        tutorialSlide3DrawableRes = R.drawable.tutorial_animation_three_white;
        tutorialSlide4DrawableRes = R.drawable.tutorial_animation_four_white;
        tutorialBubbleSignUpDrawableRes = R.drawable.tutorial_bubble_sign_up_white;

        // The cash-back payable icon and the daily-double text background are the last drawable
        // IDs set for this tenant.
        cashBackPayableDrawableRes = R.drawable.generic_cash_back_type_pp_icon_yellow;
        dailyDoubleTextBackgroundDrawableRes = R.drawable.text_bkgd_daily_double;
    }

}
