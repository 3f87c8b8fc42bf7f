package com.jalvator.engage;

import static com.jalvator.start.JobTestSupport.activity;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.member;
import static com.jalvator.start.JobTestSupport.open;
import static com.jalvator.start.JobTestSupport.settle;
import static com.jalvator.start.JobTestSupport.signIn;
import static com.jalvator.start.JobTestSupport.syncStores;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.braze.Braze;
import com.braze.enums.CardKey;
import com.braze.events.FeedUpdatedEvent;
import com.braze.models.cards.CaptionedImageCard;
import com.braze.models.cards.Card;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.adapter.NewsFeedMemberCardListViewAdapter;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.data.UserAccount;
import com.jalvator.fragment.TellAFriendFragment;
import com.jalvator.fragment.newsfeed.NewsFeedFragment;
import com.jalvator.start.JobTestSupport;

import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The news feed shows the cards the message service hands the app: a card with a link and its button, and the new
 * member's card with its grid of the stores it names (of the stores the member shopped, once the member has shopped);
 * the card's button opens the screen its link names.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedCardsJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    @Test
    public void theFeedShowsTheServicesCardsAndTheLinkCardsButtonOpensItsScreen() throws Exception {
        signIn(member("4711", "session-token-1"));
        DrawerActivity activity = activity(job.mainScreen());
        syncStores();
        open(NewsFeedFragment.class, null);
        idleUntil(() -> activity.getCurrentFragment() instanceof NewsFeedFragment);

        Card invite = card("c1", 1_700_000_200L, "{\"abCampaignId\":\"77\",\"abCampaignName\":\"Invite\","
                + "\"feedNotifType\":\"GENERIC\",\"d\":\"taf\",\"title\":\"Bring a friend\",\"buttonCopy\":\"Invite now\"}");
        Card welcome = card("c2", 1_700_000_100L, "{\"abCampaignId\":\"78\",\"abCampaignName\":\"Welcome\","
                + "\"feedNotifType\":\"NEW JALVATOR MEMBER\",\"header\":\"Welcome aboard\",\"subHeader\":\"Your first week\","
                + "\"title\":\"Stores for you\",\"storeIds\":\"101,102,103\"}");
        publish(invite, welcome);

        ListView feed = activity.findViewById(R.id.news_feed_list_view);
        idleUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == 2);
        // The rows as the list draws them, newest card first (the screen shows only the first whole).
        View inviteRow = feed.getAdapter().getView(0, null, feed);
        View welcomeRow = feed.getAdapter().getView(1, null, feed);
        assertEquals(Arrays.asList("Bring a friend", "Invite now"), textsOf(inviteRow));
        assertTrue(textsOf(welcomeRow).toString(), textsOf(welcomeRow).containsAll(
                Arrays.asList("Welcome aboard", "Your first week", "Stores for you")));
        // Three stores are named: the grid keeps pairs, so the first two are shown.
        NewsFeedMemberCardListViewAdapter stores = (NewsFeedMemberCardListViewAdapter)
                ((ListView) welcomeRow.findViewById(R.id.store_list_view)).getAdapter();
        assertEquals(Arrays.asList(StoreModelManager.getStore(101L), StoreModelManager.getStore(102L)),
                Arrays.asList(stores.getStoreAt(0), stores.getStoreAt(1)));
        assertEquals(null, stores.getStoreAt(2));
        StoreModel first = StoreModelManager.getStore(101L);
        View cell = stores.getView(0, null, (ListView) welcomeRow.findViewById(R.id.store_list_view));
        assertEquals(Arrays.asList(first.getDisplayName(), first.getCashBackText(false)), textsOf(cell));

        inviteRow.findViewById(R.id.button_copy).performClick();
        idleUntil(() -> activity.getCurrentFragment() instanceof TellAFriendFragment);
    }

    // A member back from shopping trips at two stores: the news feed fetches the member's trips, and the new member's
    // card shows the stores the member shopped in place of the stores it names.
    @Test
    public void theNewMembersCardShowsTheStoresTheMemberShopped() throws Exception {
        job.signUpAtStandIn("api/v3/mobile/member", "ebtoken", "ines@mail.example");
        for (long store : new long[]{103L, 105L}) {
            new OkHttpClient().newCall(new Request.Builder()
                    .url(job.api().server.baseUrl() + "api/v3/mobile/member/trackingticket?storeId=" + store)
                    .header("ebtoken", UserAccount.getInstance().getEbToken()).build()).execute().close();
        }
        DrawerActivity activity = activity(job.mainScreen());
        syncStores();
        open(NewsFeedFragment.class, null);
        idleUntil(() -> activity.getCurrentFragment() instanceof NewsFeedFragment);

        // A card above the member's, as in the first test.
        publish(card("c1", 1_700_000_200L, "{\"abCampaignId\":\"77\",\"abCampaignName\":\"Invite\","
                + "\"feedNotifType\":\"GENERIC\",\"d\":\"taf\",\"title\":\"Bring a friend\",\"buttonCopy\":\"Invite now\"}"),
                card("c2", 1_700_000_100L, "{\"abCampaignId\":\"78\",\"abCampaignName\":\"Welcome\","
                + "\"feedNotifType\":\"NEW JALVATOR MEMBER\",\"header\":\"Welcome aboard\",\"subHeader\":\"Your first week\","
                + "\"title\":\"Stores for you\",\"storeIds\":\"101,102\"}"));

        ListView feed = activity.findViewById(R.id.news_feed_list_view);
        idleUntil(() -> {
            if (feed.getAdapter() == null || feed.getAdapter().getCount() != 2) return false;
            NewsFeedMemberCardListViewAdapter stores = (NewsFeedMemberCardListViewAdapter)
                    ((ListView) feed.getAdapter().getView(1, null, feed).findViewById(R.id.store_list_view)).getAdapter();
            return Arrays.asList(StoreModelManager.getStore(103L), StoreModelManager.getStore(105L))
                    .equals(Arrays.asList(stores.getStoreAt(0), stores.getStoreAt(1)));
        });
    }

    // The new member's card first in the feed: its grid of stores is stretched once to fit its rows, and then the
    // screen lays out no more.
    @Test
    public void theMemberCardsGridIsFittedOnceAndTheFeedThenRests() throws Exception {
        signIn(member("4711", "session-token-1"));
        DrawerActivity activity = activity(job.mainScreen());
        syncStores();
        open(NewsFeedFragment.class, null);
        idleUntil(() -> activity.getCurrentFragment() instanceof NewsFeedFragment);

        Card welcome = card("c2", 1_700_000_100L, "{\"abCampaignId\":\"78\",\"abCampaignName\":\"Welcome\","
                + "\"feedNotifType\":\"NEW JALVATOR MEMBER\",\"header\":\"Welcome aboard\",\"subHeader\":\"Your first week\","
                + "\"title\":\"Stores for you\",\"storeIds\":\"101,102\"}");
        publish(welcome);
        ListView feed = activity.findViewById(R.id.news_feed_list_view);
        for (int i = 0; i < 50 && feed.getChildCount() == 0; i++) {
            settle(200);
        }
        settle(500);

        ListView grid = feed.getChildAt(0).findViewById(R.id.store_list_view);
        assertEquals(2, grid.getChildCount());
        boolean asksForLayout = grid.isLayoutRequested();
        // A newer card comes in above the member's (a grid that kept laying out on screen would hold the test's end).
        publish(card("c1", 1_700_000_200L, "{\"abCampaignId\":\"77\",\"abCampaignName\":\"Invite\","
                + "\"feedNotifType\":\"GENERIC\",\"d\":\"taf\",\"title\":\"Bring a friend\",\"buttonCopy\":\"Invite now\"}"), welcome);
        settle(500);
        assertFalse("the grid asks for a layout after each one", asksForLayout);
    }

    /** The message service publishes a feed update to the subscribers the app registered at its start. */
    private static void publish(Card... cards) {
        Braze.getInstance(ApplicationProvider.getApplicationContext()).getExternalIEventMessenger$android_sdk_base_release()
                .a(new FeedUpdatedEvent(Arrays.asList(cards), "4711", false, 1_700_000_300L), FeedUpdatedEvent.class);
    }

    private static Card card(String id, long created, String extras) throws Exception {
        JSONObject json = new JSONObject().put("id", id).put("viewed", false).put("created", created)
                .put("updated", created).put("expires_at", -1).put("extras", new JSONObject(extras))
                .put("image", "").put("title", "").put("description", "").put("url", "");
        return new CaptionedImageCard(json, CardKey.Provider.NEWS_FEED);
    }
}
