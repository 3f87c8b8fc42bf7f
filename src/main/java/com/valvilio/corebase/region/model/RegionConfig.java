package com.valvilio.corebase.region.model;

import com.valvilio.corebase.region.environment.Environment;

import java.util.Collections;
import java.util.Map;

/**
 * What a region is made of: the tenant code that selects it and the base URL of its core web site
 * in each environment.
 */
public final class RegionConfig {

    private final String tenantCode;
    private final String coreProductionBaseUrl;
    private final Map<Environment, String> coreBaseUrls;

    public RegionConfig(String tenantCode, String coreProductionBaseUrl, Map<Environment, String> coreBaseUrls) {
        this.tenantCode = tenantCode;
        this.coreProductionBaseUrl = coreProductionBaseUrl;
        this.coreBaseUrls = coreBaseUrls == null ? Collections.<Environment, String>emptyMap() : coreBaseUrls;
    }

    /** The tenant code that selects this region, or null when no tenant does. */
    public String getTenantCode() {
        return tenantCode;
    }

    /** The core web site in the given environment; production when the environment has no entry. */
    public String getCoreBaseUrl(Environment environment) {
        String url = environment == null ? null : coreBaseUrls.get(environment);
        return url != null ? url : coreProductionBaseUrl;
    }
}
