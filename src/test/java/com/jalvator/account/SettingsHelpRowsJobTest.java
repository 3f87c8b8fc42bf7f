/*
 * Drives the settings screen that the side menu opens for a signed-in member under Robolectric,
 * and checks where three help rows lead. The setup picks the US region, signs in, opens the main
 * screen and runs the settings menu item. Each test then taps one row through tap and inspects the
 * activity: either the fragment now current or the next intent it started. tap requires
 * SettingsFragment to be current, so it depends on the setup having run first. Each step ends with
 * idle() so that queued main-thread work has run before anything is asserted.
 */
package com.jalvator.account;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.member;
import static com.jalvator.start.JobTestSupport.signIn;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.test.core.app.ActivityScenario;

import com.google.android.material.navigation.NavigationView;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.enums.SettingsItem;
import com.jalvator.feature.myAccount.help.HelpUrlsFeatureConfig;
import com.jalvator.fragment.DebugFragment;
import com.jalvator.fragment.SettingsFragment;
import com.jalvator.fragment.WebViewFragment;
import com.jalvator.region.RegionManager;
import com.jalvator.start.JobTestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings that the main screen's side menu opens, for a signed-in member: the about row opens the about page in
 * the web view, rate the app opens the app's page in the store, and the version row opens the debug menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsHelpRowsJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().signedOut();

    /**
     * Set again before each test by the setup, and shared by the tests and tap.
     */
    private ActivityScenario<DrawerActivity> scenario;

    @Before
    public void settingsOfASignedInMember() {
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US);
        signIn(member("4711", "session-token-1"));
        scenario = job.mainScreen();
        // performIdentifierAction runs the menu item's action as if it were chosen, without
        // opening the drawer.
        scenario.onActivity(activity -> ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.nav_item_settings, 0));
        // Lets the fragment transaction run before any test reads the current fragment.
        idle();
    }

    @Test
    public void aboutOpensTheAboutPage() {
        tap(SettingsItem.HELP_ABOUT);
        scenario.onActivity(activity -> {
            assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof WebViewFragment);
            WebViewFragment page = (WebViewFragment) activity.getCurrentFragment();
            // Only the part up to "?" is fixed, so the query may carry any parameters; aboutUrl()
            // with no query at all fails.
            assertTrue(page.getUrl(), page.getUrl().startsWith(HelpUrlsFeatureConfig.INSTANCE.aboutUrl() + "?"));
        });
    }

    @Test
    public void rateTheAppOpensTheAppsStorePage() {
        tap(SettingsItem.HELP_RATE_THE_APP);
        scenario.onActivity(activity -> {
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The expected link is built from the running package name, so it follows the test
            // build's package.
            assertEquals("market://details?id=" + activity.getPackageName(), String.valueOf(store.getData()));
        });
    }

    @Test
    public void theVersionRowOpensTheDebugMenu() {
        tap(SettingsItem.HELP_VERSION);
        // The class must match exactly, so a subclass of DebugFragment would fail.
        scenario.onActivity(activity -> assertEquals(DebugFragment.class, activity.getCurrentFragment().getClass()));
    }

    /** Taps the settings row of the item. */
    private void tap(SettingsItem item) {
        scenario.onActivity(activity -> {
            assertTrue(activity.getCurrentFragment() instanceof SettingsFragment);
            ListView list = activity.getCurrentFragment().requireView().findViewById(R.id.settingsListView);
            // A ListView creates child views only for rows inside its laid-out height, so
            // measuring 1080 by 20000 and laying it out turns the rows into children that the loop
            // can search.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            for (int i = 0; i < list.getChildCount(); i++) {
                // The first row whose collected texts include the item's title is the one that
                // gets clicked.
                if (textsOf(list.getChildAt(i)).contains(item.getTitle())) {
                    list.getChildAt(i).performClick();
                    return;
                }
            }
            // Reached only when no laid-out row carries the title.
            throw new AssertionError("no row " + item.getTitle());
        });
        // Runs outside the lambda, so the click's navigation finishes before the test inspects the
        // screen.
        idle();
    }
}
