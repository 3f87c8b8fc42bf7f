/*
 * Robolectric tests of DrawerActivity as the app's main screen. Screens are opened by posting
 * LaunchFragmentEvent or RequestedCloseFragmentEvent on RxEventBus, by launching with intent
 * extras that name a fragment, its arguments and an event to post, and by an
 * AuthenticatedWrapperEvent that holds a request until a member signs in. Most checks read
 * getCurrentFragment(), the back stack count and the toolbar title inside onActivity. Tests that
 * touch the signed-in state or subscribe to the bus undo that in finally, because the account and
 * the bus outlive a single test.
 */
package com.jalvator.core;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.open;
import static com.jalvator.start.JobTestSupport.member;
import static com.jalvator.start.JobTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.data.UserAccount;
import com.jalvator.event.AuthenticatedWrapperEvent;
import com.jalvator.event.RequestedAddFavoriteStoreEvent;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.event.RequestedCloseFragmentEvent;
import com.jalvator.presenter.StoreDetailTermsAndConditionsPresenter;
import com.jalvator.fragment.AdvertisingDisclosureFragment;
import com.jalvator.fragment.HelpCenterFragment;
import com.jalvator.fragment.StoreDetailTermsAndConditionsFragment;
import com.jalvator.fragment.WebViewFragment;
import com.valvilio.corebase.utils.RxEventBus;

import com.jalvator.start.JobTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Subscription;

