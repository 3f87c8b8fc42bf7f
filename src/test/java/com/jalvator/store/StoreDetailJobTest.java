/*
 * Runs a single end-to-end job: after the main screen opens, the store cache is seeded with one
 * store 101. Posting that store's launch event on RxEventBus should put a StoreDetailFragment on
 * screen. The test then reads the name from the fragment's view, and the cash back from the list's
 * header views. It also reads the "Online" title and the earn text, and checks the list items for
 * the server's "WARM20" coupon.
 */
package com.jalvator.store;

import static com.jalvator.start.JobTestSupport.settle;
import static com.jalvator.start.JobTestSupport.startSocialSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.api.responses.Coupon;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.fragment.StoreDetailFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.tracking.TrackingData;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A store row's tap opens the store's detail: its name, its cash back and its coupons from the server. */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailJobTest {

    /**
     * Runs on the calling thread against the rule's server, signed in as the rule leaves it.
     */
    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().withStandIn();

    @Test
    public void storeDetailShowsNameCashBackAndCoupons() throws Exception {
        startSocialSdk();
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        StoreModel store = new StoreModel(101L, "Blue Harbor Outfitters");
        store.slug = "blue-harbor";
        // Seeded after the main screen opens and before the launch event, so the detail finds
        // store 101 in the cache.
        StoreModelManager.setStoreModels(Collections.singletonList(store));

        RxEventBus.post(store.createLaunchEvent(new TrackingData(R.string.tracking_event_source_value_store_details)));
        // Gives the navigation and the detail's server calls 2 s to finish.
        settle(2_000);

        scenario.onActivity(activity -> {
            Fragment shown = activity.getCurrentFragment();
            assertTrue(shown instanceof StoreDetailFragment);
            View root = shown.getView();
            assertEquals("Blue Harbor Outfitters",
                    ((TextView) root.findViewById(R.id.storeNameTextView)).getText().toString());
            // the cash back shows in the list's subheaders, one of the list's header views
            ListView list = root.findViewById(R.id.observableListView);
            TextView cashBack = null;
            // Searches only the header positions and stops at the first header holding the cash
            // back view; cashBack stays null if none does.
            for (int i = 0; i < list.getHeaderViewsCount() && cashBack == null; i++) {
                cashBack = list.getAdapter().getView(i, null, list).findViewById(R.id.onlineCashBackTextView);
            }
            // the store's reward is its "existing" tier's, else its base reward (the seed's current 6%: it has no tiers)
            assertTrue(String.valueOf(cashBack.getText()), cashBack.getText().toString().startsWith("6"));
            // a trackable store that pays cash back heads it "Online" and says what it earns there
            View subheaders = (View) cashBack.getParent();
            TextView title = subheaders.findViewById(R.id.onlineTitleTextView);
            assertEquals(View.VISIBLE, title.getVisibility());
            assertEquals(activity.getString(R.string.online), title.getText().toString());
            // Collects every text under the fragment's root, so the earn sentence can be matched
            // wherever it sits.
            List<String> texts = JobTestSupport.textsOf(root);
            assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith("Earn 6%")
                    && text.endsWith("at Blue Harbor Outfitters online")));
            boolean couponShown = false;
            // Scans every list position; once a matching coupon is found, |= keeps the flag true.
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                couponShown |= item instanceof Coupon && "WARM20".equals(((Coupon) item).getCouponCode());
            }
            assertTrue(couponShown);
        });
    }
}
