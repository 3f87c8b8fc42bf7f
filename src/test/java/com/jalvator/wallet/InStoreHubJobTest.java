package com.jalvator.wallet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;
import androidx.viewpager.widget.ViewPager;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.cache.CreditCardsModelManager;
import com.jalvator.cache.InStoreOfferModelManager;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.data.UserAccount;
import com.jalvator.enums.NavigationItem;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.fragment.DashFragment;
import com.jalvator.fragment.LinkOffersDialogFragment;
import com.jalvator.fragment.LocationPermissionDialogFragment;
import com.jalvator.fragment.instore.InStoreFragment;
import com.jalvator.widget.LinkButtonCustomView;
import com.jalvator.util.InStoreSyncController;
import com.jalvator.util.RxEventBus;
import com.jalvator.net.ApiStandIn;
import com.jalvator.task.SignupTask;
import com.jalvator.task.V3LinkInStoreOfferTask;
import com.jalvator.task.V3SignupTask;
import com.jalvator.util.managers.CreditCardsApiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The main screen's in-store tab (the dash's second tab): it asks for the location, lists the member's in-store
 * offers from the server stand-in, and an offer's link button opens the dialog that links it to the member's cards.
 */
@RunWith(RobolectricTestRunner.class)
public class InStoreHubJobTest {

    @Before
    public void setUp() {
        RxJavaHooks.setOnComputationScheduler(scheduler -> Schedulers.immediate());
        UserAccount.refreshAccount();
        UserAccount.getInstance().signOut(false);
        InStoreOfferModelManager.reset();
        // the store list the app syncs at start: the store the stand-in's offer is at
        StoreModelManager.setStoreModels(Collections.singletonList(new StoreModel(101L, "Blue Harbor Outfitters")));
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        StoreModelManager.clearCache();
    }

    @Test
    public void theInStoreTabAsksForLocationListsTheOffersAndItsLinkButtonOpensTheLinkDialog() throws Exception {
        try (ApiStandIn standIn = new ApiStandIn()) {
            new V3SignupTask("ann@mail.example", "sunflower7").execute();
            standIn.await(SignupTask.SignupSucceededEvent.class);
            // as the sign-up screen does once the member is in
            InStoreSyncController.forceSync();
            standIn.await(InStoreOfferModelManager.InStoreOffersSuccessEvent.class);
            try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
                RxEventBus.post(new LaunchFragmentEvent(DashFragment.class, NavigationItem.FEATURED.buildArguments()));
                settle(500);
                scenario.onActivity(activity -> ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1));
                settle(1_000);

                List<View> rows = new ArrayList<>();
                scenario.onActivity(activity -> {
                    LocationPermissionDialogFragment prompt = shown(activity, LocationPermissionDialogFragment.class);
                    assertNotNull("the in-store tab asks for the location", prompt);
                    prompt.requireView().findViewById(R.id.raf_success_positive_button).performClick();
                    assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            shadowOf(activity).getLastRequestedPermission().requestedPermissions);

                    InStoreFragment hub = null;
                    for (Fragment f : activity.getCurrentFragment().getChildFragmentManager().getFragments()) {
                        if (f instanceof InStoreFragment) hub = (InStoreFragment) f;
                    }
                    ListView list = hub.requireView().findViewById(R.id.list);
                    assertEquals(1, list.getAdapter().getCount());
                    rows.add(list.getAdapter().getView(0, null, list));
                });
                List<String> texts = new ArrayList<>();
                collect(rows.get(0), texts);
                assertTrue(texts.toString(), texts.contains("5% Cash Back") && texts.contains("Link a card"));

                LinkButtonCustomView link = rows.get(0).findViewById(R.id.link_button);
                link.buttonTextView.performClick();
                settle(1_000);
                scenario.onActivity(activity -> {
                    assertNull(shown(activity, LocationPermissionDialogFragment.class));
                    LinkOffersDialogFragment dialog = shown(activity, LinkOffersDialogFragment.class);
                    assertNotNull("the link dialog opens for the offer", dialog);
                    assertEquals("ISO-1", dialog.requireArguments().getString("EXTRA_OFFER_ID"));
                });
            }
        }
    }

    @Test
    public void aMemberWithACardLinksTheHubsOfferAndTheHubShowsItLinked() throws Exception {
        try (ApiStandIn standIn = new ApiStandIn()) {
            new V3SignupTask("bea@mail.example", "sunflower7").execute();
            standIn.await(SignupTask.SignupSucceededEvent.class);
            try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
                // the card the member added in the wallet (the wallet's own add is CardWalletJobTest's)
                HttpURLConnection add = (HttpURLConnection) new URL(standIn.server.baseUrl() + "credit-card/pan-only").openConnection();
                add.setDoOutput(true);
                add.setRequestProperty("Content-Type", "application/json");
                add.getOutputStream().write("{\"number\":\"4111111111111111\",\"type\":\"visa\"}".getBytes());
                assertEquals(200, add.getResponseCode());
                scenario.onActivity(activity -> CreditCardsApiManager.getInstance().fetchCards(activity));
                standIn.await(CreditCardsModelManager.CreditCardsSuccessEvent.class);
                InStoreSyncController.forceSync();
                standIn.await(InStoreOfferModelManager.InStoreOffersSuccessEvent.class);
                assertFalse(InStoreOfferModelManager.hasLinkedCard(InStoreOfferModelManager.getOfferById("ISO-1")));

                new V3LinkInStoreOfferTask(true, CreditCardsModelManager.getCards().get(0), "ISO-1", 0, 0).execute();
                // a link re-syncs the offers
                standIn.await(InStoreOfferModelManager.InStoreOffersSuccessEvent.class);
                assertTrue("the synced offer carries the linked card",
                        InStoreOfferModelManager.hasLinkedCard(InStoreOfferModelManager.getOfferById("ISO-1")));

                RxEventBus.post(new LaunchFragmentEvent(DashFragment.class, NavigationItem.FEATURED.buildArguments()));
                settle(500);
                scenario.onActivity(activity -> ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1));
                settle(1_000);
                List<String> texts = new ArrayList<>();
                scenario.onActivity(activity -> {
                    for (Fragment f : activity.getCurrentFragment().getChildFragmentManager().getFragments()) {
                        if (f instanceof InStoreFragment) {
                            ListView list = f.requireView().findViewById(R.id.list);
                            assertEquals(1, list.getAdapter().getCount());
                            collect(list.getAdapter().getView(0, null, list), texts);
                        }
                    }
                });
                assertTrue(texts.toString(), texts.contains("Linked"));
            }
        }
    }

    private static <T extends Fragment> T shown(DrawerActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
        }
        return null;
    }

    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
