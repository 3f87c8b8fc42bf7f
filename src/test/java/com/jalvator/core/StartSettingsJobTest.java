package com.jalvator.core;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.jalvator.activity.DrawerActivity;
import com.jalvator.fragment.AppSunsetFragment;
import com.jalvator.region.RegionManager;
import com.jalvator.start.JobTestSupport;
import com.jalvator.util.SharedPreferencesHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start fetches the region's settings from the server stand-in: a sunset version in them opens the sunset
 * screen on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSettingsJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().withStandIn();

    @Test
    public void theStartFetchesTheSettingsAndASunsetInThemOpensTheSunsetScreen() {
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US);
        job.api().server.setFeatureFlag("US", "versionControlState", "sunset");
        Context app = ApplicationProvider.getApplicationContext();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        job.launch(launcher.setClassName(app, app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name));
        idleUntil(SharedPreferencesHelper::isAppSunset);

        ActivityScenario<DrawerActivity> main = job.mainScreen();
        idle();
        main.onActivity(activity -> assertTrue(activity.getCurrentFragment() instanceof AppSunsetFragment));
    }
}
