/*
 * Resolves the base URLs, keys and client ids for the app's network services from one endpoint
 * code kept in shared preferences. Each getter reads that code again and switches over it. Most
 * values are either fixed constants in this class or come from the current tenant given by
 * TenantManager. The CUSTOM code instead reads URLs saved in preferences by
 * setCustomEndpointsAndClearData. Changing environment goes through the two set methods, which
 * store the new code and then call tearDownEverything to drop caches, store data and analytics
 * state. A single instance is created through a nested holder class.
 */
package com.jalvator.api;

import android.content.SharedPreferences;

import com.jalvator.JalvatorApp;
import com.jalvator.cache.ModelCacheManager;
import com.jalvator.data.UserAccount;
import com.jalvator.usc.api.UscApis;
import com.jalvator.util.ActiveAndroidHelper;
import com.jalvator.util.ScheduledCampaignHelper;
import com.jalvator.util.SegmentManager;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StoreSyncHelper;
import com.jalvator.util.StoreSyncServiceHelper;

import timber.log.Timber;

public final class EndpointManager {

    /**
     * The codes 1 to 13 are the only values the switch getters map. A stored code outside that
     * range reaches their default branch and throws IllegalArgumentException. A few getters return
     * a value instead: the client id and the feature-flag key and app id give the same result as
     * PRODUCTION, and the geo and product image URLs give the QA one.
     */
    public static final int PRODUCTION = 1;
    public static final int QA = 2;
    public static final int STAGING = 3;
    public static final int PREVIEW = 4;
    public static final int UAT = 5;
    public static final int CUSTOM = 6;
    public static final int ENGAGER_STAGING = 7;
    public static final int ENGAGER_QA = 8;
    public static final int ENGAGER_QA_MOCK = 9;
    public static final int ENGAGER_DEV = 10;
    public static final int ENGAGER_DEV_MOCK = 11;
    public static final int RC1 = 12;
    public static final int RC2 = 13;
    public static final String LOGGLY_API_URL = "https://logs-01.loggly.com";
    /**
     * Read only by getBaseJalvatorNPSSurveyUrl, where STAGING and UAT take the help URL constants
     * instead of a survey constant.
     */
    private static final String QA_JALVATOR_BASE_NPS_SURVEY_URL = "https://qa-www.shop.example";
    private static final String PREVIEW_JALVATOR_BASE_NPS_SURVEY_URL = "https://preview.shop.example";
    private static final String PRODUCTION_JALVATOR_BASE_NPS_SURVEY_URL = "https://www.shop.example";

    /**
     * Read only by getJalvatorFeatureFlagApi, which sends every fixed non-production code except
     * PREVIEW to the QA host.
     */
    private static final String PRODUCTION_FEATURE_FLAG_URL = "https://ffconf.services.example";
    private static final String QA_FEATURE_FLAG_URL = "https://qa1-ffconf.services.example";
    private static final String PREVIEW_FEATURE_FLAG_URL = "https://preview-ffconf.services.example";

    protected static final String RC1_JALVATOR_HELP_URL = "https://qa-www.shop.example";
    protected static final String RC2_JALVATOR_HELP_URL = "https://qa-www.shop.example";

    /**
     * Besides STAGING, ENGAGER_STAGING also uses the staging feed and staging segment proxy
     * values.
     */
    protected static final String STAGING_RAKUTEN_FEED_URL = "https://stg-api.feed.services.example/graphql";
    protected static final String STAGING_SEARCH_API_URL = "https://qa-search.services.example";
    protected static final String STAGING_JALVATOR_HELP_URL = "https://staging-www.shop.example";
    protected static final String STAGING_TUNER_API_URL = "https://staging-apituner.services.example";
    protected static final String STAGING_SEGMENT_PROXY_URL = "https://stg-events.feed.services.example";

    protected static final String QA_RAKUTEN_FEED_URL = "https://qa-api.feed.services.example/graphql";
    protected static final String QA_MOCK_RAKUTEN_FEED_URL = "https://qa-gateway.mock.services.example/graphql";
    protected static final String QA_SEGMENT_PROXY_URL = "https://qa-events.feed.services.example";

    protected static final String PRODUCTION_RAKUTEN_FEED_URL = "https://api.feed.services.example/graphql";
    protected static final String PRODUCTION_SEGMENT_PROXY_URL = "https://events.feed.services.example";

