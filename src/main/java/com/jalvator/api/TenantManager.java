/*
 * Holds the app-wide tenant selection and answers configuration questions for whichever tenant is
 * current. A lazily created singleton fills a map with the two known tenant objects, keyed by
 * their enum names. It then settles the current tenant code from preferences, migrating an old
 * integer preference if one is present, or from the default locale on a fresh install. It keeps
 * both the code string and the matching tenant object. Most other public methods read the current
 * tenant and return one of its values, a few combine several flags, and the orElse helpers supply
 * a fallback when a tenant leaves a value at 0 or empty. A tenant must be set before any
 * delegating getter runs, since those getters all dereference it.
 */
package com.jalvator.api;

import com.jalvator.R;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.autofill.AutofillManager;

import support.ContactSupport;

import appcontext.AppContextHolder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import util.PreferenceStore;
import util.StringResolver;

/**
 * The class is final and its constructor is private, so getInstance is the only way to obtain an
 * instance. setCurrentTenant goes through getInstance.
 */
public final class TenantManager implements com.domain.manager.TenantManager
{
    /**
     * Created on the first getInstance call. That method is static synchronized, so concurrent
     * first callers still build one instance and run setupTenant once.
     */
    private static TenantManager instance;

    /**
     * Tenants keyed by tenant code
     */
    private final Map<String, Tenant> tenantMap = new HashMap<>();

    /**
     * Holds the code string as it was last set or read from preferences. It can name no known
     * tenant: an unknown stored value is kept as-is while the tenant object falls back to a new US
     * one. It is null after reset, and null or empty when setupTenant found no code and no app
     * context. getTenantCode and isCurrentTenant(String) read this field, not the tenant object.
     */
    private String tenantCode;

    /**
     * The current tenant configuration (callers read it as a field, as getCurrentTenant() gives it)
     */
    public Tenant tenant;

    private TenantManager()
    {
        // Loading happens in the constructor, so the first getInstance call reads shared
        // preferences and may also write them.
        setupTenant();
    }

    /**
     * Maps an old integer preference to a tenant code name by scanning the map for a tenant whose
     * original order index equals it. HashMap iteration order is unspecified, so if two tenants
     * shared an index either one could be returned. The map must already be filled; setupTenant
     * fills it before calling this. An index that matches no tenant yields the US code name.
     */
    private String convertLegacyIndexToTenantCode(int legacyIndex)
    {
        for (String key : getTenantMap().keySet())
        {
            // Each key comes from the map itself, so this lookup returns the mapped object and
            // never the fallback.
            Tenant tenant = getTenantByTenantCode(key);
            if (tenant.getOrderIndexOriginal() == legacyIndex)
            {
                return tenant.getTenantCode().name();
            }
        }

        return Tenant.TenantCode.TENANT_JALVATOR_US.name();
    }

    /**
     * Every delegating getter below relies on the tenant that this first construction sets up.
     */
    public static synchronized TenantManager getInstance()
    {
        if (instance == null)
        {
            instance = new TenantManager();
        }
        return instance;
    }

    /**
     * Gets tenant from the current locale
     *
     * @return tenant code
     */
    private String getTenantFromLocale()
    {
        //default tenant is the US one
        String tenantCode = Tenant.TenantCode.TENANT_JALVATOR_US.name();

        // Locale.equals compares every field of the locale, including language, country and
        // variant. The checks below therefore match these exact locales only.
        Locale currentLocale = Locale.getDefault();
        boolean isCanadian = false;

        // Canadian and French locales map to the Canadian tenant
        if (currentLocale.equals(Locale.CANADA) || currentLocale.equals(Locale.CANADA_FRENCH))
        {
            isCanadian = true;
        }

        if (currentLocale.equals(Locale.FRANCE))
        {
            isCanadian = true;
        }

        if (currentLocale.equals(Locale.FRENCH))
        {
            isCanadian = true;
        }

        // Worked cases: en_CA, fr_CA, fr_FR and plain fr choose the CA code. en_US, de_DE and
        // fr_BE keep the US default, because fr_BE equals neither FRANCE nor the country-less
        // FRENCH.
        if (isCanadian)
        {
            tenantCode = Tenant.TenantCode.TENANT_JALVATOR_CA.name();
        }

        return tenantCode;
    }

    /**
     * Picks a string resource by the current tenant's enum code. A code with no case here leaves
     * the result null, so callers must handle null. A current tenant must be set, or the switch
     * throws.
     */
    public String getBranchKey(Context context)
    {
        String branchKey = null;

        switch (getCurrentTenant().getTenantCode())
        {
            case TENANT_JALVATOR_US:
                branchKey = context.getString(R.string.branch_key_jalvator_us);
                break;
            case TENANT_JALVATOR_CA:
                branchKey = context.getString(R.string.branch_key_jalvator_ca);
                break;
        }

        return branchKey;
    }

    /**
     * Returns one of six fixed strings, chosen by the tenant code, the URL and which side of the
     * request the key is for. The US case and default share one branch, so any code other than CA
     * takes the US strings. requestUrl must be non-null on that branch because contains is called
     * on it.
     */
    public String getHMACKey(boolean isFromRequestBody, String requestUrl)
    {
        switch (getCurrentTenant().getTenantCode())
        {
            case TENANT_JALVATOR_US:
            default: // Intentional fallthrough
                // This is a substring test, so a URL carrying purchaser_profile anywhere,
                // including in a path segment or a query, takes this pair.
                if (requestUrl.contains("purchaser_profile"))
                {
                    // isFromRequestBody true selects the first string of the pair and false
                    // selects the second; the same rule holds for the other two pairs.
                    return isFromRequestBody ? "934o9rq9q0qono9rq7n95rr3p8s947or1917nsp64p29nsp76n5876965q1q5r5q" : "o52r0s7s0q8rqor6o094202pns56po9np8r3n22034983pnqs7q5n8ros60oop20";
                }
                else
                {
                    return isFromRequestBody ? "62qrqr84orso6rs2n22qo8qp41o2o2oqo1o7r76rqq4qp4378qq50q07r44sr96q" : "5np5313o1r8r50676958n599psr19o71q6n983qq6797rqnq5oonn9935993sp37";
                }

            case TENANT_JALVATOR_CA:
                // Unlike the US branch, the CA pair does not depend on requestUrl.
                return isFromRequestBody ? "qrsnop2s3p09092p2102spqn2251s67sqqr85711o15o0o3nq464qq4129r93651" : "rn011rn22qp2029n31p5325606n2q239or36rs516so8087s2p856pr89850920q";
        }
    }

