/*
 * Signs up a member, opens the dash on the main screen and waits for the hot deals fetch and the
 * store sync to finish. It then taps the favourite view of the store row in the campaign tab and
 * waits for the add-favourite task's success event. The favourite state of store 101 is checked
 * before and after the tap, and the favourite cache is cleared after the test.
 */
package com.jalvator.home;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.open;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.cache.FavoriteModelManager;
import com.jalvator.fragment.DashFragment;
import com.jalvator.fragment.PrimaryCampaignFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.task.AddFavoriteStoreTask;
import com.jalvator.task.FetchHotDealsTask;
import com.jalvator.util.StoreSyncServiceHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A signed-in member taps the heart of a store in the dash's campaign tab, and the store becomes a favourite. */
@RunWith(RobolectricTestRunner.class)
public class DashCampaignFavoriteJobTest {

    /**
     * The rule starts signed out, so the sign-up below is what signs the member in.
     */
    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().signedOut().withStandIn();

    @After
    public void noFavourites() {
        // Empties the favourite cache, so the next test's isFavorite check starts false.
        FavoriteModelManager.clear();
    }

    @Test
    public void aHeartInTheCampaignTabAddsTheStoreToTheFavourites() throws Exception {
        // Signs up through the member path with a token and an email before the main screen
        // starts.
        job.signUpAtStandIn("api/v3/mobile/member", "ebtoken", "cam@mail.example");
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        open(DashFragment.class, new Bundle());
        // Both events must arrive before the campaign tab has rows to tap.
        job.api().await(FetchHotDealsTask.FetchHotDealsSuccessEvent.class);
        job.api().await(StoreSyncServiceHelper.StoreSyncCompletedEvent.class);
        idle();
        // Precondition: store 101 is not a favourite before the tap, so the final assertion
        // measures the tap's effect.
        assertFalse(FavoriteModelManager.isFavorite(101L));
        scenario.onActivity(activity -> {
            Fragment campaign = null;
            // Keeps the last PrimaryCampaignFragment found among the dash's pages. If there is
            // none, campaign stays null and requireView throws.
            for (Fragment page : activity.getCurrentFragment().getChildFragmentManager().getFragments()) {
                if (page instanceof PrimaryCampaignFragment) {
                    campaign = page;
                }
            }
            // The campaign's one essential store, Blue Harbor Outfitters (101), and its heart.
            View heart = campaign.requireView().findViewById(R.id.multiListStoreFavorite);
            // The recorded events are cleared just before the tap, so a success event recorded
            // afterwards is attributed to this click.
            job.api().events.clear();
            heart.performClick();
        });
        job.api().await(AddFavoriteStoreTask.AddFavoriteStoreSucceededEvent.class);
        // Idles after the event so that the favourite cache reflects the result before it is read.
        idle();
        assertTrue(FavoriteModelManager.isFavorite(101L));
    }
}