    protected static final String UAT_BASE_SHOPPING_URL = "https://uat-www.shop.example";
    protected static final String UAT_JALVATOR_HELP_URL = "https://uat-www.shop.example";
    protected static final String UAT_TUNER_API_URL = "http://qa3-apituner1.internal.example";
    protected static final String UAT_SEARCH_API_URL = "https://uat-search.services.example";

    /**
     * A separate literal that holds the same host as RC1_SEARCH_API_URL, so editing one does not
     * change the other.
     */
    protected static final String ENGAGER_DEV_SEARCH_API_URL = "https://rc1-new-search.services.example";
    protected static final String DEV_RAKUTEN_FEED_URL = "https://dev-api.feed.services.example/graphql";
    protected static final String DEV_MOCK_RAKUTEN_FEED_URL = " https://dev-gateway.mock.services.example/graphql";

    protected static final String RC1_BASE_IMAGE_URL = "https://qa1-new-static.shop.example";
    /**
     * Constants defined as references to RC1_BASE_IMAGE_URL follow it. Changing that one value
     * also moves the ENGAGER_DEV, ENGAGER_STAGING and ENGAGER_QA image hosts.
     */
    protected static final String ENGAGER_DEV_IMAGE_URL = RC1_BASE_IMAGE_URL;
    /**
     * Holds the same string as RC1_BASE_IMAGE_URL but as its own literal, so it is not linked to
     * RC1.
     */
    protected static final String RC2_BASE_IMAGE_URL = "https://qa1-new-static.shop.example";
    protected static final String STAGING_BASE_IMAGE_URL = "https://static.shop.example";
    protected static final String UAT_BASE_IMAGE_URL = "https://qa-static.shop.example";
    protected static final String ENGAGER_STAGING_IMAGE_URL = RC1_BASE_IMAGE_URL;
    protected static final String ENGAGER_QA_IMAGE_URL = RC1_BASE_IMAGE_URL;

    protected static final String RC1_BASE_SHOPPING_URL = "https://rc1-new-www.shop.example";
    protected static final String RC2_BASE_SHOPPING_URL = "https://rc2-new-www.shop.example";
    /**
     * These engager shopping values are literals, not references to RC1_BASE_SHOPPING_URL, so
     * engager codes get a different shopping host from RC1.
     */
    protected static final String ENGAGER_DEV_SHOPPING_URL = "https://qa-www.shop.example";
    protected static final String STAGING_BASE_SHOPPING_URL = "https://qa-www.shop.example";
    protected static final String ENGAGER_STAGING_SHOPPING_URL = "https://qa-www.shop.example";
    protected static final String ENGAGER_QA_SHOPPING_URL = "https://qa-www.shop.example";

    protected static final String RC1_SECURE_API_URL = "https://rc1-new-www.shop.example";
    /**
     * ENGAGER_DEV, ENGAGER_STAGING and ENGAGER_QA secure API URLs are all references to
     * RC1_SECURE_API_URL, so all three change with it.
     */
    protected static final String ENGAGER_DEV_SECURE_API_URL = RC1_SECURE_API_URL;
    protected static final String RC2_SECURE_API_URL = "https://rc2-new-www.shop.example";
    protected static final String STAGING_SECURE_API_URL = "https://staging-www.shop.example";
    protected static final String UAT_SECURE_API_URL = "https://uat-www.shop.example";
    protected static final String ENGAGER_STAGING_SECURE_API_URL = RC1_SECURE_API_URL;
    protected static final String ENGAGER_QA_SECURE_API_URL = RC1_SECURE_API_URL;

    protected static final String RC1_SEARCH_API_URL = "https://rc1-new-search.services.example";
    protected static final String RC2_SEARCH_API_URL = "https://rc2-new-search.services.example";
    protected static final String ENGAGER_STAGING_SEARCH_API_URL = RC1_SEARCH_API_URL;
    protected static final String ENGAGER_QA_SEARCH_API_URL = RC1_SEARCH_API_URL;

