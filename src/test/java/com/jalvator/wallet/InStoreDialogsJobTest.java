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
import com.jalvator.api.model.StoreOffer;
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
import com.jalvator.usc.api.model.Card;
import com.jalvator.util.InStoreSyncController;
import com.jalvator.util.managers.CreditCardsApiManager;
import com.jalvator.widget.LinkButtonCustomView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;

/**
 * The in-store hub's dialogs: an offer's info button shows the offer's details; the link dialog lists the member's
 * wallet cards, whose link button on a card not yet registered asks for the card-link terms of its type: agreeing
 * registers the card and links the offer to it, declining tells the member that a card the eligible cards don't list
 * was not linked; the next offer links to another of the cards.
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

        hubRow(scenario, "ISO-1").findViewById(R.id.info_button).performClick();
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
        addWalletCard("6011111111111117", "DISCOVER"); // a type the eligible cards don't list
        fetchCardsAndSyncOffers(scenario);

        tapTheLinkDialogsCard(scenario, "ISO-1", "1117");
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
        addWalletCard("4111111111111111", "VISA");
        fetchCardsAndSyncOffers(scenario);

        tapTheLinkDialogsCard(scenario, "ISO-1", "1111");
        assertFalse(InStoreOfferModelManager.hasLinkedCard(InStoreOfferModelManager.getOfferById("ISO-1")));

        scenario.onActivity(activity -> {
            TermsAndPrivacyPolicyDialogFragment terms = shown(activity, TermsAndPrivacyPolicyDialogFragment.class);
            assertNotNull("a card not yet registered asks for the terms first", terms);
            // the eligible cards' terms of the card's type, as My Wallet stores the type
            assertTrue(textsOf(terms.requireView()).toString().contains("By linking your Visa card"));
            terms.requireView().findViewById(R.id.btn_agree).performClick();
        });
        // the link re-syncs the offers
        assertTrue("the offer is linked to the card", linkedOnceSynced("ISO-1", "1111"));
    }

    @Test
    public void aRelinkPushOpensTheRelinkDialogWhoseButtonLinksTheOfferAgain() throws Exception {
        ActivityScenario<DrawerActivity> scenario = openRelinkPush("rey@mail.example", 0);

        scenario.onActivity(activity -> {
            InStoreRelinkOfferDialogFragment relink = shown(activity, InStoreRelinkOfferDialogFragment.class);
            assertNotNull("the relink dialog opens", relink);
            View dialog = relink.requireDialog().getWindow().getDecorView();
            assertTrue(textsOf(dialog).toString(), textsOf(dialog).contains("Link the $5 offer at Blue Harbor Outfitters again"));
            dialog.findViewById(R.id.relink_btn).performClick();
        });
        assertTrue("the offer is linked to the card again", linkedOnceSynced("ISO-1", "1111"));
    }

    // A relink push for a card the app doesn't hold offers to select a card: the button opens the link dialog.
    @Test
    public void aRelinkPushForACardNotHeldOpensTheLinkDialogToSelectOne() throws Exception {
        ActivityScenario<DrawerActivity> scenario = openRelinkPush("sal@mail.example", 1000);

        scenario.onActivity(activity -> {
            InStoreRelinkOfferDialogFragment relink = shown(activity, InStoreRelinkOfferDialogFragment.class);
            assertNotNull("the relink dialog opens", relink);
            relink.requireDialog().getWindow().getDecorView().findViewById(R.id.relink_btn).performClick();
        });
        settle(1_000);

        scenario.onActivity(activity -> assertNotNull("the link dialog opens to select a card",
                shown(activity, LinkOffersDialogFragment.class)));
    }

    // After one offer is linked to the first card, the next offer links to the second card; no card stays marked as
    // linking once its links landed, so each stays open to the member's next offer.
    @Test
    public void theNextOfferLinksToTheSecondCard() throws Exception {
        StoreModelManager.setStoreModels(Arrays.asList(new StoreModel(101L, "Blue Harbor Outfitters"), new StoreModel(103L, "Circuit Corner")));
        job.signUp("lou@mail.example", "sunflower7");
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        addWalletCard("4111111111111111", "VISA");
        addWalletCard("5555555555554444", "MASTER");
        fetchCardsAndSyncOffers(scenario);

        agreeToLink(scenario, "ISO-1", "1111");
        scenario.onActivity(activity -> shown(activity, LinkOffersDialogFragment.class).requireDialog().findViewById(R.id.close_btn).performClick());
        agreeToLink(scenario, "ISO-2", "4444");

        assertTrue("the stand-in holds the second card on the second offer", linked("ISO-2", "4444"));
        for (Card card : CreditCardsModelManager.getCards()) {
            assertFalse(card.isLinking());
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.link_button_linked),
                ((LinkButtonCustomView) hubRow(scenario, "ISO-2").findViewById(R.id.link_button)).buttonTextView.getText().toString());
    }

    /**
     * A member with one wallet card opens a relink push of the first seed offer, for the card whose id is the held
     * card's id plus the shift (0: the held card); returns the screen the push opened.
     */
    private ActivityScenario<DrawerActivity> openRelinkPush(String email, long cardIdShift) throws Exception {
        job.signUp(email, "sunflower7");
        ActivityScenario<DrawerActivity> main = job.mainScreen();
        addWalletCard("4111111111111111", "VISA");
        fetchCardsAndSyncOffers(main);
        Bundle push = new Bundle();
        push.putString("d", "iscbRelink");
        push.putString("storeName", "Blue Harbor Outfitters");
        push.putString("rewardAmount", "$5");
        push.putString("offerId", "ISO-1");
        push.putString("cardId", String.valueOf(CreditCardsModelManager.getCards().get(0).getId() + cardIdShift));
        push.putString("storeId", "101");
        ActivityScenario<DrawerActivity> scenario = job.launch(JobTestSupport.openPush(push));
        settle(1_000);
        return scenario;
    }

    /** Links the hub offer to the card through the link dialog and the card-link terms; returns once the offer is linked. */
    private static void agreeToLink(ActivityScenario<DrawerActivity> scenario, String offerId, String lastFour) {
        tapTheLinkDialogsCard(scenario, offerId, lastFour);
        scenario.onActivity(activity -> shown(activity, TermsAndPrivacyPolicyDialogFragment.class)
                .requireView().findViewById(R.id.btn_agree).performClick());
        linkedOnceSynced(offerId, lastFour);
    }

    /** Whether the offer is linked to the wallet's card with the last four digits, once the link's re-sync came in. */
    private static boolean linkedOnceSynced(String offerId, String lastFour) {
        for (int i = 0; i < 20 && !linked(offerId, lastFour); i++) {
            settle(500);
        }
        return linked(offerId, lastFour);
    }

    /** The offers synced from the stand-in link the offer to the wallet's card with the last four digits. */
    private static boolean linked(String offerId, String lastFour) {
        for (Card card : CreditCardsModelManager.getCards()) {
            if (card.getNumber().endsWith(lastFour) && InStoreOfferModelManager.isCardLinked(card, offerId)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the hub offer's link dialog and taps the link button of the wallet's card with the last four digits. */
    private static void tapTheLinkDialogsCard(ActivityScenario<DrawerActivity> scenario, String offerId, String lastFour) {
        ((LinkButtonCustomView) hubRow(scenario, offerId).findViewById(R.id.link_button)).buttonTextView.performClick();
        settle(2_000);
        scenario.onActivity(activity -> {
            LinkOffersDialogFragment dialog = shown(activity, LinkOffersDialogFragment.class);
            assertNotNull("the link dialog opens", dialog);
            ListView cards = dialog.requireDialog().findViewById(R.id.cards_listview);
            View cardLink = null;
            for (int i = 0; i < cards.getAdapter().getCount() && cardLink == null; i++) {
                View row = cards.getAdapter().getView(i, null, cards);
                cardLink = textsOf(row).toString().contains(lastFour) ? row.findViewById(R.id.link_card_button) : null;
            }
            assertNotNull("the dialog lists the wallet's card", cardLink);
            cardLink.performClick();
        });
        settle(1_000);
    }

    /** A card added to the member's wallet at the stand-in, its type as My Wallet's form stores it. */
    private void addWalletCard(String number, String type) throws Exception {
        HttpURLConnection add = (HttpURLConnection) new URL(job.api().server.baseUrl() + "credit-card/pan-only").openConnection();
        add.setDoOutput(true);
        add.setRequestProperty("Content-Type", "application/json");
        add.getOutputStream().write(("{\"number\":\"" + number + "\",\"type\":\"" + type + "\"}").getBytes());
        assertEquals(200, add.getResponseCode());
    }

    /** The wallet's cards fetched, then the offers synced. */
    private void fetchCardsAndSyncOffers(ActivityScenario<DrawerActivity> scenario) throws Exception {
        scenario.onActivity(activity -> CreditCardsApiManager.getInstance().fetchCards(activity));
        job.api().await(CreditCardsModelManager.CreditCardsSuccessEvent.class);
        InStoreSyncController.forceSync();
        job.api().await(InStoreOfferModelManager.InStoreOffersSuccessEvent.class);
    }

    /** The row of the offer on the main screen's in-store tab. */
    private static View hubRow(ActivityScenario<DrawerActivity> scenario, String offerId) {
        JobTestSupport.openInStoreTab(scenario);
        View[] row = new View[1];
        scenario.onActivity(activity -> {
            for (Fragment f : activity.getCurrentFragment().getChildFragmentManager().getFragments()) {
                if (f instanceof InStoreFragment) {
                    ListView list = f.requireView().findViewById(R.id.list);
                    for (int i = 0; i < list.getAdapter().getCount(); i++) {
                        Object item = list.getAdapter().getItem(i);
                        if (item instanceof StoreOffer && offerId.equals(((StoreOffer) item).getOfferId())) {
                            row[0] = list.getAdapter().getView(i, null, list);
                        }
                    }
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
