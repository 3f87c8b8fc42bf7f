/*
 * Checks where the app's API base URLs come from as the environment setting changes, and that
 * rebuilding the API clients adds no cache directory. While the CUSTOM environment is selected,
 * EndpointManager and SecureApiFeatureConfig both give the server's base URL. Switching to
 * PRODUCTION moves the secure API to the current tenant's production URL. The second test makes a
 * request, clears the APIs and lists the cache directory, then repeats this and compares the two
 * listings.
 */
package com.jalvator.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import androidx.test.core.app.ApplicationProvider;

import com.jalvator.api.EndpointManager;
import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.TenantManager;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.util.SharedPreferencesHelper;
import com.valvilio.corebase.region.featuresSupport.FeatureConfig;

import com.jalvator.start.JobTestSupport;

import java.io.File;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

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
        // The expected value for every CUSTOM lookup below is the running server's base URL.
        String url = job.api().server.baseUrl();

        assertEquals(url, endpoints.getJalvatorSecureApi());
        assertEquals(url, endpoints.getJalvatorTunerApi());
        assertEquals(url, SecureApiFeatureConfig.INSTANCE.getFeatureBaseUrl(FeatureConfig.BaseUrlTag.NEW_FEATURE_BASE_URL));

        // Only the setting changes; the same EndpointManager instance is asked again, so its
        // getters read the setting on every call.
        SharedPreferencesHelper.setEndpoint(EndpointManager.PRODUCTION);
        assertEquals(TenantManager.getInstance().getCurrentTenant().getProductionSecureApiUrl(), endpoints.getJalvatorSecureApi());
        // The feature config is only checked to differ from the custom URL, not against any
        // particular production value.
        assertNotEquals(url, SecureApiFeatureConfig.INSTANCE.getFeatureBaseUrl(FeatureConfig.BaseUrlTag.NEW_FEATURE_BASE_URL));
    }

    // A change of environment (or tenant) clears the APIs and builds their clients again: the rebuilt clients
    // keep the cache they had, in the same directory.
    @Test
    public void rebuiltApisKeepTheirCacheDirectory() throws Exception {
        File cacheDir = ApplicationProvider.getApplicationContext().getCacheDir();
        // The first request and clear create whatever cache directories the clients use, so the
        // listing taken after them is the baseline.
        JalvatorUpdatedApis.getTunerApi().getCategoryList().execute();
        JalvatorUpdatedApis.clearCache();
        // A TreeSet makes the comparison ignore the order in which File.list returns the names.
        Set<String> directories = new TreeSet<>(Arrays.asList(cacheDir.list()));
        JalvatorUpdatedApis.getTunerApi().getCategoryList().execute();
        JalvatorUpdatedApis.clearCache();
        // Equal sets mean the rebuilt clients reused the same directory instead of creating
        // another one beside it.
        assertEquals(directories, new TreeSet<>(Arrays.asList(cacheDir.list())));
    }
}
