package com.jalvator.home;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.syncStores;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.cache.CategoryModelManager;
import com.jalvator.fragment.CategoryStoresFragment;
import com.jalvator.fragment.ChildCategoryFragment;
import com.jalvator.region.RegionManager;
import com.jalvator.task.FetchCategoriesTask;
import com.google.android.material.navigation.NavigationView;
import com.jalvator.start.JobTestSupport;

import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The categories job from the main screen's side menu, against the server stand-in's seed. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().withStandIn();

    @Test
    public void aCategoryShowsOnlyItsStores() throws Exception {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        syncStores();
        // The side menu's categories; the seed's parent Clothing holds the leaf Shoes (Stride Shoes alone).
        scenario.onActivity(activity -> {
            Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
            menu.performIdentifierAction(R.id.nav_item_category, 0);
        });
        job.api().await(FetchCategoriesTask.FetchCategoriesSuccessEvent.class);
        tapRow(scenario, "Clothing");
        // The child list reads the cached categories: its list shows once its presenter hears the bus.
        int[] entries = new int[1];
        scenario.onActivity(activity -> {
            assertTrue(activity.getCurrentFragment() instanceof ChildCategoryFragment);
            entries[0] = activity.getSupportFragmentManager().getBackStackEntryCount();
        });
        tapRow(scenario, "Shoes");
        scenario.onActivity(activity -> {
            // One tap opens one store list, so one Back returns to the child list.
            assertEquals(entries[0] + 1, activity.getSupportFragmentManager().getBackStackEntryCount());
            assertTrue(activity.getCurrentFragment() instanceof CategoryStoresFragment);
            List<String> texts = textsOf(activity.getCurrentFragment().requireView());
            assertTrue(texts.toString(), texts.contains("Stride Shoes"));
            assertFalse(texts.contains("Blue Harbor Outfitters"));
            assertFalse(texts.contains("Circuit Corner"));
            activity.getOnBackPressedDispatcher().onBackPressed();
        });
        idle();
        scenario.onActivity(activity -> assertTrue(activity.getCurrentFragment() instanceof ChildCategoryFragment));
    }

    // In Canada the categories come from the FEC tuner; a parent there lists its children too.
    @Test
    public void aCanadianParentCategoryListsItsChildren() throws Exception {
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_CA);
        // no categories left from an earlier fetch, so the list comes from the FEC tuner
        CategoryModelManager.reset();
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        scenario.onActivity(activity -> {
            Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
            menu.performIdentifierAction(R.id.nav_item_category, 0);
        });
        job.api().await(FetchCategoriesTask.FetchCategoriesSuccessEvent.class);
        tapRow(scenario, "Clothing");
        tapRow(scenario, "Shoes");
        scenario.onActivity(activity -> assertTrue(activity.getCurrentFragment() instanceof CategoryStoresFragment));
    }

    @After
    public void backToTheUs() {
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US);
    }

    /** Taps the row of the current category list that shows the text. */
    private static void tapRow(ActivityScenario<DrawerActivity> scenario, String text) {
        idle();
        scenario.onActivity(activity -> {
            ListView list = activity.getCurrentFragment().requireView().findViewById(R.id.list);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (textsOf(list.getChildAt(i)).contains(text)) {
                    list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                    return;
                }
            }
            throw new AssertionError(text + " is not listed: " + textsOf(list));
        });
        idle();
    }
}
