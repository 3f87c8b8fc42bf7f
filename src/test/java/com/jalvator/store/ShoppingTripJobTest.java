package com.jalvator.store;

import static com.jalvator.start.JobTestSupport.headerView;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.runClock;
import static com.jalvator.start.JobTestSupport.settle;
import static com.jalvator.start.JobTestSupport.startSocialSdk;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.api.JalvatorCommerceCaptureApi;
import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.data.UserAccount;
import com.jalvator.fragment.BrowseFragment;
import com.jalvator.fragment.BrowseRedirectDialogFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.task.FetchCaptureCommerceTask;
import com.jalvator.tracking.TrackingData;
import com.jalvator.widget.BrowseWebView;
import com.twotoasters.servos.util.otto.BusProvider;
import com.valvilio.corebase.utils.RxEventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import timber.log.Timber;

/**
 * On a shopping trip in the browser: the store's PayPal checkout asks to go on in the device's browser, and the store's
 * order confirmation page is captured with the server under the trip's ticket.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTripJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().signedOut().withStandIn();

    @Test
    public void payPalCheckoutAsksToGoOnInTheBrowser() throws Exception {
        ActivityScenario<DrawerActivity> scenario = shopAtTheSeedStore();
        scenario.onActivity(activity -> {
            WebView webView = activity.getCurrentFragment().requireView().findViewById(R.id.browse_web_view);
            shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, "https://checkout.paypal.com/checkoutnow?token=EC-1");
        });
        settle(1_000);

        scenario.onActivity(activity -> {
            BrowseRedirectDialogFragment dialog = null;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                dialog = f instanceof BrowseRedirectDialogFragment ? (BrowseRedirectDialogFragment) f : dialog;
            }
            assertNotNull(dialog);
            String head = textsOf(dialog.requireView()).get(0);
            assertTrue(head, head.startsWith("Blue Harbor Outfitters opens outside"));
            dialog.requireView().findViewById(R.id.launch_in_browser_button).performClick();
        });
        runClock(1_000);
        scenario.onActivity(activity -> {
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertNotNull(browser);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            // the store's tracked shopping link, so that the trip goes on with its ticket
            assertTrue(browser.getDataString(), browser.getDataString().endsWith("/trackingticket?storeId=101"));
        });
    }

    @Test
    public void orderConfirmationIsCapturedUnderTheTripsTicket() throws Exception {
        shopAtTheSeedStore();
        captureTheConfirmationPage();

        // the stand-in matched the trip's ticket and credited the store's 6% of the page's total
        try (Response answer = new OkHttpClient().newCall(new Request.Builder()
                .url(job.api().server.baseUrl() + "api/v3/mobile/member/pending/activity")
                .header("ebtoken", UserAccount.getInstance().getEbToken()).build()).execute()) {
            JsonObject reward = JsonParser.parseString(answer.body().string()).getAsJsonObject()
                    .getAsJsonArray("memberRewards").get(0).getAsJsonObject();
            assertEquals("Blue Harbor Outfitters", reward.get("storeName").getAsString());
            assertEquals("3.00", reward.get("amount").getAsString());
        }
    }

    // The captured order is tracked with its amount under the order amount, not as the store's sub-category.
    @Test
    public void aCapturedOrderIsTrackedWithItsOrderAmount() throws Exception {
        List<String> logged = new CopyOnWriteArrayList<>();
        Timber.Tree tree = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                logged.add(message);
            }
        };
        Timber.plant(tree);
        try {
            shopAtTheSeedStore();
            captureTheConfirmationPage();
            idleUntil(() -> logged.contains("[Segment] Track - Complete Commerce Capture Order"));
        } finally {
            Timber.uproot(tree);
        }
        // the order confirmation's attributes, logged one a line after its name and before the next event's
        List<String> keys = new ArrayList<>();
        for (String line : logged.subList(logged.indexOf("[Segment] Track - Complete Commerce Capture Order") + 1, logged.size())) {
            if (line.startsWith("[Segment] Track - ")) {
                break;
            }
            if (line.startsWith("*** [Segment] ")) {
                keys.add(line.substring("*** [Segment] ".length(), line.indexOf(" | ")));
            }
        }
        assertTrue(keys.toString(), keys.contains("order_amount"));
        assertFalse(keys.toString(), keys.contains("store_sub_category"));
    }

    /** The store's order confirmation page, as its script hands it to the app, captured with the stand-in. */
    private void captureTheConfirmationPage() throws Exception {
        // the app's custom environment sends the capture to the QA capture host, which the first commit leaves empty:
        // the capture API is pointed at the stand-in here
        Field captureApi = JalvatorUpdatedApis.class.getDeclaredField("commerceCaptureApi");
        captureApi.setAccessible(true);
        captureApi.set(null, JalvatorUpdatedApis.getRetrofitBuilder(job.api().server.baseUrl(), false).build()
                .create(JalvatorCommerceCaptureApi.class));
        StoreModelManager.getStoreModel(101L).orderConfirmationDomRegex = "Thank you for your order";
        // what the confirmation page's script hands to the app through the web view's bridge
        BusProvider.post(new BrowseWebView.BrowseExtractOrderConfirmationEvent(
                "<h1>Thank you for your order</h1><p>Order # BH-7781</p><p>Total: $50.00</p>", "JalvatorTest/1.0",
                "https://blue-harbor.example/thanks"));
        job.api().await(FetchCaptureCommerceTask.FetchCaptureCommerceSuccessEvent.class);
    }

    /** A signed-up member shopping at the seed's first store from its detail, the trip's ticket issued. */
    private ActivityScenario<DrawerActivity> shopAtTheSeedStore() throws Exception {
        startSocialSdk();
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        job.signUp("trip@mail.example", "sunflower7");
        StoreModel store = new StoreModel(101L, "Blue Harbor Outfitters");
        StoreModelManager.setStoreModels(Collections.singletonList(store));
        RxEventBus.post(store.createLaunchEvent(new TrackingData(R.string.tracking_event_source_value_store_details)));
        settle(2_000);
        scenario.onActivity(activity -> {
            headerView(activity.getCurrentFragment().requireView().findViewById(R.id.observableListView), R.id.shopNowDetailsButton).performClick();
        });
        runClock(8_000);
        scenario.onActivity(activity -> assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof BrowseFragment));
        return scenario;
    }
}
