/*
 * Checks the in-store offer fetch task against the local API server. A signed-in member's offers
 * land in the static offer cache. A closed server ends in the failure event and leaves the cache
 * empty. A ranking of partner stores taken from app settings, with more stores than offers, still
 * yields a finished list. The offer cache is reset before each test and the merchant settings are
 * cleared after it, since both live for the whole process. Results are read only after the
 * matching cache or settings event arrives.
 */
package com.jalvator.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.jalvator.api.model.InStoreOffer;
import com.jalvator.api.model.StoreOffer;
import com.jalvator.cache.InStoreOfferModelManager;
import com.jalvator.cache.MerchantSettingsManager;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.start.JobTestSupport;
import com.jalvator.task.FetchAppSettingsTask;
import com.jalvator.task.V3FetchInStoreOffersTask;
import com.jalvator.util.AppSettingsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The in-store hub's offers: fetched for the signed-in member from the server stand-in into the offer cache. */
@RunWith(RobolectricTestRunner.class)
public class InStoreOffersJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    @Before
    public void noOffersYet() {
        // Without this reset, an ISO-1 cached by an earlier test would make the null check in the
        // failure test pass or fail for the wrong reason.
        InStoreOfferModelManager.reset();
    }

    @After
    public void noPartnerStoresLeft() {
        // The settings' partner stores are kept for the app's life and would rank stores in later tests' lists.
        MerchantSettingsManager.getInstance().clear();
    }

    @Test
    public void theMembersOffersReachTheOfferCache() throws Exception {
        job.signUp("ivy@mail.example", "sunflower7");

        // The fetch fills the cache with the member's offers, but the v3 synced flag stays false,
        // as asserted below.
        new V3FetchInStoreOffersTask(true).execute();
        job.api().await(InStoreOfferModelManager.InStoreOffersSuccessEvent.class);

        StoreOffer offer = InStoreOfferModelManager.getOfferById("ISO-1");
        assertNotNull(offer);
        assertEquals(101, offer.getStoreId());
        assertFalse("the offer is not linked to a card yet", InStoreOfferModelManager.hasLinkedCard(offer));
        assertFalse(InStoreOfferModelManager.isV3Synced());
    }

    @Test
    public void aServerThatDoesNotAnswerEndsInTheFailureEventAndKeepsTheCache() throws Exception {
        job.signUp("joe@mail.example", "sunflower7");
        // The server is closed before the fetch, so the request cannot connect and the task must
        // end in the failure event.
        job.api().server.close();

        new V3FetchInStoreOffersTask(true).execute();
        job.api().await(InStoreOfferModelManager.InStoreOffersFailureEvent.class);

        // Because the cache was reset before the test, a failed fetch leaves ISO-1 absent rather
        // than stale.
        assertEquals(null, InStoreOfferModelManager.getOfferById("ISO-1"));
        assertFalse(InStoreOfferModelManager.isV3Synced());
    }

    // The in-store list places the partner stores the settings rank among the offers; with more of them than offers
    // each still gets a place, and building the list ends.
    @Test
    public void morePartnerStoresThanOffersAreAllPlacedInTheList() throws Exception {
        StoreModelManager.setStoreModels(Arrays.asList(new StoreModel(101L, "Blue Harbor Outfitters"),
                new StoreModel(102L, "Lantern Books"), new StoreModel(103L, "Circuit Corner"),
                new StoreModel(104L, "Fern Market"), new StoreModel(105L, "Tide Shoes")));
        List<Map<String, Object>> partners = new ArrayList<>();
        // Each partner's iscbMobileOrderIndex is the list size before it is added, so stores 102,
        // 104 and 105 rank 1, 2 and 3.
        for (long id : new long[]{102, 104, 105}) {
            Map<String, Object> partner = new LinkedHashMap<>();
            partner.put("merchantId", id);
            partner.put("iscbMobileOrderIndex", partners.size() + 1);
            partners.add(partner);
        }
        // The ranking goes out as the US customMerchantSettings flag. Settings are fetched and
        // applied, signalled by MerchantSettingsUpdatedEvent, before the offers are fetched and
        // sorted.
        job.api().server.setFeatureFlag("US", "customMerchantSettings", partners);
        new FetchAppSettingsTask().execute();
        job.api().await(AppSettingsHelper.MerchantSettingsUpdatedEvent.class);
        job.signUp("kim@mail.example", "sunflower7");
        new V3FetchInStoreOffersTask(true).execute();
        job.api().await(InStoreOfferModelManager.InStoreOffersSuccessEvent.class);

        List<List<InStoreOffer>> built = new ArrayList<>();
        // Sorting runs on a daemon thread that is joined for at most ten seconds. If
        // getSortedInStoreOffers never returns, built stays empty, the first assertion fails, and
        // the thread does not keep the JVM alive.
        Thread list = new Thread(() -> built.add(InStoreOfferModelManager.getSortedInStoreOffers(0)));
        list.setDaemon(true);
        list.start();
        list.join(10_000);
        assertEquals("the list is built", 1, built.size());
        // Five entries means two offers plus three partners: each partner gets a place even though
        // there are fewer offers than partners.
        assertEquals("the stand-in's two offers and the three partner stores", 5, built.get(0).size());
    }
}
