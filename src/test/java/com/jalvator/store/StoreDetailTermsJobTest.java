/*
 * Runs a single end-to-end job in the Canadian region: the stores are synced and the detail of
 * store 105 is opened. The test clicks the details button found among the list's header views.
 * After a settle it expects StoreDetailTermsAndConditionsFragment, with terms text that starts
 * with the store's name. The tenant code is static state, so @Before sets it to Canada and @After
 * sets it back to the US.
 */
package com.jalvator.store;

import static com.jalvator.start.JobTestSupport.headerView;
import static com.jalvator.start.JobTestSupport.openStoreDetail;
import static com.jalvator.start.JobTestSupport.settle;
import static com.jalvator.start.JobTestSupport.startSocialSdk;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.fragment.StoreDetailTermsAndConditionsFragment;
import com.jalvator.region.RegionManager;
import com.jalvator.start.JobTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * In the Canadian region, the detail of a store whose cash back has no description offers its details: the
 * button opens the store's terms screen with the store's name.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailTermsJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().withStandIn();

    @Before
    public void inCanada() {
        // The region is set before the rule's test body opens any screen.
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_CA);
    }

    @After
    public void backInTheUs() {
        // Resets the region after each test, so later tests in the same process run in the US
        // region.
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US);
    }

    @Test
    public void detailsButtonOpensTheStoresTerms() throws Exception {
        startSocialSdk();
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        JobTestSupport.syncStores();
        // the seed's store that pays no cash back, so its cash back has no description
        openStoreDetail(105L);

        scenario.onActivity(activity -> {
            ListView list = activity.getCurrentFragment().requireView().findViewById(R.id.observableListView);
            // Null when the button isn't among the header views; the assertion makes that a
            // failure instead of a crash.
            View details = headerView(list, R.id.onlineReadMoreButton);
            assertNotNull("the details button shows", details);
            details.performClick();
        });
        // Gives the switch to the terms screen 2 s.
        settle(2_000);

        scenario.onActivity(activity -> {
            Fragment shown = activity.getCurrentFragment();
            assertTrue(String.valueOf(shown), shown instanceof StoreDetailTermsAndConditionsFragment);
            String terms = ((TextView) shown.requireView().findViewById(R.id.termsAndConditionsTextView)).getText().toString();
            // The terms begin with the store's name, "Bit Bazaar", which is also shown as the
            // assertion message on failure.
            assertTrue(terms, terms.startsWith("Bit Bazaar"));
        });
    }
}