    /**
     * Generate the country code that will be used as parameter for our API calls. ie- 'fr_CA', 'en_CA'.
     *
     * @return Language and Country Code in ISO 3166 2-letter alpha code.
     */
    public String getMapTenantToCountry()
    {
        // The current tenant is not consulted; the result depends only on the default locale's
        // language. The country part is always CA. A French-language default (fr, fr_FR, fr_BE)
        // gives fr_CA, and every other language, for example en_US or de_DE, gives en_CA.
        String francophoneLanguage = Locale.FRANCE.getLanguage();
        String anglophoneLanguage = Locale.CANADA.getLanguage();
        String countryCode = Locale.CANADA.getCountry().toUpperCase();
        // Only the language part of the default locale is compared here; its country is ignored.
        String language = Locale.getDefault().getLanguage();

        if (language.equals(francophoneLanguage))
        {
            return String.format("%s_%s", francophoneLanguage, countryCode);
        }

        return String.format("%s_%s", anglophoneLanguage, countryCode);
    }

    public String getShareEmailBodyText()
    {
        // The tenant supplies a resource id, which is compared with specific ids. Any id not
        // listed in the check is resolved by getLocalizedString with the locale code saved in
        // PreferenceStore. The Facebook and SMS variants below follow the same flow.
        int bodyTextResId = getCurrentTenant().getShareEmailBody();

        // These string resources are resolved without the stored locale code
        if ((bodyTextResId == R.string.share_content_body_branch_kr) || (bodyTextResId == R.string.share_benefits_body_jalvator))
        {
            // The id is read from the tenant a second time here; it is the same getter as the one
            // read above.
            return StringResolver.getDefaultString(getCurrentTenant().getShareEmailBody());
        }

        return StringResolver.getLocalizedString(bodyTextResId, PreferenceStore.getLocaleCode());
    }

    public String getShareFacebookBodyText()
    {
        int bodyTextResId = getCurrentTenant().getShareFacebookBody();

        // These string resources are resolved without the stored locale code
        if ((bodyTextResId == R.string.share_content_body_branch_kr) || (bodyTextResId == R.string.share_benefits_body_jalvator))
        {
            return StringResolver.getDefaultString(getCurrentTenant().getShareFacebookBody());
        }

        return StringResolver.getLocalizedString(bodyTextResId, PreferenceStore.getLocaleCode());
    }

    public String getShareSmsBodyText()
    {
        // The SMS variant checks three ids. One of them is the non-SMS body id also checked by the
        // email and Facebook variants, so a tenant can reuse that id for SMS and still get the
        // default resolution.
        int shareBodyResId = getCurrentTenant().getShareSmsBody();

        // These string resources are resolved without the stored locale code
        if ((shareBodyResId == R.string.share_content_body_sms_branch_kr) || (shareBodyResId == R.string.share_content_body_branch_kr) || (shareBodyResId == R.string.share_benefits_body_sms_jalvator))
        {
            return StringResolver.getDefaultString(getCurrentTenant().getShareSmsBody());
        }

        return StringResolver.getLocalizedString(shareBodyResId, PreferenceStore.getLocaleCode());
    }

    /**
     * Unknown and null codes never throw. They get a new TenantJalvatorUS instance, not the mapped
     * one, so an identity comparison against map values fails for them.
     */
    public Tenant getTenantByTenantCode(String tenantCode)
    {
        // HashMap.containsKey accepts null, so a null code simply misses and reaches the fallback.
        // A key mapped to a null value also falls through.
        Map<String, Tenant> tenantMap = getTenantMap();
        if (tenantMap.containsKey(tenantCode))
        {
            Tenant tenant = tenantMap.get(tenantCode);
            if (tenant != null)
            {
                return tenant;
            }
        }

        // A fresh object is built on every fallback, so two lookups of the same unknown code
        // return distinct instances, and neither is the mapped US object.
        return new TenantJalvatorUS();
    }

    /**
     * Compares by code name rather than by identity, so a fallback US instance still counts as
     * current when the stored code is the US name. The argument must be non-null and have a code.
     */
    public boolean isCurrentTenant(Tenant tenant)
    {
        return isCurrentTenant(tenant.getTenantCode().name());
    }

    /**
     * Clears only the in-memory state. Until setTenant or setupTenant runs again, every getter
     * that goes through getCurrentTenant throws and isCurrentTenant(String) returns false. The
     * saved preference and the map are untouched, so a later setupTenant restores the stored
     * tenant.
     */
    public void reset()
    {
        tenantCode = null;
        tenant = null;
    }

    /**
     * Saves the code before resolving it. An unknown code is therefore persisted as given and will
     * be read back by the next setupTenant, while the tenant object set here becomes a new US
     * instance.
     */
    public void setTenant(String tenantCode)
    {
        this.tenantCode = tenantCode;
        PreferenceStore.saveTenantCode(tenantCode);
        tenant = getTenantByTenantCode(tenantCode);
    }

