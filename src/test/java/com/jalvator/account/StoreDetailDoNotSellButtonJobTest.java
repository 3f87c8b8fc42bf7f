/*
 * Opens the main screen in the US region and starts the social SDK. It then puts one store into
 * StoreModelManager and posts that store's launch event on the app's event bus. After
 * settle(2_000) it checks the current fragment. The store detail must be current and must show the
 * "Do Not Sell" button, visible and carrying its full label.
 */
package com.jalvator.account;

import static com.jalvator.start.JobTestSupport.settle;
import static com.jalvator.start.JobTestSupport.startSocialSdk;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.fragment.StoreDetailFragment;
import com.jalvator.region.RegionManager;
import com.jalvator.start.JobTestSupport;
import com.jalvator.tracking.TrackingData;
import com.jalvator.view.CCPADoNotSellButton;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A store's detail, opened on the main screen in the US, shows the privacy law's "Do Not Sell" button with its label. */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailDoNotSellButtonJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().withStandIn();

    @Test
    public void theUsStoreDetailShowsTheDoNotSellButton() {
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US);
        startSocialSdk();
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        StoreModel store = new StoreModel(101L, "Blue Harbor Outfitters");
        store.slug = "blue-harbor";
        // The store is in StoreModelManager before its launch event is posted, the order this test
        // keeps.
        StoreModelManager.setStoreModels(Collections.singletonList(store));

        // The launch event carries tracking data whose source is the store details value.
        RxEventBus.post(store.createLaunchEvent(new TrackingData(R.string.tracking_event_source_value_store_details)));
        settle(2_000);

        scenario.onActivity(activity -> {
            // The class must match exactly, so a subclass of StoreDetailFragment would fail.
            assertEquals(StoreDetailFragment.class, activity.getCurrentFragment().getClass());
            CCPADoNotSellButton button = activity.getCurrentFragment().requireView().findViewById(R.id.ccpaDNSButton);
            // The button must be VISIBLE, not merely present in the layout.
            assertEquals(View.VISIBLE, button.getVisibility());
            assertEquals("Do Not Sell My Personal Information", button.getText().toString());
        });
    }
}