/**
 * The main screen as the app opens it: from a launch event on the bus, from an intent that
 * names a screen (a deep link), and back again.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread();

    @Test
    public void launchEventShowsTheNamedScreenWithItsTitleAndBackReturns() {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        // The test expects the toolbar title to be the title handed to newArguments, here "Help
        // center".
        RxEventBus.post(new LaunchFragmentEvent(HelpCenterFragment.class,
                WebViewFragment.newArguments("https://help.example.test/", "Help center"), 0));
        idle();
        scenario.onActivity(activity -> {
            Fragment shown = activity.getCurrentFragment();
            assertTrue(shown instanceof HelpCenterFragment);
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            assertEquals("Help center", String.valueOf(toolbar.getTitle()));
        });

        // Launching while HelpCenterFragment shows adds a back stack entry rather than replacing
        // the current one.
        RxEventBus.post(new LaunchFragmentEvent(AdvertisingDisclosureFragment.class,
                WebViewFragment.newArguments("https://help.example.test/ads", "Advertising"), 0));
        idle();
        scenario.onActivity(activity -> {
            assertTrue(activity.getCurrentFragment() instanceof AdvertisingDisclosureFragment);
            // over the home screen, which the main screen opens first
            assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
        });

        // Closing pops exactly one entry: the count drops from 2 to 1 and HelpCenterFragment is
        // current again.
        RxEventBus.post(new RequestedCloseFragmentEvent());
        idle();
        scenario.onActivity(activity -> {
            assertTrue(activity.getCurrentFragment() instanceof HelpCenterFragment);
            assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        });
    }

    @Test
    public void intentNamingAScreenOpensItAndPostsTheEventItCarries() {
        // The intent names HelpCenterFragment while the carried event names
        // AdvertisingDisclosureFragment, so the fragment that ends up current shows that the event
        // ran after the named screen opened.
        Bundle args = WebViewFragment.newArguments("https://help.example.test/", "Help center");
        LaunchFragmentEvent eventToPost = new LaunchFragmentEvent(AdvertisingDisclosureFragment.class,
                WebViewFragment.newArguments("https://help.example.test/ads", "Advertising"), 0);
        // The fragment class and the event go in as Serializable extras and the arguments as a
        // Bundle, so all three must survive the intent.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DrawerActivity.class)
                .putExtra(DrawerActivity.EXTRA_FRAGMENT_TO_LAUNCH, HelpCenterFragment.class)
                .putExtra(DrawerActivity.EXTRA_FRAGMENT_TO_LAUNCH_ARGS, args)
                .putExtra(DrawerActivity.EXTRA_EVENT_TO_POST, eventToPost);
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(intent)) {
            idle();
            // The AtomicReference carries the fragment out of the lambda, because a captured local
            // must be effectively final.
            AtomicReference<Fragment> shown = new AtomicReference<>();
            scenario.onActivity(activity -> shown.set(activity.getCurrentFragment()));
            // The posted event reached the bus only after the screen was resumed and listening, and its arguments
            // survived the trip through the intent.
            assertTrue(shown.get() instanceof AdvertisingDisclosureFragment);
            assertEquals("https://help.example.test/ads", ((WebViewFragment) shown.get()).getUrl());
            // Once handled, the launch extra must be gone from the activity's own intent.
            scenario.onActivity(activity -> assertFalse(activity.getIntent().hasExtra(DrawerActivity.EXTRA_FRAGMENT_TO_LAUNCH)));
        }
    }

    @Test
    public void mvpScreenShowsItsArgumentsThroughItsPresenterAndView() {
        Bundle args = new Bundle();
        // This key carries the text that must reach termsAndConditionsTextView through the
        // presenter.
        args.putString("STORE_DETAIL_TERMS_AND_CONDITION", "Cash back excludes gift cards.");
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        open(StoreDetailTermsAndConditionsFragment.class, args);
        scenario.onActivity(activity -> {
            StoreDetailTermsAndConditionsFragment shown = (StoreDetailTermsAndConditionsFragment) activity.getCurrentFragment();
            assertTrue(shown.getPresenter() instanceof StoreDetailTermsAndConditionsPresenter);
            TextView terms = shown.requireView().findViewById(R.id.termsAndConditionsTextView);
            assertEquals("Cash back excludes gift cards.", terms.getText().toString());
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            // The title comes from a string resource, not from the arguments.
            assertEquals(activity.getString(R.string.store_details_special_conditions), String.valueOf(toolbar.getTitle()));
        });
    }

    @Test
    public void requestForSignedInMembersRunsAtOnceWhenSignedInAndAfterSigningInWhenSignedOut() {
        // Refreshing and then signing out gives a signed-out start, whatever state earlier tests
        // left.
        UserAccount.refreshAccount();
        UserAccount.getInstance().signOut(false);
        List<RequestedAddFavoriteStoreEvent> requests = new ArrayList<>();
        Subscription subscription = RxEventBus.toObservable().subscribe(event -> {
            if (event instanceof RequestedAddFavoriteStoreEvent) {
                requests.add((RequestedAddFavoriteStoreEvent) event);
            }
        });
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            // While signed out, the wrapper holds the request and starts AuthActivity for a
            // result, passing R.string.shop_now as EXTRA_AUTH_SOURCE_ID. It does not post the
            // request itself.
            RxEventBus.post(new AuthenticatedWrapperEvent(new RequestedAddFavoriteStoreEvent(new long[]{42}), R.string.shop_now));
            idle();
            assertTrue(requests.isEmpty());
            AtomicReference<Intent> signIn = new AtomicReference<>();
            // The recorded intent is kept so the same request can be answered with a result below.
            scenario.onActivity(activity -> signIn.set(shadowOf(activity).getNextStartedActivityForResult().intent));
            assertEquals("com.jalvator.activity.AuthActivity", signIn.get().getComponent().getClassName());
            assertEquals(R.string.shop_now, signIn.get().getIntExtra("EXTRA_AUTH_SOURCE_ID", 0));

            // The member is signed in first, then the sign-in screen returns result code 200 for
            // that intent; the held request then reaches the bus once, with store id 42.
            signIn(member("4711", "session-token-1"));
            scenario.onActivity(activity -> shadowOf(activity).receiveResult(signIn.get(), 200, new Intent()));
            idle();
            assertEquals(1, requests.size());
            assertEquals(42L, requests.get(0).getStoreIds()[0]);

            // Now that the member is signed in, a second wrapped request goes through with no
            // sign-in step, so the list grows to 2 with store id 7.
            RxEventBus.post(new AuthenticatedWrapperEvent(new RequestedAddFavoriteStoreEvent(new long[]{7}), R.string.shop_now));
            idle();
            assertEquals(2, requests.size());
            assertEquals(7L, requests.get(1).getStoreIds()[0]);
        } finally {
            subscription.unsubscribe();
            UserAccount.getInstance().signOut(false);
        }
    }

    @Test
    public void sideMenuSignsOutASignedInMemberAndOffersSigningUpAfterwards() {
        UserAccount.refreshAccount();
        // The member is signed in before launch, so the side menu starts in its signed-in state.
        signIn(member("4712", "session-token-2"));
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            scenario.onActivity(activity -> {
                android.view.Menu menu = ((com.google.android.material.navigation.NavigationView)
                        activity.findViewById(R.id.navigation_view)).getMenu();
                assertTrue(menu.findItem(R.id.nav_item_sign_out).isVisible());
                assertFalse(menu.findItem(R.id.nav_item_sign_up).isVisible());

                // performIdentifierAction runs the item's action directly. Sign-out and the menu's
                // new visibility are checked at once, with no idle().
                menu.performIdentifierAction(R.id.nav_item_sign_out, 0);
                assertFalse(UserAccount.getInstance().isLoggedIn());
                assertFalse(menu.findItem(R.id.nav_item_sign_out).isVisible());
                assertTrue(menu.findItem(R.id.nav_item_sign_up).isVisible());

                menu.performIdentifierAction(R.id.nav_item_sign_up, 0);
                // Sign-up is a plain start, not a start for a result. It carries the referrer's
                // canonical class name.
                Intent signUp = shadowOf(activity).getNextStartedActivity();
                assertEquals("com.jalvator.activity.AuthActivity", signUp.getComponent().getClassName());
                assertEquals(DrawerActivity.class.getCanonicalName(), signUp.getStringExtra("EXTRA_REFERRER_ACTIVITY_NAME"));
            });
        } finally {
            UserAccount.getInstance().signOut(false);
        }
    }
}
