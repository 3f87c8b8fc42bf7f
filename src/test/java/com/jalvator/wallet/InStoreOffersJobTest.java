package com.jalvator.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.jalvator.api.model.StoreOffer;
import com.jalvator.cache.InStoreOfferModelManager;
import com.jalvator.start.JobTestSupport;
import com.jalvator.task.V3FetchInStoreOffersTask;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The in-store hub's offers: fetched for the signed-in member from the server stand-in into the offer cache. */
@RunWith(RobolectricTestRunner.class)
public class InStoreOffersJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    @Before
    public void noOffersYet() {
        InStoreOfferModelManager.reset();
    }

    @Test
    public void theMembersOffersReachTheOfferCache() throws Exception {
        job.signUp("ivy@mail.example", "sunflower7");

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
        job.api().server.close();

        new V3FetchInStoreOffersTask(true).execute();
        job.api().await(InStoreOfferModelManager.InStoreOffersFailureEvent.class);

        assertEquals(null, InStoreOfferModelManager.getOfferById("ISO-1"));
        assertFalse(InStoreOfferModelManager.isV3Synced());
    }
}
