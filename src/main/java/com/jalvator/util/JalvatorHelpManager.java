/*
 * Builds help-page URLs by joining a base help URL from EndpointManager with a path from
 * TenantManager. Most getters pick the Rakuten base URL and, for some pages, a Rakuten-specific
 * path when DisplayStateManager reports Rakuten branding. Nothing is cached, so each call reads
 * the current branding and tenant state. The bare join adds no separator, so base and path must
 * agree on where the slash goes; getLocalizedHelpUrl is the only getter that trims one.
 */
package com.jalvator.util;

import android.text.TextUtils;

import com.jalvator.R;
import com.jalvator.api.EndpointManager;
import com.jalvator.api.TenantManager;
import com.jalvator.util.managers.DisplayStateManager;

/**
 * Gets a singleton for JalvatorHelpManager, which facilitates creation of various links to help content.
 *
 */
@SuppressWarnings("unused")
public final class JalvatorHelpManager {

    /**
     * The private constructor limits instances to the one held by SingletonHelper.
     */
    private JalvatorHelpManager() {}

    /**
     * Lazy loading singleton
     */
    private static class SingletonHelper {
        /**
         * The JVM initialises this holder class only on the first getInstance call. Class
         * initialisation runs once and is thread-safe, so no locking is needed.
         */
        private static final JalvatorHelpManager instance = new JalvatorHelpManager();
    }

    /**
     * Get instance of class
     *
     * @return Instance of class
     */
    public static JalvatorHelpManager getInstance() {
        return SingletonHelper.instance;
    }

    /**
     * @return the advertising disclosure url
     */
    public String getAdvertisingDisclosureUrl() {
        return DisplayStateManager.INSTANCE.isRakutenBranded() ?
                EndpointManager.getInstance().getBaseRakutenHelpUrl() + TenantManager.getInstance().getHelpRakutenAdvertisingDisclosureUrl() :
                EndpointManager.getInstance().getBaseHelpUrl() + TenantManager.getInstance().getHelpAdvertisingDisclosureUrl();
    }

    public String getLocalizedHelpUrl() {
        // The trailing slash is trimmed because the landing-page path starts with one. For
        // example, base "X/" plus path "/help" gives "X/help", not "X//help".
        String baseUrl = DisplayStateManager.INSTANCE.isRakutenBranded() ?
                EndpointManager.getInstance().getBaseRakutenHelpUrl() : EndpointManager.getInstance().getBaseHelpUrl();
        // The landing page's path starts with a slash, which the CA sites' base URLs end with.
        return (baseUrl != null && baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl)
                + StringHelper.getString(R.string.HELP_LANDING_PAGE);
    }

    public String getHowItWorksUrl() {
        return DisplayStateManager.INSTANCE.isRakutenBranded() ?
                EndpointManager.getInstance().getBaseRakutenHelpUrl() + TenantManager.getInstance().getHelpRakutenHowToWorksUrl() :
                EndpointManager.getInstance().getBaseHelpUrl() + TenantManager.getInstance().getHelpHowItWorksUrl();
    }

    /**
     * Always uses the non-Rakuten base URL. It returns null when the tenant has no path, so
     * callers must handle a missing link.
     */
    public String getOtherQuestionsUrl() {
        String otherQuestionsUrl = TenantManager.getInstance().getHelpOtherQuestionsUrl();

        if (!TextUtils.isEmpty(otherQuestionsUrl)) {
            return EndpointManager.getInstance().getBaseHelpUrl() + otherQuestionsUrl;
        }
        return null;
    }

    /**
     * Both branches use the same tenant path; only the base URL changes with branding.
     */
    public String getPasswordHelpUrl() {
        return DisplayStateManager.INSTANCE.isRakutenBranded() ?
                EndpointManager.getInstance().getBaseRakutenHelpUrl() + TenantManager.getInstance().getHelpPasswordUrl() :
                EndpointManager.getInstance().getBaseHelpUrl() + TenantManager.getInstance().getHelpPasswordUrl();
    }

    public String getPaymentHelpUrl() {
        return DisplayStateManager.INSTANCE.isRakutenBranded() ?
                EndpointManager.getInstance().getBaseRakutenHelpUrl() + TenantManager.getInstance().getHelpRakutenPaymentQuestionsUrl() :
                EndpointManager.getInstance().getBaseHelpUrl() + TenantManager.getInstance().getHelpPaymentQuestionsUrl();
    }

    /**
     * Under Rakuten branding the Rakuten privacy path is used; otherwise the tenant's
     * getPrivacySecurityUrl path is used.
     */
    public String getPrivacyHelpUrl() {
        return DisplayStateManager.INSTANCE.isRakutenBranded() ?
                EndpointManager.getInstance().getBaseRakutenHelpUrl() + TenantManager.getInstance().getHelpRakutenPrivacySecurityUrl() :
                EndpointManager.getInstance().getBaseHelpUrl() + TenantManager.getInstance().getPrivacySecurityUrl();
    }

    /**
     * Unlike getOtherQuestionsUrl, an empty path falls back to the bare non-Rakuten base URL
     * rather than null, and branding is not checked.
     */
    public String getRebrandHelpUrl() {
        String rebrandHelpUrlPath = TenantManager.getInstance().getHelpRebrandUrlPath();

        if (!TextUtils.isEmpty(rebrandHelpUrlPath)) {
            return EndpointManager.getInstance().getBaseHelpUrl() + rebrandHelpUrlPath;
        }

        return EndpointManager.getInstance().getBaseHelpUrl();
    }

    /**
     * Only the base URL changes with branding; the referral terms path comes from the same tenant
     * getter in both branches.
     */
    public String getReferralTermsUrl() {
        return DisplayStateManager.INSTANCE.isRakutenBranded() ?
                EndpointManager.getInstance().getBaseRakutenHelpUrl() + TenantManager.getInstance().getReferralTermsAndConditionsUrl() :
                EndpointManager.getInstance().getBaseHelpUrl() + TenantManager.getInstance().getReferralTermsAndConditionsUrl();
    }

    /**
     * Under Rakuten branding the Rakuten terms path is used; otherwise getTermsAndConditionsUrl is
     * used.
     */
    public String getTermsUrl() {
        return DisplayStateManager.INSTANCE.isRakutenBranded() ?
                EndpointManager.getInstance().getBaseRakutenHelpUrl() + TenantManager.getInstance().getHelpRakutenTermsConditionsUrl() :
                EndpointManager.getInstance().getBaseHelpUrl() + TenantManager.getInstance().getTermsAndConditionsUrl();
    }

    /**
     * The same cash-back path is joined to either base URL.
     */
    public String getCashBackHelpUrl() {
        return DisplayStateManager.INSTANCE.isRakutenBranded() ?
                EndpointManager.getInstance().getBaseRakutenHelpUrl() + TenantManager.getInstance().getHelpWhereIsMyCashBackUrl() :
                EndpointManager.getInstance().getBaseHelpUrl() + TenantManager.getInstance().getHelpWhereIsMyCashBackUrl();
    }
}
