/*
 * Drives the main screen's in-store tab end to end against the local API server. A member signs
 * up, the in-store offers are synced into the static offer cache, and the tab is opened on
 * DrawerActivity. The first test walks through the location prompt, the offer list and the link
 * dialog, then feeds a granted permission back through the activity. The second adds a card over
 * HTTP, links offer ISO-1 with a task and checks that the list row shows it linked. Each step
 * waits for the cache's success event before reading the cache or the screen, because the sync and
 * the fetches report through those events.
 */
package com.jalvator.wallet;

import static com.jalvator.start.JobTestSupport.settle;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.cache.CreditCardsModelManager;
import com.jalvator.cache.InStoreOfferModelManager;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.fragment.LinkOffersDialogFragment;
import com.jalvator.fragment.LocationPermissionDialogFragment;
import com.jalvator.fragment.instore.InStoreFragment;
import com.jalvator.widget.LinkButtonCustomView;
import com.jalvator.start.JobTestSupport;
import com.jalvator.util.InStoreSyncController;
import com.jalvator.task.V3LinkInStoreOfferTask;
import com.jalvator.util.managers.CreditCardsApiManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The main screen's in-store tab (the dash's second tab): it asks for the location (and says so once it is granted),
 * lists the member's in-store offers from the server stand-in, and an offer's link button opens the dialog that links
 * it to the member's cards.
 */
@RunWith(RobolectricTestRunner.class)
public class InStoreHubJobTest {

    /**
     * The rule starts each test signed out with the local API server running; job.api(),
     * job.signUp() and job.mainScreen() below all come from it.
     */
    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().signedOut().withStandIn();

    @Before
    public void setUp() {
        // The offer cache is static, so clearing it keeps offers from an earlier test in the same
        // process out of the two-row count below.
        InStoreOfferModelManager.reset();
        // the store list the app syncs at start: the store the stand-in's offer is at
        StoreModelManager.setStoreModels(Collections.singletonList(new StoreModel(101L, "Blue Harbor Outfitters")));
    }

    @Test
    public void theInStoreTabAsksForLocationListsTheOffersAndItsLinkButtonOpensTheLinkDialog() throws Exception {
        job.signUp("ann@mail.example", "sunflower7");
        // as the sign-up screen does once the member is in
        InStoreSyncController.forceSync();
        // The tab is opened only after the success event, so the list adapter already has the
        // cached offers when the fragment builds it.
        job.api().await(InStoreOfferModelManager.InStoreOffersSuccessEvent.class);
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        JobTestSupport.openInStoreTab(scenario);

        List<View> rows = new ArrayList<>();
        // Opening the tab shows the location prompt, and its positive button must make the
        // activity request fine location. Robolectric's activity shadow records that request as
        // the last requested permission.
        scenario.onActivity(activity -> {
            LocationPermissionDialogFragment prompt = shown(activity, LocationPermissionDialogFragment.class);
            assertNotNull("the in-store tab asks for the location", prompt);
            prompt.requireView().findViewById(R.id.raf_success_positive_button).performClick();
            assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    shadowOf(activity).getLastRequestedPermission().requestedPermissions);

            // The hub is a child of the current fragment, not of the activity's own manager, so it
            // is looked up there. If nothing matches, hub stays null and requireView throws.
            InStoreFragment hub = null;
            for (Fragment f : activity.getCurrentFragment().getChildFragmentManager().getFragments()) {
                if (f instanceof InStoreFragment) hub = (InStoreFragment) f;
            }
            ListView list = hub.requireView().findViewById(R.id.list);
            assertEquals("the stand-in's two offers", 2, list.getAdapter().getCount());
            // getView(0, null, list) builds the first row on its own. It is passed out through the
            // rows list because the lambda cannot assign a local variable.
            rows.add(list.getAdapter().getView(0, null, list));
        });
        List<String> texts = textsOf(rows.get(0));
        // The first row shows the offer's cash-back text and the button label of an offer that has
        // no linked card yet.
        assertTrue(texts.toString(), texts.contains("5% Cash Back") && texts.contains("Link a card"));

