/*
 * A Robolectric smoke test of start-up. It checks that the application object is a JalvatorApp,
 * that launching the splash screen reaches RESUMED, and that the screen's title shows the app
 * name.
 */
package com.jalvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.lifecycle.Lifecycle;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;
import com.jalvator.feature.splashScreen.SplashScreenActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appIsCreatedFromTheManifestAndTheLauncherResumesWithItsLayout() {
        assertTrue(ApplicationProvider.getApplicationContext() instanceof JalvatorApp);
        // try-with-resources closes the scenario, which tears the activity down even when an
        // assertion fails.
        try (ActivityScenario<SplashScreenActivity> scenario = ActivityScenario.launch(SplashScreenActivity.class)) {
            assertEquals(Lifecycle.State.RESUMED, scenario.getState());
            // onActivity runs the block on the main thread with the live activity, where view
            // lookups are allowed.
            scenario.onActivity(activity -> {
                TextView title = activity.findViewById(R.id.splash_screen_title);
                assertNotNull(title);
                assertEquals(activity.getString(R.string.app_name), title.getText().toString());
            });
        }
    }
}
