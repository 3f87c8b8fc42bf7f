package com.jalvator.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalvator.api.EndpointManager;
import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.model.StoreOffer;
import com.jalvator.cache.InStoreOfferModelManager;
import com.jalvator.data.UserAccount;
import com.jalvator.task.SignupTask;
import com.jalvator.task.V3FetchInStoreOffersTask;
import com.jalvator.task.V3SignupTask;
import com.jalvator.util.SharedPreferencesHelper;
import com.squareup.otto.Subscribe;
import com.twotoasters.servos.util.otto.BusProvider;
import com.jalvator.util.RxEventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscription;
import stubserver.ApiServer;

/** The in-store hub's offers: fetched for the signed-in member from the server stand-in into the offer cache. */
@RunWith(RobolectricTestRunner.class)
public class InStoreOffersJobTest {

    private ApiServer server;
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private Subscription rxSubscription;
    private final Object busListener = new Object() {
        @Subscribe
        public void onEvent(Object event) {
            events.add(event);
        }
    };

    @Before
    public void setUp() throws Exception {
        UserAccount.refreshAccount();
        UserAccount.getInstance().signOut(false);
        InStoreOfferModelManager.reset();
        server = ApiServer.start();
        String url = server.baseUrl();
        SharedPreferencesHelper.setEndpoint(EndpointManager.CUSTOM);
        SharedPreferencesHelper.saveCustomEndpoints(url, url, url, url, url, url, url);
        JalvatorUpdatedApis.clearCache();
        BusProvider.register(busListener);
        rxSubscription = RxEventBus.observe().subscribe(events::add);
    }

    @After
    public void tearDown() {
        rxSubscription.unsubscribe();
        BusProvider.unregister(busListener);
        server.close();
        JalvatorUpdatedApis.clearCache();
    }

    private <T> T await(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object event : events) {
                if (type.isInstance(event)) {
                    events.remove(event);
                    return type.cast(event);
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("No " + type.getSimpleName() + " was posted; events: " + events);
    }

    @Test
    public void theMembersOffersReachTheOfferCache() throws Exception {
        new V3SignupTask("ivy@mail.example", "sunflower7").execute();
        await(SignupTask.SignupSucceededEvent.class);

        new V3FetchInStoreOffersTask(true).execute();
        await(InStoreOfferModelManager.InStoreOffersSuccessEvent.class);

        StoreOffer offer = InStoreOfferModelManager.getOfferById("ISO-1");
        assertNotNull(offer);
        assertEquals(101, offer.getStoreId());
        assertFalse("the offer is not linked to a card yet", InStoreOfferModelManager.hasLinkedCard(offer));
        assertFalse(InStoreOfferModelManager.isV3Synced());
    }

    @Test
    public void aServerThatDoesNotAnswerEndsInTheFailureEventAndKeepsTheCache() throws Exception {
        new V3SignupTask("joe@mail.example", "sunflower7").execute();
        await(SignupTask.SignupSucceededEvent.class);
        server.close();

        new V3FetchInStoreOffersTask(true).execute();
        await(InStoreOfferModelManager.InStoreOffersFailureEvent.class);

        assertEquals(null, InStoreOfferModelManager.getOfferById("ISO-1"));
        assertFalse(InStoreOfferModelManager.isV3Synced());
    }
}