    public void setupTenant()
    {
        // put replaces existing entries, so a repeated setupTenant swaps in new objects for both
        // keys. The map must be filled before the legacy conversion below reads it.
        tenantMap.put(Tenant.TenantCode.TENANT_JALVATOR_US.name(), new TenantJalvatorUS());
        tenantMap.put(Tenant.TenantCode.TENANT_JALVATOR_CA.name(), new TenantJalvatorCA());

        // Check if this preference has a legacy value
        int legacyTenantCode = PreferenceStore.getSharedPreferences().getInt("TENANT_CURRENT_CODE", -1);
        // -1 marks the absence of a legacy value, both as the default of this read and as the
        // value written back after migration.
        if (legacyTenantCode != -1)
        {
            // Worked case: a stored index equal to the CA tenant's original order index becomes
            // the CA code name. That name is written to the string preference and the integer is
            // set to -1, so the next launch takes the else branch.
            tenantCode = convertLegacyIndexToTenantCode(legacyTenantCode);
            // Clear the legacy preference (so we don't hit this codepath ever again)
            PreferenceStore.getSharedPreferences().edit().putInt("TENANT_CURRENT_CODE", -1).apply();
            // Save the current tenant code to a String Preference
            PreferenceStore.saveTenantCode(tenantCode);
        }
        else
        {
            // Reads the string preference. It may be null on a new install, or hold any value
            // written by setTenant, including an unknown code.
            tenantCode = PreferenceStore.getSharedPreferences().getString("TENANT_CURRENT_CODE_STRING", null);
        }

        // If the tenant code is not set then we're starting from a fresh installation. Set the tenant code based on the locale and set the
        // just installed flag.
        boolean justInstalled = false;
        // TextUtils.isEmpty treats null and empty alike. Without an app context this branch is
        // skipped: the code stays null or empty, nothing is saved, and the lookup below yields a
        // new US tenant.
        if (TextUtils.isEmpty(tenantCode) && AppContextHolder.hasAppContext())
        {
            justInstalled = true;
            tenantCode = getTenantFromLocale();
            PreferenceStore.saveTenantCode(tenantCode);
        }

        // Try and initialise the current tenant using the currently set tenant code
        tenant = getTenantByTenantCode(tenantCode);

        // The code was set from the locale on a fresh install; fall back to the US tenant if it is not a known tenant
        if (justInstalled)
        {
            // When the locale-derived code is not a map key, the code, the tenant object and the
            // saved preference are all set to the US tenant together, so the three agree.
            if (!getTenantMap().containsKey(tenantCode))
            {
                tenantCode = Tenant.TenantCode.TENANT_JALVATOR_US.name();
                tenant = new TenantJalvatorUS();
                PreferenceStore.saveTenantCode(tenantCode);
            }
        }
    }

    /**
     * Static shortcut that also creates the singleton if needed. A first call therefore runs
     * setupTenant, which reads preferences, before the given code is applied and saved.
     */
    public static void setCurrentTenant(String tenantCode)
    {
        getInstance().setTenant(tenantCode);
    }

    /**
     * From here on most methods return the matching value of the current tenant unchanged. Each of
     * them throws a NullPointerException when no tenant is set, for example after reset.
     */
    public String getAmplitudeApiKey()
    {
        return getCurrentTenant().getAmplitudeApiKey();
    }

    /**
     * Methods ending in Res or ResId return Android resource ids, not resolved values; callers
     * resolve them against a Context.
     */
    public int getAuthTabStringArrayRes()
    {
        return getCurrentTenant().getAuthTabStringArrayRes();
    }

    public int getBlockingTabletCtaResId()
    {
        return getCurrentTenant().getBlockingTabletCtaResId();
    }

    public int getBlockingTabletDescriptionResId()
    {
        return getCurrentTenant().getBlockingTabletDescriptionResId();
    }

    public int getButtonHollowTextColorRes()
    {
        return getCurrentTenant().getButtonHollowTextColorRes();
    }

    public int getButtonSecondaryTextColorRes()
    {
        return getCurrentTenant().getButtonSecondaryTextColorRes();
    }

    public int getCarouselBannerLayoutRes()
    {
        return getCurrentTenant().getCarouselBannerLayoutRes();
    }

    public String getCarouselType()
    {
        return getCurrentTenant().getCarouselType();
    }

    public int getCashBackPaymentDrawableRes()
    {
        return getCurrentTenant().getCashBackPaymentDrawableRes();
    }

    public int getCircularPagerIndicatorColor()
    {
        return getCurrentTenant().getCircularPagerIndicatorColor();
    }

    /**
     * Reads the current tenant's country code; getCountryCodeByTenantCode does the same for a
     * tenant named by code.
     */
    public String getCountryCode()
    {
        return getCurrentTenant().getCountryCode();
    }

    public int getCouponCodeColor()
    {
        return getCurrentTenant().getCouponCodeColor();
    }

    /**
     * Returns the public tenant field as it stands. It reflects setTenant, setupTenant, reset and
     * any direct write to the field, and it can be null.
     */
    @Deprecated
    public Tenant getCurrentTenant()
    {
        return tenant;
    }

    public int getDailyDoubleTextBackgroundDrawableRes()
    {
        return getCurrentTenant().getDailyDoubleTextBackgroundDrawableRes();
    }

    public int getDashTabTextOverrideThresholdIntegerRes()
    {
        return getCurrentTenant().getDashTabTextOverrideThresholdIntegerRes();
    }

    public int getDefaultSignUpBonusStringRes()
    {
        return getCurrentTenant().getDefaultSignUpBonusStringRes();
    }

    @Override
    public int getEmailButtonDrawableRes()
    {
        return getCurrentTenant().getEmailButtonDrawableRes();
    }

    public int getEmptyBigFatCheckRes()
    {
        return getCurrentTenant().getEmptyBigFatCheckRes();
    }

    public int getEmptyCashBackDrawableRes()
    {
        return getCurrentTenant().getEmptyCashBackDrawableRes();
    }

    public int getEmptyShoppingTripsRes()
    {
        return getCurrentTenant().getEmptyShoppingTripsRes();
    }

    public String getFacebookAppId()
    {
        return getCurrentTenant().getFacebookAppId();
    }

    @Override
    public int getFacebookButtonDrawableRes()
    {
        return getCurrentTenant().getFacebookButtonDrawableRes();
    }

    public String getFacebookClientToken()
    {
        return getCurrentTenant().getFacebookClientToken();
    }

    public String getFallbackCurrencyCode()
    {
        return getCurrentTenant().getFallbackCurrencyCode();
    }

    public int getFavoriteAppShortcutDrawableRes()
    {
        return getCurrentTenant().getFavoriteAppShortcutDrawableRes();
    }

    public int getFavoriteEmptyDrawableRes()
    {
        return getCurrentTenant().getFavoriteEmptyDrawableRes();
    }