        LinkButtonCustomView link = rows.get(0).findViewById(R.id.link_button);
        // The click goes to the button's inner text view, and settle gives the dialog transaction
        // time to run before the screen is checked.
        link.buttonTextView.performClick();
        settle(1_000);
        scenario.onActivity(activity -> {
            // shown() only finds fragments that are still added, so null here means the prompt was
            // dismissed by its positive button.
            assertNull(shown(activity, LocationPermissionDialogFragment.class));
            LinkOffersDialogFragment dialog = shown(activity, LinkOffersDialogFragment.class);
            assertNotNull("the link dialog opens for the offer", dialog);
            // The dialog receives the offer id through its arguments, which ties the first row to
            // offer ISO-1.
            assertEquals("ISO-1", dialog.requireArguments().getString("EXTRA_OFFER_ID"));

            // the member grants the location the tab asked for: the answer reaches the main screen, and the tab says
            // location access is on
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // Granting on the application shadow first makes later permission checks pass. The
            // explicit onRequestPermissionsResult call, using the recorded request code and
            // permissions, stands in for the system answer that Robolectric does not deliver by
            // itself.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
        });
        settle(500);
        scenario.onActivity(activity -> {
            // The confirmation may be drawn by any view in the window, so the texts are collected
            // from the whole decor view.
            List<String> onScreen = textsOf(activity.getWindow().getDecorView());
            assertTrue(onScreen.toString(), onScreen.contains("Location access is on. We will let you know about offers nearby."));
        });
    }

    @Test
    public void aMemberWithACardLinksTheHubsOfferAndTheHubShowsItLinked() throws Exception {
        job.signUp("bea@mail.example", "sunflower7");
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        // the card the member added in the wallet (the wallet's own add is CardWalletJobTest's)
        HttpURLConnection add = (HttpURLConnection) new URL(job.api().server.baseUrl() + "credit-card/pan-only").openConnection();
        add.setDoOutput(true);
        add.setRequestProperty("Content-Type", "application/json");
        add.getOutputStream().write("{\"number\":\"4111111111111111\",\"type\":\"visa\"}".getBytes());
        assertEquals(200, add.getResponseCode());
        // fetchCards takes the activity, so it runs inside onActivity. The success event is
        // awaited so that getCards() holds the card before the link task reads it.
        scenario.onActivity(activity -> CreditCardsApiManager.getInstance().fetchCards(activity));
        job.api().await(CreditCardsModelManager.CreditCardsSuccessEvent.class);
        // The offers are synced after the cards have arrived. Before the link, ISO-1 carries no
        // linked card.
        InStoreSyncController.forceSync();
        job.api().await(InStoreOfferModelManager.InStoreOffersSuccessEvent.class);
        assertFalse(InStoreOfferModelManager.hasLinkedCard(InStoreOfferModelManager.getOfferById("ISO-1")));

        // Links the first cached card to offer ISO-1.
        new V3LinkInStoreOfferTask(true, CreditCardsModelManager.getCards().get(0), "ISO-1", 0, 0).execute();
        // a link re-syncs the offers
        job.api().await(InStoreOfferModelManager.InStoreOffersSuccessEvent.class);
        assertTrue("the synced offer carries the linked card",
                InStoreOfferModelManager.hasLinkedCard(InStoreOfferModelManager.getOfferById("ISO-1")));

        JobTestSupport.openInStoreTab(scenario);
        List<String> texts = new ArrayList<>();
        scenario.onActivity(activity -> {
            // Texts are collected only from a matching InStoreFragment. If none is found, texts
            // stays empty and the final assertion fails, printing the empty list.
            for (Fragment f : activity.getCurrentFragment().getChildFragmentManager().getFragments()) {
                if (f instanceof InStoreFragment) {
                    ListView list = f.requireView().findViewById(R.id.list);
                    assertEquals(2, list.getAdapter().getCount());
                    texts.addAll(textsOf(list.getAdapter().getView(0, null, list)));
                }
            }
        });
        assertTrue(texts.toString(), texts.contains("Linked"));
    }

    /**
     * Returns the first fragment of the given type that is added to the activity's support
     * manager, or null. Child managers are not searched, so it finds the prompt and the dialog but
     * not the hub.
     */
    private static <T extends Fragment> T shown(DrawerActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
        }
        return null;
    }
}
