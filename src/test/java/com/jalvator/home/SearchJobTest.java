package com.jalvator.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.fragment.HomeFeedFragment;
import com.jalvator.fragment.SearchSuggestionsFragment;
import com.jalvator.model.SearchSuggestionsMultiListGroupModel;
import com.jalvator.net.ApiStandIn;
import com.jalvator.util.RxEventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Subscription;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The search job from the home feed's search bar: the member types a store's name, sees it, and opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    private final List<Object> events = new ArrayList<>();
    private Subscription subscription;
    private ApiStandIn api;

    @Before
    public void setUp() throws Exception {
        RxJavaHooks.setOnComputationScheduler(scheduler -> Schedulers.immediate());
        api = new ApiStandIn();
        subscription = RxEventBus.observe().subscribe(events::add);
    }

    @After
    public void tearDown() {
        api.close();
        subscription.unsubscribe();
        StoreModelManager.clearCache();
        RxJavaHooks.reset();
    }

    @Test
    public void aStoreIsFoundByPartOfItsNameAndOpensItsDetailScreen() {
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            // The stores as the store sync leaves them in the cache.
            StoreModelManager.setStoreModels(Arrays.asList(store(101, "Blue Harbor Outfitters"), store(102, "Stride Shoes"),
                    store(103, "Circuit Corner")));
            // The home feed's search bar opens the search screen.
            RxEventBus.post(new LaunchFragmentEvent(HomeFeedFragment.class, new Bundle()));
            idle();
            scenario.onActivity(activity -> activity.getCurrentFragment().requireView().findViewById(R.id.searchCardView).performClick());
            idle();
            // A blank query finds nothing.
            type(scenario, "   ");
            scenario.onActivity(activity -> {
                View root = activity.getCurrentFragment().requireView();
                assertEquals(0, ((ListView) root.findViewById(R.id.list)).getAdapter().getCount());
                assertTrue(textsOf(root).contains(activity.getString(R.string.search_no_results_title)));
            });

            type(scenario, "shoe");
            scenario.onActivity(activity -> {
                assertTrue(activity.getCurrentFragment() instanceof SearchSuggestionsFragment);
                ListView list = activity.getCurrentFragment().requireView().findViewById(R.id.list);
                assertEquals(1, list.getAdapter().getCount());
                RecyclerView stores = storeRows(list);
                assertEquals(1, stores.getChildCount());
                View row = stores.getChildAt(0);
                assertEquals("Stride Shoes", ((TextView) row.findViewById(R.id.store_name)).getText().toString());

                events.clear();
                row.performClick();
            });
            idle();
            LaunchFragmentEvent opened = null;
            for (Object event : events) {
                if (event instanceof LaunchFragmentEvent) {
                    opened = (LaunchFragmentEvent) event;
                }
            }
            assertTrue("the tap asks to open the store", opened != null);
            assertEquals(102L, opened.getArgs().getLong(StoreModel.KEY_STORE_ID));
        }
    }

    private static StoreModel store(long id, String name) {
        StoreModel store = new StoreModel(id, name);
        store.rewardAmount = 4f;
        store.rewardDisplay = "percent";
        return store;
    }

    private static void type(ActivityScenario<DrawerActivity> scenario, String text) {
        scenario.onActivity(activity -> {
            EditText field = activity.getCurrentFragment().requireView().findViewById(R.id.searchEditText);
            field.setText(text);
        });
        idle();
    }

    private static RecyclerView storeRows(ListView list) {
        SearchSuggestionsMultiListGroupModel group = (SearchSuggestionsMultiListGroupModel) list.getAdapter().getItem(0);
        View groupView = list.getAdapter().getView(0, null, list);
        RecyclerView stores = groupView.findViewById(R.id.groupRecyclerView);
        assertEquals(group.getAdapter(), stores.getAdapter());
        stores.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        stores.layout(0, 0, 1080, 1920);
        return stores;
    }

    private static List<String> textsOf(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
}
