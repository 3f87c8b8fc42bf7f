package com.jalvator.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.jalvator.api.EndpointManager;
import com.jalvator.api.TenantManager;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.util.SharedPreferencesHelper;
import com.valvilio.corebase.region.featuresSupport.FeatureConfig;

import com.jalvator.start.JobTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The APIs' base URLs come from the CUSTOM environment setting while it is selected. */
@RunWith(RobolectricTestRunner.class)
public class CustomEndpointTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().withStandIn();

    @Test
    public void theSavedUrlsServeTheCustomEnvironmentAndTheTenantsUrlsTheOthers() {
        EndpointManager endpoints = EndpointManager.getInstance();
        String url = job.api().server.baseUrl();

        assertEquals(url, endpoints.getJalvatorSecureApi());
        assertEquals(url, endpoints.getJalvatorTunerApi());
        assertEquals(url, SecureApiFeatureConfig.INSTANCE.getFeatureBaseUrl(FeatureConfig.BaseUrlTag.NEW_FEATURE_BASE_URL));

        SharedPreferencesHelper.setEndpoint(EndpointManager.PRODUCTION);
        assertEquals(TenantManager.getInstance().getCurrentTenant().getProductionSecureApiUrl(), endpoints.getJalvatorSecureApi());
        assertNotEquals(url, SecureApiFeatureConfig.INSTANCE.getFeatureBaseUrl(FeatureConfig.BaseUrlTag.NEW_FEATURE_BASE_URL));
    }
}
