package com.jalvator.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.facebook.FacebookSdk;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.api.EndpointManager;
import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.fragment.BrowseFragment;
import com.jalvator.tracking.TrackingData;
import com.jalvator.util.SharedPreferencesHelper;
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
import stubserver.ApiServer;

/**
 * Shopping at a store opens its browser: the store's page loads in the web view (through the
 * interstitial, which falls back to the store's shopping URL when no tracked link comes), and the
 * coupon code the store was opened with is copied to the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        RxJavaHooks.setOnComputationScheduler(scheduler -> Schedulers.immediate());
        server = ApiServer.start();
        String url = server.baseUrl();
        SharedPreferencesHelper.setEndpoint(EndpointManager.CUSTOM);
        SharedPreferencesHelper.saveCustomEndpoints(url, url, url, url, url, url, url);
        JalvatorUpdatedApis.clearCache();
        // The social network's SDK starts on a device through its library's start-up provider, which this host's
        // manifest doesn't merge in: it is set up here as that provider would, its background work (the SDK's
        // own server) dropped.
        FacebookSdk.setExecutor(task -> { });
        FacebookSdk.setApplicationId("0");
        FacebookSdk.setClientToken("0");
        FacebookSdk.sdkInitialize(ApplicationProvider.getApplicationContext());
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        server.close();
    }

    @Test
    public void browserLoadsTheStorePageAndCopiesTheCouponCode() throws Exception {
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            StoreModel store = new StoreModel(101L, "Blue Harbor Outfitters");
            store.shoppingUrl = "https://blue-harbor.example/shop";
            StoreModelManager.setStoreModels(Collections.singletonList(store));

            Bundle args = store.toBundle(new TrackingData(R.string.source_browse));
            args.putString("coupon_code", "WARM20");
            RxEventBus.post(new LaunchFragmentEvent(BrowseFragment.class, args, R.string.source_browse));
            run(8_000);

            scenario.onActivity(activity -> {
                Fragment shown = activity.getCurrentFragment();
                assertTrue(shown instanceof BrowseFragment);
                WebView webView = shown.getView().findViewById(R.id.browse_web_view);
                String loaded = shadowOf(webView).getLastLoadedUrl();
                assertNotNull(loaded);
                assertTrue(loaded, loaded.startsWith("https://blue-harbor.example/shop"));
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                assertEquals("WARM20", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            });
        }
    }

    /** Runs the main looper through the screen's delays (interstitial, theme, store loading) while calls answer. */
    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }
}
