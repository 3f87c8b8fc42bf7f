package com.jalvator.home;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.open;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;
import androidx.viewpager.widget.ViewPager;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.api.Tenant;
import com.jalvator.api.TenantManager;
import com.jalvator.fragment.DashFragment;
import com.jalvator.fragment.SecondaryCampaignFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.task.FetchSecondaryCampaignTask;
import com.jalvator.util.StoreSyncServiceHelper;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The dash's secondary campaign tab, which the KR tenant shows in place of the in-store tab: the tenant's secondary
 * campaign fetched from the server stand-in, its deals listed. (The KR tenant is another version's; its three settings
 * that choose the tab are set on the current tenant for the test.)
 */
@RunWith(RobolectricTestRunner.class)
public class SecondaryCampaignTabJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().withStandIn();

    private final Tenant tenant = TenantManager.getInstance().getCurrentTenant();
    private boolean inStore;
    private boolean secondary;
    private String secondaryType;

    @Before
    public void asTheKoreanTenant() {
        inStore = tenant.supportsInStoreCashBack;
        secondary = tenant.supportsSecondaryCampaign;
        secondaryType = tenant.secondaryCampaignType;
        tenant.supportsInStoreCashBack = false;
        tenant.supportsSecondaryCampaign = true;
        tenant.secondaryCampaignType = "Secondary Sales Promotion";
    }

    @After
    public void restoreTheTenant() {
        tenant.supportsInStoreCashBack = inStore;
        tenant.supportsSecondaryCampaign = secondary;
        tenant.secondaryCampaignType = secondaryType;
    }

    @Test
    public void theSecondTabListsTheSecondaryCampaignsDeals() throws Exception {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        open(DashFragment.class, new Bundle());
        scenario.onActivity(activity -> ((ViewPager) activity.getCurrentFragment().requireView().findViewById(R.id.pager))
                .setCurrentItem(1, false));
        job.api().await(FetchSecondaryCampaignTask.FetchSecondaryCampaignSuccessEvent.class);
        // The deals are shown with their stores, once the store sync that the dash starts has cached them.
        job.api().await(StoreSyncServiceHelper.StoreSyncCompletedEvent.class);
        idle();
        scenario.onActivity(activity -> {
            for (Fragment page : activity.getCurrentFragment().getChildFragmentManager().getFragments()) {
                if (page instanceof SecondaryCampaignFragment) {
                    List<String> texts = textsOf(page.requireView());
                    assertTrue(texts.toString(), texts.contains("Two for one on running socks"));
                    assertFalse(texts.toString(), texts.contains("20% off winter coats"));
                    return;
                }
            }
            throw new AssertionError("no secondary campaign tab");
        });
    }
}