    public int getFavoriteFilledDrawableRes()
    {
        return getCurrentTenant().getFavoriteFilledDrawableRes();
    }

    public String getHelpInStoreCashBackFaqUrl()
    {
        return getCurrentTenant().getHelpInStoreCashBackFaqUrl();
    }

    public String getHelpOtherQuestionsUrl()
    {
        return getCurrentTenant().getHelpOtherQuestionsUrl();
    }

    public String getHelpPasswordUrl()
    {
        return getCurrentTenant().getHelpPasswordUrl();
    }

    public String getHelpRakutenAdvertisingDisclosureUrl()
    {
        return getCurrentTenant().getHelpRakutenAdvertisingDisclosureUrl();
    }

    public String getHelpRakutenButtonPolicyUrl()
    {
        return getCurrentTenant().getHelpRakutenButtonPolicyUrl();
    }

    public String getHelpRakutenHowToWorksUrl()
    {
        return getCurrentTenant().getHelpRakutenHowToWorksUrl();
    }

    public String getHelpRakutenPaymentQuestionsUrl()
    {
        return getCurrentTenant().getHelpRakutenPaymentQuestionsUrl();
    }

    public String getHelpRakutenPrivacyPolicyUrl()
    {
        return getCurrentTenant().getHelpRakutenPrivacyPolicyUrl();
    }

    public String getHelpRakutenPrivacySecurityUrl()
    {
        return getCurrentTenant().getHelpRakutenPrivacySecurityUrl();
    }

    public String getHelpRakutenTermsConditionsUrl()
    {
        return getCurrentTenant().getHelpRakutenTermsConditionsUrl();
    }

    public String getHelpRebrandUrlPath()
    {
        return getCurrentTenant().getHelpRebrandUrlPath();
    }

    public String getHelpWhereIsMyCashBackUrl()
    {
        return getCurrentTenant().getHelpWhereIsMyCashBackUrl();
    }

    /**
     * The set comes straight from the tenant and is not wrapped or copied here.
     */
    public Set<String> getHmacHeaderAuthenticationUrls()
    {
        return getCurrentTenant().getHmacHeaderAuthenticationUrls();
    }

    public int getHollowButtonDrawableRes()
    {
        return getCurrentTenant().getHollowButtonDrawableRes();
    }

    public String getISO3CountryCode()
    {
        return getCurrentTenant().getISO3CountryCode();
    }

    public int getInStoreCashBackEvent()
    {
        return getCurrentTenant().getInStoreCashBackEvent();
    }

    public int getInfoBannerBackgroundColor()
    {
        return getCurrentTenant().getInfoBannerBackgroundColor();
    }

    public int getLargeLogoDrawableRes()
    {
        return getCurrentTenant().getLargeLogoDrawableRes();
    }

    public int getLifetimeCashBackColor()
    {
        return getCurrentTenant().getLifetimeCashBackColor();
    }

    public String getLocale()
    {
        return getCurrentTenant().getLocale();
    }

    public String getLocalizedName()
    {
        return getCurrentTenant().getLocalizedName();
    }

    public int getLogInStringRes()
    {
        return getCurrentTenant().getLogInStringRes();
    }

    public int getLogoDrawableRes()
    {
        return getCurrentTenant().getRakutenLogoDrawableRes();
    }

    public int getMaximumSignUpPasswordLength()
    {
        return getCurrentTenant().getMaximumSignUpPasswordLength();
    }

    public int getMinimumCouponSearchQueryLength()
    {
        return getCurrentTenant().getMinimumCouponSearchQueryLength();
    }

    public int getMinimumLoginPasswordLength()
    {
        return getCurrentTenant().getMinimumLoginPasswordLength();
    }

    public int getMinimumProductSearchQueryLength()
    {
        return getCurrentTenant().getMinimumProductSearchQueryLength();
    }

    public int getMinimumSignUpPasswordLength()
    {
        return getCurrentTenant().getMinimumSignUpPasswordLength();
    }

    public int getMinimumStoreSearchQueryLength()
    {
        return getCurrentTenant().getMinimumStoreSearchQueryLength();
    }

    public int getMyAccountAppShortcutDrawableRes()
    {
        return getCurrentTenant().getMyAccountAppShortcutDrawableRes();
    }

    public int getNavbarMenuItemColor()
    {
        return getCurrentTenant().getNavbarMenuItemColor();
    }

    public int getNavigationLogoDrawableRes()
    {
        return getCurrentTenant().getRakutenNavigationLogoDrawableRes();
    }

    public int getNotificationAppShortcutDrawableRes()
    {
        return getCurrentTenant().getNotificationAppShortcutDrawableRes();
    }

    public int getOnboardingSignUpBonusCashBackTextResId()
    {
        return getCurrentTenant().getOnboardingSignUpBonusCashBackTextResId();
    }

    public int getOnboardingSignupBubbleBackgroundRes()
    {
        return getCurrentTenant().getOnboardingSignupBubbleBackgroundRes();
    }

    public int getOnboardingTutorialStringArrayRes()
    {
        return getCurrentTenant().getOnboardingTutorialStringArrayRes();
    }

    public int getPaymentSettingsEvent()
    {
        return getCurrentTenant().getPaymentSettingsEvent();
    }

    @Override
    public int getPrimaryColor()
    {
        return getCurrentTenant().getPrimaryColor();
    }

    public String getProductionSecureUrl()
    {
        // The public method name differs from the tenant getter it reads,
        // getProductionSecureApiUrl.
        return getCurrentTenant().getProductionSecureApiUrl();
    }

    public int getRadioButtonDrawableRes()
    {
        return getCurrentTenant().getRadioButtonDrawableRes();
    }

    @Override
    public int getRafGuide1Copy()
    {
        return getCurrentTenant().getRafGuide1Copy();
    }

    @Override
    public int getRafGuide2Copy()
    {
        return getCurrentTenant().getRafGuide2Copy();
    }

    @Override
    public int getRafGuide3Copy()
    {
        return getCurrentTenant().getRafGuide3Copy();
    }

    public String getRakutenWebsiteUrl()
    {
        return getCurrentTenant().getRakutenWebsiteUrl();
    }