    protected static final String RC1_TUNER_API_URL = "https://rc1-apituner.services.example";
    protected static final String RC2_TUNER_API_URL = "https://rc2-apituner.services.example";
    /**
     * All three engager tuner URLs are references to RC1_TUNER_API_URL.
     */
    protected static final String ENGAGER_DEV_TUNER_API_URL = RC1_TUNER_API_URL;
    protected static final String ENGAGER_STAGING_TUNER_API_URL = RC1_TUNER_API_URL;
    protected static final String ENGAGER_QA_TUNER_API_URL = RC1_TUNER_API_URL;

    /**
     * Only two geo hosts exist: getJalvatorGeoUrl picks the first for PRODUCTION and the second
     * for anything else.
     */
    private static final String JALVATOR_GEO_API_URL_PROD = "https://geo.services.example";
    private static final String JALVATOR_GEO_API_URL_QA = "https://qa-geo.services.example";

    /**
     * Private, so the only instance is the one held by SingletonHelper.
     */
    private EndpointManager() {
    }

    /**
     * The JVM initializes SingletonHelper on the first call here, and class initialization runs
     * once, so concurrent first calls still get one shared instance.
     */
    public static EndpointManager getInstance() {
        return SingletonHelper.INSTANCE;
    }

    public int getCurrentEndpoint() {
        // Nothing here caches the code; every getter calls this again, so a change stored by a set
        // method is seen by the next call.
        return SharedPreferencesHelper.getEndpoint(PRODUCTION);
    }

    public boolean isCustomEnvironment() {
        return getCurrentEndpoint() == CUSTOM;
    }

    public boolean isProductionEnvironment() {
        return getCurrentEndpoint() == PRODUCTION;
    }
    /** Returns true when the preview endpoint is selected. */
    public boolean isPreviewEnvironment() {
        return getCurrentEndpoint() == PREVIEW;
    }

    /**
     * @return whether or not production HMAC keys should be used
     */
    public boolean useHmacProductionKeys() {
        // Example: with STAGING stored, the first two checks are false, so STAGING_SECURE_API_URL
        // is compared with the tenant's production secure URL. The result is true only when the
        // tenant returns that same string.
        Tenant currentTenant = TenantManager.getInstance().getCurrentTenant();
        // getJalvatorSecureApi is only evaluated when the first two checks fail. For CUSTOM, equals
        // is called on the saved secureApiUrl, so that value has to be present.
        return isProductionEnvironment() || getCurrentEndpoint() == PREVIEW || getJalvatorSecureApi().equals(currentTenant.getProductionSecureApiUrl());
    }

    /**
     * Gets the geo API url: the production one for the production endpoint, the QA one otherwise.
     */
    public String getJalvatorGeoUrl() {
        // Any other code, including PREVIEW, CUSTOM and codes outside the known range, gets the QA
        // geo host with no exception.
        if (getCurrentEndpoint() == PRODUCTION) {
            return JALVATOR_GEO_API_URL_PROD;
        } else {
            return JALVATOR_GEO_API_URL_QA;
        }
    }

    public String getRakutenFeedUrl() {
        // PREVIEW and UAT go to the dev feed, not the QA one. RC1 and RC2 share the QA feed.
        switch (getCurrentEndpoint()) {
            case PRODUCTION:
                return PRODUCTION_RAKUTEN_FEED_URL;
            case STAGING:
            case ENGAGER_STAGING:
                return STAGING_RAKUTEN_FEED_URL;
            case QA:
            case ENGAGER_QA:
            case RC1:
            case RC2:
                return QA_RAKUTEN_FEED_URL;
            case PREVIEW:
            case UAT:
            case ENGAGER_DEV:
                return DEV_RAKUTEN_FEED_URL;
            case ENGAGER_QA_MOCK:
                return QA_MOCK_RAKUTEN_FEED_URL;
            case ENGAGER_DEV_MOCK:
                return DEV_MOCK_RAKUTEN_FEED_URL;
            case CUSTOM:
                // Null when nothing is saved under this key, since loadEndpoint passes null as the
                // SharedPreferences default.
                return loadEndpoint("feedApiUrl");
            default:
                throw new IllegalArgumentException("Unknown endpoint");
        }
    }

