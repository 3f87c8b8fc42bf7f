package com.jalvator.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.fragment.CategoryStoresFragment;
import com.jalvator.fragment.SearchSuggestionsFragment;
import com.jalvator.model.SearchSuggestionsMultiListGroupModel;
import com.jalvator.net.ApiStandIn;
import com.jalvator.util.StoreSyncServiceHelper;
import com.valvilio.corebase.utils.RxEventBus;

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

/** The home jobs from the main screen, against the server stand-in's seed. */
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
        RxJavaHooks.reset();
    }

    @Test
    public void searchFindsAStoreByNameAndABlankQueryFindsNothing() throws Exception {
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            syncStores();
            SearchSuggestionsFragment.launch(R.string.tracking_event_source_value_search_tray);
            idle();

            type(scenario, "stride");
            scenario.onActivity(activity -> {
                Fragment shown = activity.getCurrentFragment();
                assertTrue(shown instanceof SearchSuggestionsFragment);
                ListView list = shown.requireView().findViewById(R.id.list);
                assertEquals(1, list.getAdapter().getCount());
                SearchSuggestionsMultiListGroupModel stores = (SearchSuggestionsMultiListGroupModel) list.getAdapter().getItem(0);
                assertEquals(1, stores.getAdapter().getItemCount());
                assertEquals(List.of("Stride Shoes"), storeNames(list));
            });

            type(scenario, "   ");
            scenario.onActivity(activity -> {
                View root = activity.getCurrentFragment().requireView();
                ListView list = root.findViewById(R.id.list);
                assertEquals(0, list.getAdapter().getCount());
                assertTrue(textsOf(root).contains(activity.getString(R.string.search_no_results_title)));
            });
        }
    }

    @Test
    public void aCategoryShowsOnlyItsStores() throws Exception {
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            syncStores();
            // Category 11 of the seed, a leaf, holds Stride Shoes alone; a leaf opens its store list.
            Bundle args = new Bundle();
            args.putInt("categoryId", 11);
            args.putString("categoryTitle", "Shoes");
            RxEventBus.post(new LaunchFragmentEvent(CategoryStoresFragment.class, args));
            idle();
            scenario.onActivity(activity -> {
                assertTrue(activity.getCurrentFragment() instanceof CategoryStoresFragment);
                View root = activity.getCurrentFragment().requireView();
                List<String> texts = textsOf(root);
                assertTrue(texts.contains("Stride Shoes"));
                assertTrue(!texts.contains("Blue Harbor Outfitters"));
                assertTrue(!texts.contains("Circuit Corner"));
            });
        }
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

    private static void type(ActivityScenario<DrawerActivity> scenario, String text) {
        scenario.onActivity(activity -> {
            EditText field = activity.getCurrentFragment().requireView().findViewById(R.id.searchEditText);
            field.setText(text);
        });
        idle();
    }

    private static List<String> storeNames(ListView list) {
        View group = list.getAdapter().getView(0, null, list);
        RecyclerView stores = group.findViewById(R.id.groupRecyclerView);
        stores.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        stores.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < stores.getChildCount(); i++) {
            names.add(((TextView) stores.getChildAt(i).findViewById(R.id.store_name)).getText().toString());
        }
        return names;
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
