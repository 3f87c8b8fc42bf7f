/*
 * End-to-end jobs run through JobTestSupport, on the calling thread and starting signed out. Each
 * test starts the social SDK, opens the main screen and signs up. It then forces an in-store offer
 * sync and awaits its success event, and opens the detail of store 101, which @Before seeds.
 * Actions are clicks on the detail list's header views, followed by settle() waits. header() finds
 * those views in the current fragment's list, and shown() finds an added dialog fragment of a
 * given class.
 */
package com.jalvator.store;

import static com.jalvator.start.JobTestSupport.headerView;
import static com.jalvator.start.JobTestSupport.openStoreDetail;
import static com.jalvator.start.JobTestSupport.settle;
import static com.jalvator.start.JobTestSupport.startSocialSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
import com.jalvator.fragment.InStoreInfoDialogFragment;
import com.jalvator.fragment.LinkOffersDialogFragment;
import com.jalvator.fragment.TermsAndPrivacyPolicyDialogFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.util.InStoreSyncController;
import com.jalvator.util.managers.CreditCardsApiManager;
import com.jalvator.widget.LinkButtonCustomView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From a store's detail, the link button of its in-store offer opens the link dialog, whose card links the offer (the
 * button then reads Linked), and the offer's info text opens the offer's info.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailInStoreLinkJobTest {

    /**
     * Sets how every test in this class runs: on the calling thread and signed out, through the
     * rule's configuration.
     */
    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().signedOut().withStandIn();

    @Before
    public void theSeedsFirstStore() {
        // Seeds the store cache with a single store, so openStoreDetail(101L) has a store to show.
        StoreModelManager.setStoreModels(Collections.singletonList(new StoreModel(101L, "Blue Harbor Outfitters")));
    }

    // The link button of the store's in-store offer links it to the member's card; once the member's offers sync
    // again, the open detail shows the offer linked.
    @Test
    public void linkButtonLinksTheStoresInStoreOffer() throws Exception {
        startSocialSdk();
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        job.signUp("lina@mail.example", "sunflower7");
        // Adds a card for the new member by calling the server's card endpoint directly, at the
        // rule's API base URL.
        HttpURLConnection add = (HttpURLConnection) new URL(job.api().server.baseUrl() + "credit-card/pan-only").openConnection();
        // With output enabled, HttpURLConnection sends the JSON body as a POST.
        add.setDoOutput(true);
        add.setRequestProperty("Content-Type", "application/json");
        add.getOutputStream().write("{\"number\":\"4111111111111111\",\"type\":\"VISA\"}".getBytes());
        // Reading the response code sends the request; a 200 means the card exists before the app
        // fetches the card list.
        assertEquals(200, add.getResponseCode());
        // The fetch needs the activity as its context, so it runs inside onActivity.
        scenario.onActivity(activity -> CreditCardsApiManager.getInstance().fetchCards(activity));
        // Waits for the card fetch to succeed, so the link dialog has a card to list.
        job.api().await(CreditCardsModelManager.CreditCardsSuccessEvent.class);
        // The sync is forced and awaited, so offer "ISO-1" is in the cache before the detail
        // opens.
        InStoreSyncController.forceSync();
        job.api().await(InStoreOfferModelManager.InStoreOffersSuccessEvent.class);
        openStoreDetail(101L); // the seed's first store

        scenario.onActivity(activity -> ((LinkButtonCustomView) header(activity, R.id.linkButtonView)).buttonTextView.performClick());
        // Gives the link dialog time to appear.
        settle(2_000);
        scenario.onActivity(activity -> {
            LinkOffersDialogFragment dialog = shown(activity, LinkOffersDialogFragment.class);
            assertNotNull("the link dialog opens", dialog);
            ListView cards = dialog.requireDialog().findViewById(R.id.cards_listview);
            // Row 0 is the member's card; its link button starts the linking.
            cards.getAdapter().getView(0, null, cards).findViewById(R.id.link_card_button).performClick();
        });
        settle(1_000);
        // Agreeing to the terms dialog shown after the card tap is needed to go on with the link.
        scenario.onActivity(activity -> shown(activity, TermsAndPrivacyPolicyDialogFragment.class)
                .requireView().findViewById(R.id.btn_agree).performClick());
        // Polls at most 20 times, 500 ms apart, so the link has about 10 s to be reflected in the
        // cache before the assertion.
        for (int i = 0; i < 20 && !InStoreOfferModelManager.hasLinkedCard(InStoreOfferModelManager.getOfferById("ISO-1")); i++) {
            settle(500);
        }
        assertTrue("the offer is linked", InStoreOfferModelManager.hasLinkedCard(InStoreOfferModelManager.getOfferById("ISO-1")));
        // The open detail's link button now reads the "linked" text.
        scenario.onActivity(activity -> assertEquals(activity.getString(R.string.link_button_linked),
                ((LinkButtonCustomView) header(activity, R.id.linkButtonView)).buttonTextView.getText().toString()));
    }

    // The info text of the store's in-store offer opens the offer's info dialog.
    @Test
    public void infoTextOpensTheOffersInfo() throws Exception {
        startSocialSdk();
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        job.signUp("ines@mail.example", "sunflower7");
        InStoreSyncController.forceSync();
        job.api().await(InStoreOfferModelManager.InStoreOffersSuccessEvent.class);
        openStoreDetail(101L); // the seed's first store

        // The offer's info text, in the list header, is the view whose click opens the info
        // dialog.
        scenario.onActivity(activity -> header(activity, R.id.inStoreTextView).performClick());
        settle(1_000);
        scenario.onActivity(activity -> assertNotNull("the info dialog opens", shown(activity, InStoreInfoDialogFragment.class)));
    }

    /** The view of the detail list's headers with the id. */
    private static View header(DrawerActivity activity, int id) {
        // The detail fragment's header views belong to its observable list, not to the fragment's
        // own view tree.
        return headerView(activity.getCurrentFragment().requireView().findViewById(R.id.observableListView), id);
    }

    /**
     * Returns the first fragment of that class that is still added, or null. A fragment already
     * removed from the manager doesn't count.
     */
    private static <T extends Fragment> T shown(DrawerActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
        }
        return null;
    }
}