    public String getSegmentProxyUrl() {
        // CUSTOM is grouped with the QA proxy here, so it gets a fixed host rather than a value
        // read from preferences.
        switch (getCurrentEndpoint()) {
            case PRODUCTION:
                return PRODUCTION_SEGMENT_PROXY_URL;
            case STAGING:
            case ENGAGER_STAGING:
                return STAGING_SEGMENT_PROXY_URL;
            case QA:
            case PREVIEW:
            case CUSTOM:
            case ENGAGER_QA:
            case ENGAGER_QA_MOCK:
            case ENGAGER_DEV:
            case ENGAGER_DEV_MOCK:
            case RC1:
            case RC2:
            case UAT:
                return QA_SEGMENT_PROXY_URL;
            default:
                throw new IllegalArgumentException("Unknown endpoint");
        }
    }

    public String getSegmentWriteKey() {
        // Only PRODUCTION gets the tenant's production write key; every other known code, CUSTOM
        // included, gets its QA key.
        Tenant currentTenant = TenantManager.getInstance().getCurrentTenant();
        switch (getCurrentEndpoint()) {
            case PRODUCTION:
                return currentTenant.getSegmentProductionWriteKey();
            case QA:
            case PREVIEW:
            case STAGING:
            case UAT:
            case CUSTOM:
            case ENGAGER_STAGING:
            case ENGAGER_QA:
            case ENGAGER_DEV:
            case ENGAGER_QA_MOCK:
            case ENGAGER_DEV_MOCK:
            case RC1:
            case RC2:
                return currentTenant.getSegmentQAWriteKey();
            default:
                throw new IllegalArgumentException("Unknown endpoint");
        }
    }

    /**
     * PRODUCTION, QA and PREVIEW come from the tenant, so they can differ per tenant. The other
     * fixed codes use constants from this class and are the same for all tenants.
     * getBaseShoppingUrl, getJalvatorSecureApi, getJalvatorTunerApi and getJalvatorSearchApi
     * follow the same split.
     */
    public String getBaseImageUrl() {
        Tenant currentTenant = TenantManager.getInstance().getCurrentTenant();
        switch (getCurrentEndpoint()) {
            case PRODUCTION:
                return currentTenant.getProductionBaseImageUrl();
            case QA:
                return currentTenant.getQABaseImageUrl();
            case PREVIEW:
                return currentTenant.getPreviewBaseImageUrl();
            case STAGING:
                return STAGING_BASE_IMAGE_URL;
            case UAT:
                return UAT_BASE_IMAGE_URL;
            case ENGAGER_STAGING:
                return ENGAGER_STAGING_IMAGE_URL;
            case ENGAGER_QA:
            case ENGAGER_QA_MOCK:
                return ENGAGER_QA_IMAGE_URL;
            case ENGAGER_DEV:
            case ENGAGER_DEV_MOCK:
                return ENGAGER_DEV_IMAGE_URL;
            case RC2:
                return RC2_BASE_IMAGE_URL;
            case CUSTOM:
                return loadEndpoint("baseImageUrl");
            case RC1:
                return RC1_BASE_IMAGE_URL;
            default:
                throw new IllegalArgumentException("Unknown endpoint");
        }
    }

    public String getInstanceBaseImageUrl() {
        // Returns exactly what getBaseImageUrl returns, including its exception for an unknown
        // code.
        return getBaseImageUrl();
    }

    public String getBaseProductImageUrl() {
        Tenant currentTenant = TenantManager.getInstance().getCurrentTenant();
        // Only two outcomes: any code other than PRODUCTION, including PREVIEW, CUSTOM and unknown
        // codes, gets the tenant's QA product image URL with no exception.
        if (getCurrentEndpoint() != PRODUCTION) {
            return currentTenant.getQaBaseProductImageUrl();
        }
        return currentTenant.getProductionBaseProductImageUrl();
    }

    public String getBaseShoppingUrl() {
        Tenant currentTenant = TenantManager.getInstance().getCurrentTenant();
        switch (getCurrentEndpoint()) {
            case PRODUCTION:
                return currentTenant.getProductionBaseShoppingUrl();
            case QA:
                return currentTenant.getQABaseShoppingUrl();
            case PREVIEW:
                return currentTenant.getPreviewBaseShoppingUrl();
            case STAGING:
                return STAGING_BASE_SHOPPING_URL;
            case UAT:
                return UAT_BASE_SHOPPING_URL;
            case ENGAGER_STAGING:
                return ENGAGER_STAGING_SHOPPING_URL;
            case ENGAGER_QA:
            case ENGAGER_QA_MOCK:
                return ENGAGER_QA_SHOPPING_URL;
            case ENGAGER_DEV:
            case ENGAGER_DEV_MOCK:
                return ENGAGER_DEV_SHOPPING_URL;
            case RC1:
                return RC1_BASE_SHOPPING_URL;
            case RC2:
                return RC2_BASE_SHOPPING_URL;
            case CUSTOM:
                // CUSTOM reads the saved value under the key baseShippingUrl, or null when none is
                // stored.
                return loadEndpoint("baseShippingUrl");
            default:
                throw new IllegalArgumentException("Unknown endpoint");
        }
    }

