package com.jalvator.browse;

import static com.jalvator.start.JobTestSupport.runClock;
import static com.jalvator.start.JobTestSupport.startSocialSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.api.model.Tier;
import com.jalvator.api.responses.Reward;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.fragment.BrowseFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.tracking.TrackingData;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Shopping at a store opens its browser: the store's page loads in the web view (through the
 * interstitial, which falls back to the store's shopping URL when no tracked link comes), the
 * coupon code the store was opened with is copied to the clipboard, and Back goes back a page of the store's site.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().withStandIn();

    @Test
    public void browserLoadsTheStorePageCopiesTheCouponCodeAndBackGoesBackAPage() throws Exception {
        startSocialSdk();
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        Bundle args = seedStoreWithCoupon();
        RxEventBus.post(new LaunchFragmentEvent(BrowseFragment.class, args, R.string.source_browse));
        runClock(8_000);

        scenario.onActivity(activity -> {
            Fragment shown = activity.getCurrentFragment();
            assertTrue(shown instanceof BrowseFragment);
            WebView webView = shown.getView().findViewById(R.id.browse_web_view);
            String loaded = shadowOf(webView).getLastLoadedUrl();
            assertNotNull(loaded);
            assertTrue(loaded, loaded.startsWith("https://blue-harbor.example/shop"));
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("WARM20", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            // the member goes on through the store's pages (Robolectric's web view navigates nowhere by itself)
            shadowOf(webView).pushEntryToHistory("https://blue-harbor.example/shop");
            shadowOf(webView).pushEntryToHistory("https://blue-harbor.example/coats");
            shadowOf(webView).pushEntryToHistory("https://blue-harbor.example/coats/parka");
            activity.onBackPressed();
        });
        JobTestSupport.idle();

        scenario.onActivity(activity -> {
            // Back stays in the browser, a page back
            Fragment shown = activity.getCurrentFragment();
            assertTrue(String.valueOf(shown), shown instanceof BrowseFragment);
            WebView webView = shown.getView().findViewById(R.id.browse_web_view);
            assertEquals("https://blue-harbor.example/coats", webView.getUrl());
        });
    }

    // A store opened from one of its coupons heads the browser with the coupon's title.
    @Test
    public void browserOpenedFromACouponShowsTheCouponsTitle() {
        startSocialSdk();
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        Bundle args = seedStoreWithCoupon();
        args.putString("coupon_description", "20% off winter coats");
        RxEventBus.post(new LaunchFragmentEvent(BrowseFragment.class, args, R.string.source_browse));
        runClock(8_000);

        scenario.onActivity(activity -> assertEquals("20% off winter coats",
                String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle())));
    }

    /** The loaded stores hold the seed store, with its shopping page; returns its browser arguments with a coupon code. */
    private static Bundle seedStoreWithCoupon() {
        StoreModel store = new StoreModel(101L, "Blue Harbor Outfitters");
        store.shoppingUrl = "https://blue-harbor.example/shop";
        StoreModelManager.setStoreModels(Collections.singletonList(store));

        Bundle args = store.toBundle(new TrackingData(R.string.source_browse));
        args.putString("coupon_code", "WARM20");
        return args;
    }

    // A store the loaded stores don't hold shows the browser's error instead of loading for good.
    @Test
    public void browserForAStoreNotLoadedShowsItsError() {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        StoreModelManager.setStoreModels(Collections.singletonList(new StoreModel(101L, "Blue Harbor Outfitters")));

        Bundle args = new StoreModel(999L, "Gone Store").toBundle(new TrackingData(R.string.source_browse));
        RxEventBus.post(new LaunchFragmentEvent(BrowseFragment.class, args, R.string.source_browse));
        runClock(8_000);

        scenario.onActivity(activity -> assertEquals(android.view.View.VISIBLE,
                activity.getCurrentFragment().getView().findViewById(R.id.error_frame).getVisibility()));
    }

    // A store with cash-back tiers lists them, best first, on the browser's card under its header, above the button
    // that goes on to the store.
    @Test
    public void browserCardListsTheStoresTiersBestFirst() {
        startSocialSdk();
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        StoreModel store = new StoreModel(101L, "Blue Harbor Outfitters");
        store.shoppingUrl = "https://blue-harbor.example/shop";
        store.tiers = new ArrayList<>(Arrays.asList(new RateTier("Footwear", 3f), new RateTier("Outerwear", 8f)));
        StoreModelManager.setStoreModels(Collections.singletonList(store));

        Bundle args = store.toBundle(new TrackingData(R.string.source_browse));
        RxEventBus.post(new LaunchFragmentEvent(BrowseFragment.class, args, R.string.source_browse));
        runClock(8_000);

        scenario.onActivity(activity -> {
            ListView list = activity.getCurrentFragment().getView().findViewById(R.id.tiers_list_view);
            assertNotNull("no tier list on the card", list);
            List<String> tiers = new ArrayList<>();
            for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                tiers.add(((TextView) row.findViewById(R.id.tierNameTextView)).getText().toString());
            }
            assertEquals(Arrays.asList("Outerwear", "Footwear"), tiers);
            assertNotNull(((View) list.getParent()).findViewById(R.id.interstitial_button));
        });
    }

    // A store's page asks for the location the member already let the app use: the page gets it.
    @Test
    public void aStorePageAskingForTheLocationTheAppMayUseGetsIt() {
        startSocialSdk();
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        StoreModel store = new StoreModel(101L, "Blue Harbor Outfitters");
        store.shoppingUrl = "https://blue-harbor.example/shop";
        StoreModelManager.setStoreModels(Collections.singletonList(store));
        RxEventBus.post(new LaunchFragmentEvent(BrowseFragment.class, store.toBundle(new TrackingData(R.string.source_browse)), R.string.source_browse));
        runClock(8_000);

        scenario.onActivity(activity -> {
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            WebView webView = activity.getCurrentFragment().getView().findViewById(R.id.browse_web_view);
            String[] answer = new String[1];
            shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://blue-harbor.example",
                    (origin, allow, retain) -> answer[0] = origin + " " + allow);
            assertEquals("https://blue-harbor.example true", answer[0]);
        });
    }

    /** A store's tier paying a rate. */
    private static final class RateTier extends Tier {
        private final Reward total;

        RateTier(String name, float rate) {
            this.name = name;
            total = new Reward(rate, "USD", rate + "% Cash Back", "percent", 0f);
        }

        @Override public String getUnaffiliatedShoppingUrl() { return null; }
        @Override public String getShoppingUrl() { return null; }
        @Override public String getCashBackText() { return total.getDescription(); }
        @Override public String getMoreCashBackText() { return total.getDescription(); }
        @Override public Reward getPreviousReward() { return null; }
        @Override public Reward getTotalReward() { return total; }
    }
}
