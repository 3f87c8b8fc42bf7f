package com.jalvator.store;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.data.UserAccount;
import com.jalvator.fragment.BrowseFragment;
import com.jalvator.task.V3SignupTask;
import com.jalvator.tracking.TrackingData;
import com.valvilio.corebase.utils.RxEventBus;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * A member shops at a store from its detail: the shop button opens the browser, which asks the server for the trip's
 * tracking ticket and loads the store's site through the ticket's link.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingJobTest {

    @Before
    public void subscribeOnTheCallingThread() {
        RxJavaHooks.setOnComputationScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void resetSchedulers() {
        UserAccount.getInstance().signOut(false);
        RxJavaHooks.reset();
    }

    @Test
    public void shopButtonLoadsTheStoreThroughTheIssuedTicket() throws Exception {
        try (StoreStandIn standIn = new StoreStandIn();
             ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            new V3SignupTask("shopper@mail.example", "sunflower7").execute();
            for (int i = 0; i < 100 && !UserAccount.getInstance().isLoggedIn(); i++) {
                standIn.settle(100);
            }
            assertTrue(UserAccount.getInstance().isLoggedIn());

            StoreModel store = new StoreModel(101L, "Blue Harbor Outfitters");
            store.slug = "blue-harbor";
            StoreModelManager.setStoreModels(Collections.singletonList(store));
            RxEventBus.post(store.createLaunchEvent(new TrackingData(R.string.tracking_event_source_value_store_details)));
            standIn.settle(2_000);

            scenario.onActivity(activity -> {
                ListView list = activity.getCurrentFragment().getView().findViewById(R.id.observableListView);
                View shop = null;
                for (int i = 0; i < list.getHeaderViewsCount() && shop == null; i++) {
                    shop = list.getAdapter().getView(i, null, list).findViewById(R.id.shopNowDetailsButton);
                }
                assertNotNull(shop);
                shop.performClick();
            });
            // the browser's delays (interstitial, theme, store loading) run on the clock
            for (int t = 0; t < 8_000; t += 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(30);
            }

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
}