    /**
     * Also read by useHmacProductionKeys. Its last check compares this result with the tenant's
     * production secure URL, so changing a mapping here can change which HMAC keys are chosen.
     */
    public String getJalvatorSecureApi() {
        Tenant currentTenant = TenantManager.getInstance().getCurrentTenant();
        switch (getCurrentEndpoint()) {
            case PRODUCTION:
                return currentTenant.getProductionSecureApiUrl();
            case QA:
                return currentTenant.getQASecureApiUrl();
            case PREVIEW:
                return currentTenant.getPreviewSecureApiUrl();
            case STAGING:
                return STAGING_SECURE_API_URL;
            case UAT:
                return UAT_SECURE_API_URL;
            case ENGAGER_STAGING:
                return ENGAGER_STAGING_SECURE_API_URL;
            case ENGAGER_QA:
            case ENGAGER_QA_MOCK:
                return ENGAGER_QA_SECURE_API_URL;
            case ENGAGER_DEV:
            case ENGAGER_DEV_MOCK:
                return ENGAGER_DEV_SECURE_API_URL;
            case RC1:
                return RC1_SECURE_API_URL;
            case RC2:
                return RC2_SECURE_API_URL;
            case CUSTOM:
                return loadEndpoint("secureApiUrl");
            default:
                throw new IllegalArgumentException("Unknown endpoint");
        }
    }

    public String getJalvatorTunerApi() {
        Tenant currentTenant = TenantManager.getInstance().getCurrentTenant();
        switch (getCurrentEndpoint()) {
            case PRODUCTION:
                return currentTenant.getProductionTunerApiUrl();
            case QA:
                return currentTenant.getQaTunerApiUrl();
            case PREVIEW:
                return currentTenant.getPreviewTunerApiUrl();
            case STAGING:
                return STAGING_TUNER_API_URL;
            case UAT:
                return UAT_TUNER_API_URL;
            case ENGAGER_STAGING:
                return ENGAGER_STAGING_TUNER_API_URL;
            case ENGAGER_QA:
            case ENGAGER_QA_MOCK:
                return ENGAGER_QA_TUNER_API_URL;
            case ENGAGER_DEV:
            case ENGAGER_DEV_MOCK:
                return ENGAGER_DEV_TUNER_API_URL;
            case RC1:
                return RC1_TUNER_API_URL;
            case RC2:
                return RC2_TUNER_API_URL;
            case CUSTOM:
                // Null for CUSTOM when no tuner URL is saved. getJalvatorFeatureFlagApi reads the
                // same key.
                return loadEndpoint("tunerApiUrl");
            default:
                throw new IllegalArgumentException("Unknown endpoint");
        }
    }

    /**
     * PREVIEW has its own feature-flag host. CUSTOM uses its saved tuner host, which serves the flags as the tuner API.
     */
    public String getJalvatorFeatureFlagApi() {
        // Uses no tenant value. For CUSTOM it returns null when nothing is saved under
        // tunerApiUrl.
        switch (getCurrentEndpoint()) {
            case PRODUCTION:
                return PRODUCTION_FEATURE_FLAG_URL;
            case CUSTOM:
                return loadEndpoint("tunerApiUrl");
            case QA:
            case STAGING:
            case UAT:
            case ENGAGER_STAGING:
            case ENGAGER_QA:
            case ENGAGER_QA_MOCK:
            case ENGAGER_DEV:
            case ENGAGER_DEV_MOCK:
            case RC1:
            case RC2:
                return QA_FEATURE_FLAG_URL;
            case PREVIEW:
                return PREVIEW_FEATURE_FLAG_URL;
            default:
                throw new IllegalArgumentException("Unknown endpoint");
        }
    }

