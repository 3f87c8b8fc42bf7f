package com.jalvator.store;

import static com.jalvator.start.JobTestSupport.settle;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.jalvator.start.JobTestSupport.startSocialSdk;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.cache.FavoriteModelManager;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.feature.myAccount.favorites.FavoriteApiManager;
import com.jalvator.fragment.BrowseFragment;
import com.jalvator.fragment.StoreCouponsFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.task.AddFavoriteStoreTask;
import com.jalvator.task.RemoveFavoriteStoreTask;
import com.jalvator.tracking.TrackingData;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From a store's detail: "see all" under its coupons opens the store's coupon list from the server, a coupon's row
 * or its shop button opens the store's browser with the coupon, and the heart makes the store a favourite of the
 * signed-in member.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailCouponsAndFavoriteJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().signedOut().withStandIn();

    @After
    public void noFavourites() {
        FavoriteModelManager.clear();
    }

    @Test
    public void seeAllCouponsListsTheStoresCoupons() throws Exception {
        ActivityScenario<DrawerActivity> scenario = openStoreDetail();
        scenario.onActivity(activity -> {
            ListView list = activity.getCurrentFragment().requireView().findViewById(R.id.observableListView);
            View seeAll = null;
            for (int i = list.getHeaderViewsCount(); i < list.getCount() && seeAll == null; i++) {
                View candidate = list.getAdapter().getView(i, null, list).findViewById(R.id.seeAllCouponsTextView);
                seeAll = candidate != null && candidate.getVisibility() == View.VISIBLE ? candidate : null;
            }
            assertNotNull(seeAll);
            seeAll.performClick();
        });
        settle(2_000);

        scenario.onActivity(activity -> {
            Fragment shown = activity.getCurrentFragment();
            assertTrue(String.valueOf(shown), shown instanceof StoreCouponsFragment);
            ListView coupons = shown.requireView().findViewById(R.id.couponsListView);
            assertTrue(coupons.getCount() > 0);
            assertTrue(String.valueOf(coupons.getItemAtPosition(0)), String.valueOf(coupons.getItemAtPosition(0)).contains("WARM20"));
        });
    }

    // A coupon of the store's detail shops with the coupon: a tap on its row, and one on its shop button, open the
    // store's browser with the coupon's id, code and description.
    @Test
    public void couponRowAndShopButtonOpenTheBrowserWithTheCoupon() throws Exception {
        ActivityScenario<DrawerActivity> scenario = openStoreDetail();
        scenario.onActivity(activity -> couponRow(activity).performClick());
        settle(1_000);
        Fragment first = browserWithTheCoupon(scenario);

        JobTestSupport.openStoreDetail(101L);
        scenario.onActivity(activity -> couponRow(activity).findViewById(R.id.shopNowButton).performClick());
        settle(1_000);
        assertTrue("a second browser", browserWithTheCoupon(scenario) != first);
    }

    /** The row of the seed's coupon of the store among the shown detail's rows. */
    private static View couponRow(DrawerActivity activity) {
        ListView list = activity.getCurrentFragment().requireView().findViewById(R.id.observableListView);
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (textsOf(row).contains("20% off winter coats")) {
                return row;
            }
        }
        throw new AssertionError("no coupon row");
    }

    /** The shown screen: the store's browser, opened with the seed's coupon. */
    private static Fragment browserWithTheCoupon(ActivityScenario<DrawerActivity> scenario) {
        Fragment shown = JobTestSupport.activity(scenario).getCurrentFragment();
        assertTrue(String.valueOf(shown), shown instanceof BrowseFragment);
        Bundle args = shown.requireArguments();
        assertEquals(101L, args.getLong("store_id"));
        assertEquals(5001L, args.getLong("coupon_id"));
        assertEquals("WARM20", args.getString("coupon_code"));
        assertEquals("20% off winter coats", args.getString("coupon_description"));
        return shown;
    }

    @Test
    public void heartMakesTheStoreAFavourite() throws Exception {
        ActivityScenario<DrawerActivity> scenario = openStoreDetail();
        scenario.onActivity(activity -> {
            job.api().events.clear();
            activity.getCurrentFragment().requireView().findViewById(R.id.imgHeartContour).performClick();
        });
        job.api().await(AddFavoriteStoreTask.AddFavoriteStoreSucceededEvent.class);
        assertTrue(FavoriteModelManager.isFavorite(101L));
    }

    // A remove that comes again for a store no longer a favourite (the same heart in another list) leaves it no
    // favourite.
    @Test
    public void aRepeatedRemoveLeavesTheStoreNoFavourite() throws Exception {
        ActivityScenario<DrawerActivity> scenario = openStoreDetail();
        scenario.onActivity(activity -> activity.getCurrentFragment().requireView().findViewById(R.id.imgHeartContour).performClick());
        job.api().await(AddFavoriteStoreTask.AddFavoriteStoreSucceededEvent.class);
        scenario.onActivity(activity -> activity.getCurrentFragment().requireView().findViewById(R.id.imgHeartContour).performClick());
        job.api().await(RemoveFavoriteStoreTask.RemoveFavoriteStoreSucceededEvent.class);
        FavoriteApiManager.removeFavoriteStore(101L);
        job.api().await(RemoveFavoriteStoreTask.RemoveFavoriteStoreFailedEvent.class);
        assertFalse(FavoriteModelManager.isFavorite(101L));
    }

    /** A signed-in member on the detail of the seed's first store. */
    private ActivityScenario<DrawerActivity> openStoreDetail() throws Exception {
        startSocialSdk();
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        job.signUp("coupons@mail.example", "sunflower7");
        StoreModel store = new StoreModel(101L, "Blue Harbor Outfitters");
        store.slug = "blue-harbor";
        StoreModelManager.setStoreModels(Collections.singletonList(store));
        RxEventBus.post(store.createLaunchEvent(new TrackingData(R.string.tracking_event_source_value_store_details)));
        settle(2_000);
        return scenario;
    }
}
