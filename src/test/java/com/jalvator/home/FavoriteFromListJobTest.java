/*
 * Drives a member who has just signed up from a campaign's store list to the dash's favourites
 * tab. The campaign screen is opened by posting a LaunchFragmentEvent with a campaign id on
 * RxEventBus. The test taps the first visible heart that collect finds and waits for the
 * add-favourite success event. It then switches the dash's ViewPager to its favourites page and
 * reads the texts of the FavoriteStoresFragment there. FavoriteModelManager holds the favourites
 * in static state, so the @After step empties it for the tests that follow.
 */
package com.jalvator.home;

import static com.jalvator.start.JobTestSupport.settle;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;
import androidx.viewpager.widget.ViewPager;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.cache.FavoriteModelManager;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.fragment.DashFragment;
import com.jalvator.fragment.FavoriteStoresFragment;
import com.jalvator.fragment.PersonalizedPushCampaignFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.task.AddFavoriteStoreTask;
import com.jalvator.task.FetchCampaignDataByCampaignId;
import com.jalvator.util.RxEventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A signed-in member marks a store favourite in a store list (the stores of a campaign the app opens from a push)
 * and the dash's favourites tab lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteFromListJobTest {

    /**
     * The rule starts with no member signed in, so the test itself signs one up before any screen
     * opens.
     */
    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    /**
     * Favourites kept by a test would otherwise show up in a later test's favourites tab.
     */
    @After
    public void noFavourites() {
        FavoriteModelManager.clear();
    }

    @Test
    public void aFavouriteAddedFromAListShowsInTheFavouritesTab() throws Exception {
        // Signs up before mainScreen, so the activity starts with the member already signed in.
        job.signUpAtStandIn("api/v3/mobile/member", "ebtoken", "fay@mail.example");
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        JobTestSupport.syncStores();
        // The campaign a push names opens on the main screen, as the push's deep link has it open.
        Bundle args = new Bundle();
        // The fragment reads the campaign from the "campaign_id" argument, here 903.
        args.putLong("campaign_id", 903L);
        RxEventBus.post(new LaunchFragmentEvent(PersonalizedPushCampaignFragment.class, args));
        // The fetch event can arrive before the fragment has drawn its list, so the code below
        // also polls the view itself.
        job.api().await(FetchCampaignDataByCampaignId.FetchCampaignDataSuccessEvent.class);
        // Both the current fragment and its view may still be null while the fragment is being
        // created; the null checks keep the poll from throwing.
        JobTestSupport.idleUntil(() -> {
            Fragment current = JobTestSupport.activity(scenario).getCurrentFragment();
            View shown = current == null ? null : current.getView();
            return shown != null && textsOf(shown).contains("Far Away Trips");
        });
        scenario.onActivity(activity -> {
            View screen = activity.getCurrentFragment().requireView();
            assertTrue(textsOf(screen).toString(), textsOf(screen).contains("Far Away Trips"));
            List<View> hearts = new ArrayList<>();
            // Gathers visible views with the heart id in depth-first order; get(0) throws
            // IndexOutOfBoundsException if none is visible.
            collect(screen, R.id.favorite, hearts);
            // Clears the recorded events so that only what follows the tap is left to await.
            job.api().events.clear();
            hearts.get(0).performClick();
        });
        job.api().await(AddFavoriteStoreTask.AddFavoriteStoreSucceededEvent.class);

        // The dash's favourites tab.
        RxEventBus.post(new LaunchFragmentEvent(DashFragment.class, new Bundle()));
        settle(1000);
        // Page index 3 is the favourites tab; passing false moves there without a scroll
        // animation.
        scenario.onActivity(activity -> ((ViewPager) activity.getCurrentFragment().requireView().findViewById(R.id.pager))
                .setCurrentItem(3, false));
        settle(1000);
        scenario.onActivity(activity -> {
            FavoriteStoresFragment favourites = null;
            // Keeps the last FavoriteStoresFragment found; if there is none, favourites stays null
            // and requireView throws.
            for (Fragment page : activity.getCurrentFragment().getChildFragmentManager().getFragments()) {
                if (page instanceof FavoriteStoresFragment) {
                    favourites = (FavoriteStoresFragment) page;
                }
            }
            List<String> texts = textsOf(favourites.requireView());
            assertTrue(texts.toString(), texts.contains("Far Away Trips"));
            // Only the store that was tapped is a favourite, so the seed's other store must not be
            // listed.
            assertFalse(texts.toString(), texts.contains("Stride Shoes"));
        });
    }

    /**
     * Walks the tree in pre-order and adds a view only when both its id matches and it is VISIBLE.
     * The children of a hidden group are still visited, so a visible child inside a hidden parent
     * is added too.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