    /**
     * Same tenant-or-constant split as getBaseImageUrl. For each engager code, the result matches
     * RC1's search host in value.
     */
    public String getJalvatorSearchApi() {
        Tenant currentTenant = TenantManager.getInstance().getCurrentTenant();
        switch (getCurrentEndpoint()) {
            case PRODUCTION:
                return currentTenant.getProductionSearchApiUrl();
            case QA:
                return currentTenant.getQaSearchApiUrl();
            case PREVIEW:
                return currentTenant.getPreviewSearchApiUrl();
            case STAGING:
                return STAGING_SEARCH_API_URL;
            case UAT:
                return UAT_SEARCH_API_URL;
            case ENGAGER_STAGING:
                return ENGAGER_STAGING_SEARCH_API_URL;
            case ENGAGER_QA:
            case ENGAGER_QA_MOCK:
                return ENGAGER_QA_SEARCH_API_URL;
            case ENGAGER_DEV:
            case ENGAGER_DEV_MOCK:
                return ENGAGER_DEV_SEARCH_API_URL;
            case RC1:
                return RC1_SEARCH_API_URL;
            case RC2:
                return RC2_SEARCH_API_URL;
            case CUSTOM:
                return loadEndpoint("searchApiUrl");
            default:
                throw new IllegalArgumentException("Unknown endpoint");
        }
    }

    /**
     * Unlike the other getters, the engager codes here take the tenant's QA help URL rather than a
     * class constant. STAGING, UAT, RC1 and RC2 use constants.
     */
    public String getBaseHelpUrl() {
        Tenant currentTenant = TenantManager.getInstance().getCurrentTenant();
        switch (getCurrentEndpoint()) {
            case PRODUCTION:
                return currentTenant.getProductionJalvatorHelpUrl();
            case QA:
            case ENGAGER_STAGING:
            case ENGAGER_QA:
            case ENGAGER_QA_MOCK:
            case ENGAGER_DEV:
            case ENGAGER_DEV_MOCK:
                return currentTenant.getQaBaseJalvatorHelpUrl();
            case STAGING:
                return STAGING_JALVATOR_HELP_URL;
            case PREVIEW:
                return currentTenant.getPreviewBaseJalvatorHelpUrl();
            case UAT:
                return UAT_JALVATOR_HELP_URL;
            case CUSTOM:
                return loadEndpoint("helpWebUrl");
            case RC1:
                return RC1_JALVATOR_HELP_URL;
            case RC2:
                return RC2_JALVATOR_HELP_URL;
            default:
                throw new IllegalArgumentException("Unknown endpoint");
        }
    }

    /**
     * Only PREVIEW and PRODUCTION differ from the tenant's beta URL. QA and ENGAGER_DEV are listed
     * apart but return the same value as the later group.
     */
    public String getBaseRakutenHelpUrl() {
        Tenant currentTenant = TenantManager.getInstance().getCurrentTenant();
        switch (getCurrentEndpoint()) {
            case PREVIEW:
                return currentTenant.getPreviewRakutenUrl();
            case QA:
            case ENGAGER_DEV:
                return currentTenant.getBetaRakutenUrl();
            case PRODUCTION:
                return currentTenant.getProductionRakutenUrl();
            case CUSTOM:
            case STAGING:
            case UAT:
            case ENGAGER_STAGING:
            case ENGAGER_QA:
            case ENGAGER_QA_MOCK:
            case ENGAGER_DEV_MOCK:
            case RC1:
            case RC2:
                return currentTenant.getBetaRakutenUrl();
            default:
                throw new IllegalArgumentException("Unknown endpoint");
        }
    }

    /**
     * The mapping is identical to getBaseRakutenHelpUrl, so both methods return the same URL for
     * every code.
     */
    public String getBaseRakutenNPSSurveyUrl() {
        Tenant currentTenant = TenantManager.getInstance().getCurrentTenant();
        switch (getCurrentEndpoint()) {
            case PREVIEW:
                return currentTenant.getPreviewRakutenUrl();
            case QA:
            case ENGAGER_DEV:
                return currentTenant.getBetaRakutenUrl();
            case PRODUCTION:
                return currentTenant.getProductionRakutenUrl();
            case CUSTOM:
            case STAGING:
            case UAT:
            case ENGAGER_STAGING:
            case ENGAGER_QA:
            case ENGAGER_QA_MOCK:
            case ENGAGER_DEV_MOCK:
            case RC1:
            case RC2:
                return currentTenant.getBetaRakutenUrl();
            default:
                throw new IllegalArgumentException("Unknown endpoint");
        }
    }