    public String getReferralTermsAndConditionsUrl()
    {
        return getCurrentTenant().getReferralTermsAndConditionsUrl();
    }

    public String getReferralUrl(String referrerId)
    {
        // Passes referrerId unchanged to the tenant, which builds the URL.
        return getCurrentTenant().getReferralUrl(referrerId);
    }

    public int getSearchAppShortcutDrawableRes()
    {
        return getCurrentTenant().getSearchAppShortcutDrawableRes();
    }

    public int getSearchSuggestionBackgroundColor()
    {
        return getCurrentTenant().getSearchSuggestionBackgroundColor();
    }

    public int getSecondaryColor()
    {
        return getCurrentTenant().getSecondaryColor();
    }

    public String getSegmentProductionWriteKey()
    {
        return getCurrentTenant().getSegmentProductionWriteKey();
    }

    public String getSegmentQAWriteKey()
    {
        return getCurrentTenant().getSegmentQAWriteKey();
    }

    public String getShareSubject()
    {
        return getCurrentTenant().getShareSubject();
    }

    public int getShopButtonDrawableRes()
    {
        return getCurrentTenant().getShopButtonDrawableRes();
    }

    public int getShopButtonSecondaryDrawableRes()
    {
        return getCurrentTenant().getShopButtonSecondaryDrawableRes();
    }

    public int getShopNowButtonSecondaryTextColorRes()
    {
        return getCurrentTenant().getShopNowButtonSecondaryTextColorRes();
    }

    public int getShopNowButtonTextColorRes()
    {
        return getCurrentTenant().getShopNowButtonTextColorRes();
    }

    public int getSignUpBonusCashBackTextResId()
    {
        return getCurrentTenant().getSignUpBonusCashBackTextResId();
    }

    public int getSignUpBonusTextResId()
    {
        return getCurrentTenant().getSignUpBonusTextResId();
    }

    public int getSignUpStringRes()
    {
        return getCurrentTenant().getSignUpStringRes();
    }

    @Override
    public int getSmsButtonDrawableRes()
    {
        return getCurrentTenant().getSmsButtonDrawableRes();
    }

    public int getSolidButtonDrawable()
    {
        // Reads the tenant's getSolidButtonDrawableRes; getSolidSecondaryButtonDrawable falls back
        // to this value.
        return getCurrentTenant().getSolidButtonDrawableRes();
    }

    public int getSplashLogoDrawableRes()
    {
        return getCurrentTenant().getRakutenSplashLogoDrawableRes();
    }

    public String getTenantCode()
    {
        // Returns the stored code string. It can differ from getCurrentTenant().getTenantCode()
        // when an unknown code was set or saved.
        return tenantCode;
    }

    public Map<String, Tenant> getTenantMap()
    {
        // Returns the live map, not a copy, so a caller's change alters every later lookup,
        // including the legacy conversion.
        return tenantMap;
    }

    public int getThemeStyle()
    {
        return getCurrentTenant().getThemeStyle();
    }

    public int getToolbarColor()
    {
        return getCurrentTenant().getToolbarColor();
    }

    public int getToolbarMenuItemColor()
    {
        return getCurrentTenant().getToolbarMenuItemColor();
    }

    public int getTutorialSlide2DrawableRes()
    {
        return getCurrentTenant().getTutorialSlide2DrawableRes();
    }

    public int getTutorialSlide3DrawableRes()
    {
        return getCurrentTenant().getTutorialSlide3DrawableRes();
    }

    /**
     * Does nothing: all setup already ran in the constructor through setupTenant.
     */
    public void init()
    {
        // No-op
    }

    public boolean isCurrentTenant(String tenantCode)
    {
        // Compares with the stored code string. An unknown stored code matches only itself and
        // never the US name, even though the tenant object is US. A null argument throws, and
        // after reset every call returns false.
        return tenantCode.equals(this.tenantCode);
    }

    public boolean isCurrentTenantLegacy()
    {
        // Reads the tenant field directly instead of through getCurrentTenant; the same null rule
        // applies.
        return tenant.isLegacy();
    }

    public boolean shouldContactUsInHelpCenter()
    {
        // Does not consult the tenant: this is true when the support holder's contact info is
        // neither null nor empty.
        return !TextUtils.isEmpty(ContactSupport.ContactSupportHolder.instance.getContactInfo());
    }

    public boolean shouldDisplayBonusConditionsOnSignUp()
    {
        return getCurrentTenant().shouldDisplayBonusConditionsOnSignUp();
    }

    public boolean shouldDisplayCashBackTextBackgroundOnCarouselBanner()
    {
        return getCurrentTenant().shouldDisplayCashBackTextBackgroundOnCarouselBanner();
    }

    public boolean shouldDisplayCashBackTextOnCarouselBanner()
    {
        return getCurrentTenant().shouldDisplayCashBackTextOnCarouselBanner();
    }

    public boolean shouldDisplayPreviousCashBackTextOnCarouselBanner()
    {
        return getCurrentTenant().shouldDisplayPreviousCashBackTextOnCarouselBanner();
    }

    public boolean shouldDisplaySortOptions()
    {
        return getCurrentTenant().shouldDisplaySortOptions();
    }

    public boolean shouldDisplayTermsAndConditionsOnSignUp()
    {
        return getCurrentTenant().shouldDisplayTermsAndConditionsOnSignUp();
    }

    public boolean shouldDisplayTutorialPagerIndicator()
    {
        return getCurrentTenant().shouldDisplayTutorialPagerIndicator();
    }

    public boolean supportsBottomNavigation()
    {
        return getCurrentTenant().supportsBottomNavigation();
    }

    public boolean supportMyAccountPromoWidget()
    {
        return getCurrentTenant().supportMyAccountPromoWidget();
    }

    public boolean supportsAdvertisingDisclosure()
    {
        return getCurrentTenant().supportsAdvertisingDisclosure();
    }

    public boolean supportsAppleAuthentication()
    {
        return getCurrentTenant().supportsAppleAuthentication();
    }

    public boolean supportsCouponsScore()
    {
        // Reads supportsCouponScore on the tenant; that singular name differs from this method's.
        return getCurrentTenant().supportsCouponScore();
    }

