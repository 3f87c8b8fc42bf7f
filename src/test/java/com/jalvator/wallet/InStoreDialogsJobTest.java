package com.jalvator.wallet;

import static com.jalvator.start.JobTestSupport.settle;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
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
import com.jalvator.fragment.InStoreCardNotLinkErrorDialog;
import com.jalvator.fragment.InStoreInfoDialogFragment;
import com.jalvator.fragment.InStoreRelinkOfferDialogFragment;
import com.jalvator.fragment.LinkOffersDialogFragment;
import com.jalvator.fragment.TermsAndPrivacyPolicyDialogFragment;
import com.jalvator.fragment.instore.InStoreFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.util.InStoreSyncController;
import com.jalvator.util.managers.CreditCardsApiManager;
import com.jalvator.widget.LinkButtonCustomView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

/**
 * The in-store hub's dialogs: an offer's info button shows the offer's details; the link dialog lists the member's
 * wallet card, whose link button on a card not yet registered asks for the card-link terms: agreeing registers the
 * card and links the offer to it, declining tells the member that the card was not linked.
 */
@RunWith(RobolectricTestRunner.class)
public class InStoreDialogsJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().signedOut().withStandIn();

    @Before
    public void setUp() {
        InStoreOfferModelManager.reset();
        StoreModelManager.setStoreModels(Collections.singletonList(new StoreModel(101L, "Blue Harbor Outfitters")));
    }

    @Test
    public void anOffersInfoButtonShowsItsDetails() throws Exception {
        job.signUp("ida@mail.example", "sunflower7");
        InStoreSyncController.forceSync();
        job.api().await(InStoreOfferModelManager.InStoreOffersSuccessEvent.class);
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();

        hubRow(scenario).findViewById(R.id.info_button).performClick();
        settle(1_000);

        scenario.onActivity(activity -> {
            InStoreInfoDialogFragment info = shown(activity, InStoreInfoDialogFragment.class);
            assertNotNull("the offer's info dialog opens", info);
            assertTrue(textsOf(info.requireView()).contains("Cash back in store."));
        });
    }

    @Test
    public void decliningTheCardLinkTermsTellsTheCardIsNotLinked() throws Exception {
        job.signUp("ned@mail.example", "sunflower7");
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        addWalletCardAndSyncOffers(scenario);

        tapTheLinkDialogsCard(scenario);
        scenario.onActivity(activity -> shown(activity, TermsAndPrivacyPolicyDialogFragment.class)
                .requireView().findViewById(R.id.btn_cancel).performClick());
        settle(1_000);

        scenario.onActivity(activity -> assertNotNull("the card-not-linked dialog shows",
                shown(activity, InStoreCardNotLinkErrorDialog.class)));
        assertFalse(InStoreOfferModelManager.hasLinkedCard(InStoreOfferModelManager.getOfferById("ISO-1")));
    }

    @Test
    public void theLinkDialogsCardAfterTheTermsLinksTheOffer() throws Exception {
        job.signUp("lia@mail.example", "sunflower7");
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        addWalletCardAndSyncOffers(scenario);

        tapTheLinkDialogsCard(scenario);
        assertFalse(InStoreOfferModelManager.hasLinkedCard(InStoreOfferModelManager.getOfferById("ISO-1")));

        scenario.onActivity(activity -> {
            TermsAndPrivacyPolicyDialogFragment terms = shown(activity, TermsAndPrivacyPolicyDialogFragment.class);
            assertNotNull("a card not yet registered asks for the terms first", terms);
            terms.requireView().findViewById(R.id.btn_agree).performClick();
        });
        // the link re-syncs the offers
        for (int i = 0; i < 20 && !InStoreOfferModelManager.hasLinkedCard(InStoreOfferModelManager.getOfferById("ISO-1")); i++) {
            settle(500);
        }
        assertTrue("the offer is linked to the card",
                InStoreOfferModelManager.hasLinkedCard(InStoreOfferModelManager.getOfferById("ISO-1")));
    }

    @Test
    public void aRelinkPushOpensTheRelinkDialogWhoseButtonLinksTheOfferAgain() throws Exception {
        job.signUp("rey@mail.example", "sunflower7");
        addWalletCardAndSyncOffers(job.mainScreen());
        Bundle push = new Bundle();
        push.putString("d", "iscbRelink");
        push.putString("storeName", "Blue Harbor Outfitters");
        push.putString("rewardAmount", "$5");
        push.putString("offerId", "ISO-1");
        push.putString("cardId", String.valueOf(CreditCardsModelManager.getCards().get(0).getId()));
        push.putString("storeId", "101");
        ActivityScenario<DrawerActivity> scenario = job.launch(JobTestSupport.openPush(push));
        settle(1_000);

        scenario.onActivity(activity -> {
            InStoreRelinkOfferDialogFragment relink = shown(activity, InStoreRelinkOfferDialogFragment.class);
            assertNotNull("the relink dialog opens", relink);
            View dialog = relink.requireDialog().getWindow().getDecorView();
            assertTrue(textsOf(dialog).toString(), textsOf(dialog).contains("Link the $5 offer at Blue Harbor Outfitters again"));
            dialog.findViewById(R.id.relink_btn).performClick();
        });
        for (int i = 0; i < 20 && !InStoreOfferModelManager.hasLinkedCard(InStoreOfferModelManager.getOfferById("ISO-1")); i++) {
            settle(500);
        }
        assertTrue("the offer is linked to the card again",
                InStoreOfferModelManager.hasLinkedCard(InStoreOfferModelManager.getOfferById("ISO-1")));
    }

    /** Opens the hub offer's link dialog and taps the link button of the wallet's card it lists. */
    private static void tapTheLinkDialogsCard(ActivityScenario<DrawerActivity> scenario) {
        ((LinkButtonCustomView) hubRow(scenario).findViewById(R.id.link_button)).buttonTextView.performClick();
        settle(2_000);
        scenario.onActivity(activity -> {
            LinkOffersDialogFragment dialog = shown(activity, LinkOffersDialogFragment.class);
            assertNotNull("the link dialog opens", dialog);
            ListView cards = dialog.requireDialog().findViewById(R.id.cards_listview);
            View cardLink = null;
            for (int i = 0; i < cards.getAdapter().getCount() && cardLink == null; i++) {
                cardLink = cards.getAdapter().getView(i, null, cards).findViewById(R.id.link_card_button);
            }
            assertNotNull("the dialog lists the wallet's card", cardLink);
            cardLink.performClick();
        });
        settle(1_000);
    }

    /** A visa card added to the member's wallet at the stand-in and fetched, then the offers synced. */
    private void addWalletCardAndSyncOffers(ActivityScenario<DrawerActivity> scenario) throws Exception {
        HttpURLConnection add = (HttpURLConnection) new URL(job.api().server.baseUrl() + "credit-card/pan-only").openConnection();
        add.setDoOutput(true);
        add.setRequestProperty("Content-Type", "application/json");
        add.getOutputStream().write("{\"number\":\"4111111111111111\",\"type\":\"visa\"}".getBytes());
        assertEquals(200, add.getResponseCode());
        scenario.onActivity(activity -> CreditCardsApiManager.getInstance().fetchCards(activity));
        job.api().await(CreditCardsModelManager.CreditCardsSuccessEvent.class);
        InStoreSyncController.forceSync();
        job.api().await(InStoreOfferModelManager.InStoreOffersSuccessEvent.class);
    }

    /** The first offer row of the main screen's in-store tab. */
    private static View hubRow(ActivityScenario<DrawerActivity> scenario) {
        JobTestSupport.openInStoreTab(scenario);
        View[] row = new View[1];
        scenario.onActivity(activity -> {
            for (Fragment f : activity.getCurrentFragment().getChildFragmentManager().getFragments()) {
                if (f instanceof InStoreFragment) {
                    ListView list = f.requireView().findViewById(R.id.list);
                    row[0] = list.getAdapter().getView(0, null, list);
                }
            }
        });
        return row[0];
    }

    private static <T extends Fragment> T shown(DrawerActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
        }
        return null;
    }
}