    public String getBaseJalvatorNPSSurveyUrl() {
        // STAGING and UAT return the help URL constants as their survey base. CUSTOM gets the QA
        // survey host rather than a saved value.
        switch (getCurrentEndpoint()) {
            case PREVIEW:
                return PREVIEW_JALVATOR_BASE_NPS_SURVEY_URL;
            case QA:
            case CUSTOM:
            case ENGAGER_STAGING:
            case ENGAGER_QA:
            case ENGAGER_QA_MOCK:
            case ENGAGER_DEV_MOCK:
            case ENGAGER_DEV:
            case RC1:
            case RC2:
                return QA_JALVATOR_BASE_NPS_SURVEY_URL;
            case PRODUCTION:
                return PRODUCTION_JALVATOR_BASE_NPS_SURVEY_URL;
            case STAGING:
                return STAGING_JALVATOR_HELP_URL;
            case UAT:
                return UAT_JALVATOR_HELP_URL;
            default:
                throw new IllegalArgumentException("Unknown endpoint");
        }
    }

    /**
     * Always reads a new TenantJalvatorUS rather than the current tenant, so the result is the same
     * for every tenant.
     */
    public String getCommerceCaptureApi() {
        switch (getCurrentEndpoint()) {
            case PRODUCTION:
                return new TenantJalvatorUS().getProductionCommerceCaptureApiUrl();
            // PREVIEW and CUSTOM both take the QA capture URL, so only PRODUCTION reaches the
            // production one.
            case QA:
            case CUSTOM:
            case STAGING:
            case UAT:
            case PREVIEW:
            case ENGAGER_DEV:
            case ENGAGER_STAGING:
            case ENGAGER_QA:
            case ENGAGER_QA_MOCK:
            case ENGAGER_DEV_MOCK:
            case RC1:
            case RC2:
                return new TenantJalvatorUS().getQaCommerceCaptureApiUrl();
            default:
                throw new IllegalArgumentException("Unknown endpoint");
        }
    }

    /**
     * Returns the Google server client id for the current endpoint.
     *
     * @return {@link String} representing Google server client id.
     */
    public String getGoogleServerClientId() {
        String googleServiceClientId;
        // PRODUCTION, UAT, CUSTOM and any unknown code all reach the default branch and share one
        // id. PREVIEW is the only code with an id of its own.
        switch (getCurrentEndpoint()) {
            case QA:
            case STAGING:
            case ENGAGER_DEV:
            case ENGAGER_STAGING:
            case ENGAGER_QA:
            case ENGAGER_QA_MOCK:
            case ENGAGER_DEV_MOCK:
            case RC1:
            case RC2:
                googleServiceClientId = "51014805214.nccf.tbbtyrhfrepbagrag.pbz";
                break;
            case PREVIEW:
                googleServiceClientId = "51014805214-g3ccd79y52i0zds59air9avdt96f8wbo.nccf.tbbtyrhfrepbagrag.pbz";
                break;
            default:
                googleServiceClientId = "51014805214-f1g91p6hqu7yxv36f5iu9y9867bniz54.nccf.tbbtyrhfrepbagrag.pbz";
        }
        return googleServiceClientId;
    }

    public String getFeatureFlagApiKey() {
        String featureFlagJsonKey;
        // PREVIEW and PRODUCTION are labels on the default branch, so they and any unknown code
        // share one key. This differs from getGoogleServerClientId, where PREVIEW has its own
        // value.
        switch (getCurrentEndpoint()) {
            case PREVIEW:
            case PRODUCTION:
            default:
                featureFlagJsonKey = "3q55rp6p-10no-4653-n588-762s6qn9849s";
                break;
            case STAGING:
            case ENGAGER_DEV:
            case ENGAGER_STAGING:
            case ENGAGER_QA:
            case QA:
            case UAT:
            case CUSTOM:
            case ENGAGER_QA_MOCK:
            case ENGAGER_DEV_MOCK:
            case RC1:
            case RC2:
                featureFlagJsonKey = "3r4ppn99-rrr0-492n-8r64-24q9q11q18r8";
                break;
        }
        return featureFlagJsonKey;
    }