    @Override
    public boolean supportsButtonFontsAllCaps()
    {
        return getCurrentTenant().supportsButtonFontAllCaps();
    }

    public boolean supportsBranch()
    {
        return getCurrentTenant().supportsBranch();
    }

    public boolean supportsCashBackForChange()
    {
        return getCurrentTenant().supportsCashBackForChange();
    }

    public boolean supportsCheckingStoreStatus()
    {
        return getCurrentTenant().supportsCheckingStoreStatus();
    }

    public boolean supportsCustomReferralToken()
    {
        return getCurrentTenant().supportsCustomReferralToken();
    }

    public boolean supportsDining()
    {
        // All three flags must be true. For example, a tenant with dining on but V3 off returns
        // false. The first two checks go through this class's own methods, so they read the same
        // current tenant.
        return supportsInStoreCashBack() && supportsV3Api() && getCurrentTenant().supportsDining();
    }

    public boolean supportsDynamicRAFValues()
    {
        return getCurrentTenant().supportsDynamicRAFValues();
    }

    public boolean supportsDynamicRendering()
    {
        return getCurrentTenant().supportsDynamicRendering();
    }

    public boolean supportsEmailNewsLetterSubscription()
    {
        return getCurrentTenant().supportsEmailNewsLetterSubscription();
    }

    public boolean supportsEmailValidation()
    {
        return getCurrentTenant().supportsEmailValidation();
    }

    public boolean supportsEngager()
    {
        return getCurrentTenant().supportsEngager();
    }

    public boolean supportsEngagerSearchTray()
    {
        return getCurrentTenant().supportsEngagerSearchTray();
    }

    public boolean supportsFTBStorePersonalization()
    {
        return getCurrentTenant().supportsFTBStorePersonalization();
    }

    public boolean supportsFacebookAuthentication()
    {
        return getCurrentTenant().supportsFacebookAuthentication();
    }

    public boolean supportsFacebookContentViewEvent()
    {
        return getCurrentTenant().supportsFacebookContentViewEvent();
    }

    public boolean supportsFeaturedBannerCarousel()
    {
        return getCurrentTenant().supportsFeaturedBannerCarousel();
    }

    public boolean supportsFeaturedSorting()
    {
        return getCurrentTenant().supportsFeaturedSorting();
    }

    public boolean supportsFillrAutofill()
    {
        return getCurrentTenant().supportsFillrAutofill();
    }

    public boolean supportsGDPRCertification()
    {
        return getCurrentTenant().supportsGDPRCertification();
    }

    public boolean supportsGeoGating()
    {
        return getCurrentTenant().supportsGeoGating();
    }

    public boolean supportsGiftCardShopFeed()
    {
        return getCurrentTenant().supportsGiftCardShopFeed();
    }

    public boolean supportsGoogleAuthentication()
    {
        return getCurrentTenant().supportsGoogleAuthentication();
    }

    public boolean supportsInStoreCashBack()
    {
        return getCurrentTenant().supportsInStoreCashBack();
    }

    public boolean supportsInStoreCashBackWebView()
    {
        return getCurrentTenant().supportsInStoreCashBackWebView();
    }

    public boolean supportsInStoreRecommendedSort()
    {
        return getCurrentTenant().supportsInStoreRecommendationSort();
    }

    public boolean supportsIncentivizedMileStones()
    {
        return getCurrentTenant().supportsIncentivizedMileStones();
    }

    public boolean supportsMaintenanceScreen()
    {
        return getCurrentTenant().supportsMaintenanceScreen();
    }

    public boolean supportsMemberAddresses()
    {
        return getCurrentTenant().supportsMemberAddresses();
    }

    public boolean supportsMemberBonuses()
    {
        // Member bonuses also require V3 support. Both flags are read from the tenant directly,
        // and && skips the second read when V3 is off.
        return getCurrentTenant().supportsV3Api() && getCurrentTenant().supportsMemberBonuses();
    }

    public boolean supportsMessagingSDK()
    {
        return getCurrentTenant().supportsMessagingSDK();
    }

    public boolean supportsMyJalvatorDetailsHeader()
    {
        return getCurrentTenant().supportsMyJalvatorDetailsRewardsHeader();
    }

    public boolean supportsNativeBrowserShoppingExperience()
    {
        return getCurrentTenant().supportsNativeBrowserShoppingExperience();
    }

    public boolean supportsNavigationMenuGreeting()
    {
        return getCurrentTenant().supportsNavigationMenuGreeting();
    }

    public boolean supportsNotification()
    {
        return getCurrentTenant().supportsNotification();
    }

    public boolean supportsOnboardingProgressBar()
    {
        // Reads a public tenant field rather than a method; the block of methods near the end does
        // the same.
        return getCurrentTenant().supportsOnboardingProgressBar;
    }

    public boolean supportsOnboardingWebView()
    {
        return getCurrentTenant().supportsOnboardingWebView();
    }

    public boolean supportsPasswordStrengthDetection()
    {
        return getCurrentTenant().supportsPasswordStrengthDetection();
    }

    public boolean supportsPayWithCashback()
    {
        return getCurrentTenant().supportsPayWithCashback();
    }

    public boolean supportsPayWithCashbackModal()
    {
        return getCurrentTenant().supportsPayWithCashbackModal();
    }

    public boolean supportsPaymentSettings()
    {
        return getCurrentTenant().supportsPaymentSettings();
    }

    public boolean supportsPaymentSettingsOnWebView()
    {
        return getCurrentTenant().supportsPaymentSettingsOnWebView();
    }

    public boolean supportsProductAsCouponWithPrice()
    {
        return getCurrentTenant().supportsProductAsCouponWithPrice();
    }

    public boolean supportsProductSearch()
    {
        return getCurrentTenant().supportsProductSearch();
    }

    public boolean supportsProgressiveRewards()
    {
        return getCurrentTenant().supportsProgressiveRewards();
    }

    public boolean supportsPurchaserProfile()
    {
        return getCurrentTenant().supportsPurchaserProfile();
    }

