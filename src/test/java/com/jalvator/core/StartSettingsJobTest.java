/*
 * Robolectric tests of the app's start path, from the manifest's launcher activity to
 * DrawerActivity, under a rule that begins signed out and exposes api().server for setting server
 * answers. One test marks the US region's versionControlState as sunset, starts the launcher,
 * waits until SharedPreferencesHelper reports the sunset, and expects the main screen to show
 * AppSunsetFragment. The other signs up a member, runs the clock 2,500 ms past the launcher,
 * launches the activity the launcher started, and expects a visible HomeFeedFragment with the home
 * item checked.
 */
package com.jalvator.core;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.runClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.navigation.NavigationView;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.fragment.AppSunsetFragment;
import com.jalvator.fragment.HomeFeedFragment;
import com.jalvator.region.RegionManager;
import com.jalvator.start.JobTestSupport;
import com.jalvator.util.SharedPreferencesHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start fetches the region's settings from the server stand-in: a sunset version in them opens the sunset
 * screen on the main screen. A signed-in member's start hands over to the main screen, which opens the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSettingsJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    @Test
    public void theStartFetchesTheSettingsAndASunsetInThemOpensTheSunsetScreen() {
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US);
        job.api().server.setFeatureFlag("US", "versionControlState", "sunset");
        launchTheLauncher();
        // The test polls for the stored flag instead of waiting a fixed time. The main screen is
        // launched only after the flag is set, so the screen it opens reflects the fetched
        // settings.
        idleUntil(SharedPreferencesHelper::isAppSunset);

        ActivityScenario<DrawerActivity> main = job.mainScreen();
        idle();
        main.onActivity(activity -> assertTrue(activity.getCurrentFragment() instanceof AppSunsetFragment));
    }

    @Test
    public void aSignedInMembersStartOpensTheHomeScreenWithItsSideMenuItemChecked() throws Exception {
        job.signUp("hal@mail.example", "sunflower7");
        launchTheLauncher();
        // After 2,500 ms of clock, the launcher must have started its next activity; that start is
        // recorded on the application's shadow.
        runClock(2_500);
        Intent next = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(DrawerActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric records started activities without running them, so the recorded intent is
        // launched here by hand.
        ActivityScenario<DrawerActivity> main = job.launch(next);
        idle();
        main.onActivity(activity -> {
            // If the check fails, the message shows the fragment that was current.
            assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof HomeFeedFragment
                    && activity.getCurrentFragment().isVisible());
            MenuItem checked = ((NavigationView) activity.findViewById(R.id.navigation_view)).getCheckedItem();
            assertEquals(R.id.nav_item_home_feed, checked.getItemId());
        });
    }

    /**
     * Finds this package's launcher activity in the manifest and launches it by class name; get(0)
     * throws if none is declared.
     */
    private void launchTheLauncher() {
        Context app = ApplicationProvider.getApplicationContext();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        job.launch(launcher.setClassName(app, app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name));
    }
}