    public String getFeatureFlagAppId() {
        String featureFlagAppKey;
        // The grouping matches getFeatureFlagApiKey case for case, so each code gets its key and
        // app id from the same side.
        switch (getCurrentEndpoint()) {
            case PREVIEW:
            case PRODUCTION:
            default:
                featureFlagAppKey = "nnso7o40-47pp-4r42-88s1-8815o95os387";
                break;
            case ENGAGER_DEV:
            case STAGING:
            case ENGAGER_STAGING:
            case ENGAGER_QA:
            case QA:
            case UAT:
            case CUSTOM:
            case ENGAGER_QA_MOCK:
            case ENGAGER_DEV_MOCK:
            case RC1:
            case RC2:
                featureFlagAppKey = "2qn14n69-o615-4os5-nq69-0r897op664q4";
                break;
        }
        return featureFlagAppKey;
    }

    private static String loadEndpoint(String key) {
        // Used only by the CUSTOM branches. The caller's key selects one saved URL, and a missing
        // key yields null rather than an exception.
        SharedPreferences prefs = SharedPreferencesHelper.getPreferences();
        return prefs.getString(key, null);
    }

    /**
     * Sets the current endpoint and clears the cached data.
     *
     * @param environment environment to set, e.g. STAGING, PRODUCTION
     */
    public void setEndpointAndClearData(int environment) {
        // User data is cleared before the new code is stored, while everything still points at the
        // old environment.
        UserAccount.getInstance().clearUserData();
        // Stored before teardown and re-init, so any getter called from here on, including during
        // SegmentManager.init, resolves against the new code.
        SharedPreferencesHelper.setEndpoint(environment);
        tearDownEverything();
        // Runs after tearDownEverything has reset the segment manager, so the manager is not left
        // in its reset state.
        SegmentManager.INSTANCE.init(JalvatorApp.getInstance());
        ActiveAndroidHelper.resetDatabaseIfLegacy();
    }

    public void setCustomEndpointsAndClearData(String tunerUrl, String searchUrl, String imagesUrl, String shoppingUrl, String apiUrl, String rakutenFeedUrl, String segmentProxyUrl) {
        // Signs the user out, where setEndpointAndClearData only clears user data.
        UserAccount.getInstance().signOut(false);
        SharedPreferencesHelper.setEndpoint(CUSTOM);
        tearDownEverything();
        SegmentManager.INSTANCE.init(JalvatorApp.getInstance());
        // Saved after teardown and SegmentManager.init. Any CUSTOM getter called between storing
        // CUSTOM and this line sees earlier saved values, or null. The helper takes the URLs in
        // the order tuner, api, images, search, shopping, feed, proxy, which is not this method's
        // parameter order.
        SharedPreferencesHelper.saveCustomEndpoints(tunerUrl, apiUrl, imagesUrl, searchUrl, shoppingUrl, rakutenFeedUrl, segmentProxyUrl);
        ActiveAndroidHelper.resetDatabaseIfLegacy();
    }

    public void tearDownEverything() {
        // Store sync is disabled before any data is cleared and re-enabled only at the end. If a
        // clear call throws, the enable line is never reached and sync stays disabled.
        StoreSyncHelper.INSTANCE.setEnabled(false);
        Timber.d("StoreSync Disabled from tearDownEverything()");
        // The service is stopped only when it is running.
        if (StoreSyncServiceHelper.isRunning()) {
            StoreSyncServiceHelper.stop();
        }
        JalvatorApis.clearCache();
        JalvatorUpdatedApis.clearCache();
        UscApis.clearApiCache();
        ActiveAndroidHelper.clearCouponAndStoreData();
        ModelCacheManager.clearCache();
        ScheduledCampaignHelper.clearCurrentCampaign();
        // The helpers are reset after their caches and stored data are gone, and before sync is
        // enabled again.
        StoreSyncHelper.INSTANCE.reset();
        SegmentManager.INSTANCE.reset();
        StoreSyncHelper.INSTANCE.setEnabled(true);
        Timber.d("StoreSync Enabled from tearDownEverything()");
    }

    /**
     * Holder class: its static field is created when the class is first used, which happens on the
     * first getInstance call.
     */
    private static class SingletonHelper {
        private static final EndpointManager INSTANCE = new EndpointManager();
    }
}