    @Override
    public boolean supportsReferralStatus()
    {
        // Referral status requires both flags; the V3 flag is read only when the referral flag is
        // true.
        return getCurrentTenant().supportsReferralStatus() && getCurrentTenant().supportsV3Api();
    }

    public boolean supportsRewardsBrowser()
    {
        return getCurrentTenant().supportsRewardsBrowser();
    }

    public boolean supportsRideSharingMerchant()
    {
        return getCurrentTenant().supportsRideSharingMerchant();
    }

    public boolean supportsSecondaryCouponUX()
    {
        return getCurrentTenant().supportsSecondaryCouponUX();
    }

    public boolean supportsSecureApiFECV2()
    {
        return getCurrentTenant().supportsSecureApiFECV2();
    }

    public boolean supportsSecureHeaders()
    {
        // True for a legacy tenant regardless of the FEC V2 flag; otherwise the result equals that
        // flag.
        return isCurrentTenantLegacy() || supportsSecureApiFECV2();
    }

    public boolean supportsSourceNameEventParam()
    {
        return getCurrentTenant().supportsSourceNameEventParam();
    }

    public boolean supportsStoreBlacklisting()
    {
        // Tied to the tenant reporting itself as the Canadian one, not to a dedicated flag.
        return getCurrentTenant().isTenantCanada();
    }

    public boolean supportsStoreTermsAndConditionsPage()
    {
        return getCurrentTenant().supportsStoreTermsAndConditionsPage();
    }

    public boolean supportsSupplementalCashBack()
    {
        return getCurrentTenant().supportsSupplementalCashBack();
    }

    public boolean supportsTargetSetReward()
    {
        return getCurrentTenant().supportsTargetSetReward();
    }

    public boolean supportsTermsAndConditionsForce()
    {
        // Reads the tenant's isSupportsTermsAndConditionsForce getter.
        return getCurrentTenant().isSupportsTermsAndConditionsForce();
    }

    public boolean supportsTiersRewardAmount()
    {
        return getCurrentTenant().supportsTiersRewardAmount();
    }

    public boolean supportsTravelAndVacationRedirection()
    {
        return getCurrentTenant().supportsTravelAndVacationRedirection();
    }

    public boolean supportsTutorialSignUpBubble()
    {
        return getCurrentTenant().supportsTutorialSignUpBubble();
    }

    public boolean supportsUpdatedHeaderStyle()
    {
        return getCurrentTenant().supportsUpdatedHeaderStyle();
    }

    @Override
    public boolean supportsUpdatedRAFFeature()
    {
        return getCurrentTenant().supportsUpdatedRAFFeature();
    }

    @Override
    public boolean supportsV3Api()
    {
        return getCurrentTenant().supportsV3Api();
    }

    public boolean supportsWebBaseAuthentication()
    {
        return getCurrentTenant().supportsWebBaseAuthentication();
    }

    public boolean supportsWebRAFLandingPage()
    {
        return getCurrentTenant().supportsWebRAFLandingPage();
    }

