/*
 * Checks that the dash's header carousel shows banners only for stores held in the store cache,
 * including store 101 with its title. The test stops the running store sync, runs a sync directly
 * and opens the dash. It then polls the pager until its adapter is a non-empty
 * CircularPagerAdapter. The wrapped DashCarouselPagerAdapter is read by reflection, and each of
 * its banners is checked against the cache.
 */
package com.jalvator.home;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.open;
import static com.jalvator.start.JobTestSupport.syncStores;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.test.core.app.ActivityScenario;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.adapter.CircularPagerAdapter;
import com.jalvator.adapter.DashCarouselPagerAdapter;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreBannerInfo;
import com.jalvator.fragment.DashFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.util.StoreSyncServiceHelper;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The dash's header carousel: the server's featured banners of the stores the store sync cached. */
@RunWith(RobolectricTestRunner.class)
public class DashCarouselJobTest {

    /**
     * The rule runs on the calling thread and is configured by withStandIn.
     */
    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().withStandIn();

    @Test
    public void theCarouselShowsTheFeaturedBannersOfCachedStores() throws Exception {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        // The helper's sync is stopped and syncStores runs directly, so the cache is filled before
        // the dash opens.
        StoreSyncServiceHelper.stop();
        syncStores();
        open(DashFragment.class, new Bundle());
        // The banners load in the background and reach the carousel on the main thread.
        AtomicReference<PagerAdapter> shown = new AtomicReference<>();
        // Polls at most 100 times, sleeping 100 ms each time, so about 10 s in total. It stops
        // early once the adapter is circular and has at least one page.
        for (int i = 0; i < 100 && !(shown.get() instanceof CircularPagerAdapter && shown.get().getCount() > 0); i++) {
            Thread.sleep(100);
            idle();
            // View access happens inside onActivity, and the AtomicReference carries the adapter
            // out of the lambda.
            scenario.onActivity(activity -> shown.set(((ViewPager) activity.getCurrentFragment().requireView()
                    .findViewById(R.id.carousel)).getAdapter()));
        }
        // The carousel loops its banners: the pager holds the banners' adapter in a circular one.
        assertTrue("no banners reached the carousel", shown.get() instanceof CircularPagerAdapter);
        // The circular adapter keeps the banner adapter in a field named "adapter", which is read
        // by reflection.
        DashCarouselPagerAdapter carousel = ReflectionHelpers.getField(shown.get(), "adapter");
        boolean blueHarbor = false;
        for (int i = 0; i < carousel.getCount(); i++) {
            StoreBannerInfo banner = carousel.getBanner(i);
            // Each banner is of a store the cache holds.
            assertNotNull(StoreModelManager.getStoreById(banner.getStoreId()));
            // Store 101's banner must carry its cached store's name.
            if (banner.getStoreId() == 101) {
                assertEquals("Blue Harbor Outfitters", banner.getTitle());
                blueHarbor = true;
            }
        }
        // At least one banner must belong to store 101. Without this check, an empty loop would
        // pass.
        assertTrue(blueHarbor);
    }
}
