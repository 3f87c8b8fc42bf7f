package com.jalvator.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.fragment.CategoryStoresFragment;
import com.jalvator.fragment.ChildCategoryFragment;
import com.jalvator.task.FetchCategoriesTask;
import com.google.android.material.navigation.NavigationView;
import com.jalvator.net.ApiStandIn;
import com.jalvator.util.StoreSyncServiceHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The categories job from the main screen's side menu, against the server stand-in's seed. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private ApiStandIn api;

    @Before
    public void setUp() throws Exception {
        RxJavaHooks.setOnComputationScheduler(scheduler -> Schedulers.immediate());
        api = new ApiStandIn();
    }

    @After
    public void tearDown() {
        api.close();
        StoreModelManager.clearCache();
        RxJavaHooks.reset();
    }

    @Test
    public void aCategoryShowsOnlyItsStores() throws Exception {
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            syncStores();
            // The side menu's categories; the seed's parent Clothing holds the leaf Shoes (Stride Shoes alone).
            scenario.onActivity(activity -> {
                Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
                menu.add(Menu.NONE, R.id.nav_item_category, Menu.NONE, "Categories");
                menu.performIdentifierAction(R.id.nav_item_category, 0);
            });
            api.await(FetchCategoriesTask.FetchCategoriesSuccessEvent.class);
            tapRow(scenario, "Clothing");
            // The child list reads the cached categories: its list shows once its presenter hears the bus.
            scenario.onActivity(activity -> assertTrue(activity.getCurrentFragment() instanceof ChildCategoryFragment));
            tapRow(scenario, "Shoes");
            scenario.onActivity(activity -> {
                assertTrue(activity.getCurrentFragment() instanceof CategoryStoresFragment);
                List<String> texts = textsOf(activity.getCurrentFragment().requireView());
                assertTrue(texts.toString(), texts.contains("Stride Shoes"));
                assertFalse(texts.contains("Blue Harbor Outfitters"));
                assertFalse(texts.contains("Circuit Corner"));
            });
        }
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

    private void syncStores() throws InterruptedException {
        StoreSyncServiceHelper.startStoreSync();
        long end = System.currentTimeMillis() + 10_000;
        while (!StoreModelManager.hasStores() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertTrue("the store sync brought the stand-in's stores", StoreModelManager.hasStores());
    }

    private static List<String> textsOf(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(textsOf(group.getChildAt(i)));
            }
        }
        return texts;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
}