    /**
     * Below API 26 the autofill check is skipped, isAutofillEnabled stays false, and the result is
     * the tenant flag alone. On API 26 and up, autofill counts as enabled only if the manager
     * exists, supports autofill and is switched on. A tenant flag of true gives false when
     * autofill is enabled and true when it is not.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public boolean supportsSmartLock(Context context)
    {
        boolean isAutofillEnabled = false;

        // Verify user has autofill enabled
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            AutofillManager autofillManager = context.getSystemService(AutofillManager.class);
            isAutofillEnabled = (autofillManager != null && autofillManager.isAutofillSupported() && autofillManager.isEnabled());
        }

        // Return if smart lock is supported and autofill is not enabled
        return (getCurrentTenant().supportsSmartLock() && !isAutofillEnabled);
    }

    public boolean shouldDisplayBottomSignUpBonusBannerOnFeaturePage()
    {
        // The methods from here to getTutorialSlide4DrawableRes read public tenant fields with no
        // fallback, so a 0 or false field value is returned as-is.
        return getCurrentTenant().shouldDisplayBottomSignUpBonusBannerOnFeaturePage;
    }

    public boolean shouldDisplayPagerIndicatorOnDashCarousel()
    {
        return getCurrentTenant().shouldDisplayPagerIndicatorOnDashCarousel;
    }

    public boolean shouldDisplaySocialLoginDescriptionView()
    {
        return getCurrentTenant().shouldDisplaySocialLoginDescriptionView;
    }

    public boolean supportsAutoLoginWebView()
    {
        return getCurrentTenant().supportsAutoLoginWebView;
    }

    public boolean supportsBarcodeScanner()
    {
        return getCurrentTenant().supportsBarcodeScanner;
    }

    public boolean supportsFullScreenTutorialImage()
    {
        return getCurrentTenant().supportsFullScreenTutorialImage;
    }

    public boolean supportsKoreanLanguageSorting()
    {
        return getCurrentTenant().supportsKoreanLanguageSorting;
    }

    public boolean supportsMobileCampaignCoupons()
    {
        return getCurrentTenant().supportsMobileCampaignCoupons;
    }

    public boolean supportsNaverAuthentication()
    {
        return getCurrentTenant().supportsNaverAuthentication;
    }

    public boolean supportsOnboardingFavorites()
    {
        return getCurrentTenant().supportsOnboardingFavorites;
    }

    public boolean supportsOnboardingMarketing()
    {
        return getCurrentTenant().supportsOnboardingMarketing;
    }

    public boolean supportsPersonalizedRAF()
    {
        return getCurrentTenant().supportsPersonalizedRAF;
    }

    public boolean supportsPersonalizedRecommendation()
    {
        return getCurrentTenant().supportsPersonalizedRecommendation;
    }

    public boolean supportsRakutenMode()
    {
        return getCurrentTenant().supportsRakutenMode;
    }

    public boolean supportsSecondaryCampaign()
    {
        return getCurrentTenant().supportsSecondaryCampaign;
    }

    public boolean supportsTAFSummaryBonus()
    {
        return getCurrentTenant().supportsTAFSummaryBonus;
    }

    public boolean supportsUpdatedOnboardingPromotion()
    {
        return getCurrentTenant().supportsUpdatedOnboardingPromotion;
    }

    public boolean supportsTutorialSignUpBubbleImage()
    {
        return getCurrentTenant().supportsTutorialSignUpBubbleImage;
    }

    public int getTutorialBubbleSignUpDrawableRes()
    {
        return getCurrentTenant().tutorialBubbleSignUpDrawableRes;
    }

    public float getDefaultSignUpBonus()
    {
        // A float field read directly, not a resource id; getDefaultSignUpBonusStringRes returns
        // the string resource separately.
        return getCurrentTenant().defaultSignUpBonus;
    }

    public int getTutorialSlide1DrawableRes()
    {
        return getCurrentTenant().tutorialSlide1DrawableRes;
    }

    public int getTutorialSlide4DrawableRes()
    {
        return getCurrentTenant().tutorialSlide4DrawableRes;
    }

    public int getButtonBorderDrawableRes()
    {
        // Uses the tenant's own border drawable when it is non-zero, and otherwise the hollow
        // button drawable returned by getHollowButtonDrawableRes.
        return orElse(getCurrentTenant().buttonBorderDrawableRes, getHollowButtonDrawableRes());
    }

    public int getButtonSecondaryBorderDrawableRes()
    {
        return orElse(getCurrentTenant().buttonSecondaryBorderDrawableRes, getHollowButtonDrawableRes());
    }

    public int getSolidSecondaryButtonDrawable()
    {
        return orElse(getCurrentTenant().solidSecondaryButtonDrawableRes, getSolidButtonDrawable());
    }

    public int getFacebookSignUpButtonDrawableRes()
    {
        return orElse(getCurrentTenant().facebookSignUpButtonDrawableRes, getFacebookButtonDrawableRes());
    }

    public int getNaverSignUpButtonDrawableRes()
    {
        // The fallback here is a fixed drawable, not another tenant value.
        return orElse(getCurrentTenant().naverSignUpButtonDrawableRes, R.drawable.btn_intent_naver);
    }

    public int getStatusBarColor()
    {
        // The status bar color falls back to the toolbar color when the tenant leaves it at 0.
        return orElse(getCurrentTenant().statusBarColor, getToolbarColor());
    }

    public int getStatusBarDarkColor()
    {
        // Fallbacks chain: with dark 0, status 0 and toolbar X, both this method and
        // getStatusBarColor give X. With dark 0 and status Y, this gives Y.
        return orElse(getCurrentTenant().statusBarDarkColor, getStatusBarColor());
    }

    public int getViewPagerColor()
    {
        // A tenant value of 0 takes the primary color through this class's getPrimaryColor.
        return orElse(getCurrentTenant().viewPagerColor, getPrimaryColor());
    }

    public String getHelpAdvertisingDisclosureUrl()
    {
        // A null or empty tenant field takes the value of the tenant's matching help getter; the
        // four methods below work the same way.
        return orElse(getCurrentTenant().helpAdvertisingDisclosureUrl, getCurrentTenant().getHelpRakutenAdvertisingDisclosureUrl());
    }

    public String getHelpHowItWorksUrl()
    {
        return orElse(getCurrentTenant().helpHowToWorksUrl, getCurrentTenant().getHelpRakutenHowToWorksUrl());
    }

    public String getHelpPaymentQuestionsUrl()
    {
        return orElse(getCurrentTenant().helpPaymentQuestionsUrl, getCurrentTenant().getHelpRakutenPaymentQuestionsUrl());
    }

    public String getPrivacySecurityUrl()
    {
        return orElse(getCurrentTenant().helpPrivacySecurityUrl, getCurrentTenant().getHelpRakutenPrivacySecurityUrl());
    }

    public String getTermsAndConditionsUrl()
    {
        return orElse(getCurrentTenant().helpTermsConditionsUrl, getCurrentTenant().getHelpRakutenTermsConditionsUrl());
    }

    /**
     * Naver sign-in: the QA client id outside production (by the same endpoint rule as the
     * Facebook app id), else the production one; the secret and name are the production ones.
     */
    public String getNaverClientId()
    {
        // The tenant is read once, so both branches use the same object. When getEndpoint's result
        // is not PRODUCTION, an empty or null QA id falls back to the production id. When it is
        // PRODUCTION, the QA id is never read.
        Tenant current = getCurrentTenant();
        return com.jalvator.util.SharedPreferencesHelper.getEndpoint(EndpointManager.PRODUCTION) != EndpointManager.PRODUCTION
                ? orElse(current.naverQAClientId, current.naverProductionClientId)
                : current.naverProductionClientId;
    }

    public String getNaverClientSecret()
    {
        // Both this secret getter and the name getter below return production values whatever the
        // endpoint, with no fallback.
        return getCurrentTenant().naverProductionClientSecret;
    }

    public String getNaverClientName()
    {
        return getCurrentTenant().naverProductionClientName;
    }

    /**
     * The US and CA tenants.
     */
    public boolean isNorthAmericanTenant()
    {
        // An enum comparison, so a fallback US instance counts too; it is false only for a tenant
        // whose code is neither US nor CA.
        Tenant.TenantCode code = getCurrentTenant().getTenantCode();
        return code == Tenant.TenantCode.TENANT_JALVATOR_US || code == Tenant.TenantCode.TENANT_JALVATOR_CA;
    }

    /**
     * The country code of the tenant a code names (the US one for an unknown code).
     */
    public String getCountryCodeByTenantCode(String tenantCode)
    {
        // A null code also gets the US value, because containsKey(null) misses and the lookup
        // falls back.
        return getTenantByTenantCode(tenantCode).getCountryCode();
    }

    /**
     * 0 counts as unset, so a tenant value of 0 always takes the fallback: orElse(0, 5) is 5 and
     * orElse(3, 5) is 3.
     */
    private static int orElse(int value, int fallback)
    {
        return value != 0 ? value : fallback;
    }

    /**
     * A null or empty value gives the fallback, and any other string is returned unchanged, even
     * if it is only whitespace.
     */
    private static String orElse(String value, String fallback)
    {
        return TextUtils.isEmpty(value) ? fallback : value;
    }
}
