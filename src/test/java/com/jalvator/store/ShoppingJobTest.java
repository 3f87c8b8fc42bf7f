/*
 * A member who signs up on the main screen opens a store's detail through its launch event. The
 * test clicks the shop button found among the detail list's header views. It then checks that the
 * browser fragment's web view loaded the store's site with a tracking ticket. The store's slug is
 * set before the launch, and the final pattern expects it as the site's host.
 */
package com.jalvator.store;

import static com.jalvator.start.JobTestSupport.runClock;
import static com.jalvator.start.JobTestSupport.settle;
import static com.jalvator.start.JobTestSupport.startSocialSdk;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.fragment.BrowseFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.tracking.TrackingData;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A member shops at a store from its detail: the shop button opens the browser, which asks the server for the trip's
 * tracking ticket and loads the store's site through the ticket's link.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().signedOut().withStandIn();

    @Test
    public void shopButtonLoadsTheStoreThroughTheIssuedTicket() throws Exception {
        startSocialSdk();
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        job.signUp("shopper@mail.example", "sunflower7");

        StoreModel store = new StoreModel(101L, "Blue Harbor Outfitters");
        // The slug is what the expected loaded URL uses as its host, blue-harbor.example.
        store.slug = "blue-harbor";
        StoreModelManager.setStoreModels(Collections.singletonList(store));
        RxEventBus.post(store.createLaunchEvent(new TrackingData(R.string.tracking_event_source_value_store_details)));
        settle(2_000);

        scenario.onActivity(activity -> {
            ListView list = activity.getCurrentFragment().getView().findViewById(R.id.observableListView);
            View shop = null;
            // Only header positions are searched, and the loop stops at the first header that
            // holds the button. Passing a null convertView makes the adapter build a fresh view
            // rather than reuse one on screen.
            for (int i = 0; i < list.getHeaderViewsCount() && shop == null; i++) {
                shop = list.getAdapter().getView(i, null, list).findViewById(R.id.shopNowDetailsButton);
            }
            // Checking for null before the click makes a missing button fail as an assertion
            // rather than a NullPointerException.
            assertNotNull(shop);
            shop.performClick();
        });
        // the browser's delays (interstitial, theme, store loading) run on the clock
        runClock(8_000);

        // This check runs only after the clock has advanced, since the browser's loads wait on
        // those delays.
        scenario.onActivity(activity -> {
            Fragment shown = activity.getCurrentFragment();
            assertTrue(String.valueOf(shown), shown instanceof BrowseFragment);
            WebView webView = shown.getView().findViewById(R.id.browse_web_view);
            String loaded = shadowOf(webView).getLastLoadedUrl();
            assertNotNull(loaded);
            assertTrue(loaded, loaded.matches("https://blue-harbor\\.example/\\?tracking=T\\d+"));
        });
    }
}
