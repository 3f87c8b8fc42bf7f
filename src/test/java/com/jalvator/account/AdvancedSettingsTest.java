/*
 * One Robolectric test opens the settings item of the side menu, then the advanced settings menu
 * item, and checks the screen's title and both cookie switches. Each UI action is followed by
 * idle(), so that posted work and fragment transactions finish before the next step looks at the
 * screen.
 */
package com.jalvator.account;

import static com.jalvator.start.JobTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ActivityScenario;

import com.google.android.material.navigation.NavigationView;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.fragment.AdvancedSettingsFragment;
import com.jalvator.region.RegionManager;
import com.jalvator.start.JobTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The advanced settings that the settings screen's menu opens (settings from the side menu): the cookie choices come from the
 * application's consent config; a region that asks for no consent shows them on and fixed.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingsTest {

    /**
     * The rule's mainScreen() supplies the DrawerActivity that the test drives.
     */
    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread();

    @Test
    public void withoutConsentInTheRegionTheCookieChoicesShowOnAndFixed() {
        // The US tenant is set before the screen starts, as the region without consent that the
        // test's name refers to.
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US);
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        // performIdentifierAction runs the drawer item's action as a tap would, without opening
        // the drawer.
        scenario.onActivity(activity -> ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.nav_item_settings, 0));
        idle();
        // clickMenuItem on the activity's shadow dispatches the options item as if it were chosen
        // from the toolbar menu.
        scenario.onActivity(activity -> shadowOf(activity).clickMenuItem(R.id.menu_advanced_settings));
        idle();
        scenario.onActivity(activity -> {
            // The cast fails the test if the current fragment is anything other than the advanced
            // settings screen.
            AdvancedSettingsFragment shown = (AdvancedSettingsFragment) activity.getCurrentFragment();
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            assertEquals(activity.getString(R.string.advanced_settings_title), String.valueOf(toolbar.getTitle()));
            // Both switches must be checked and disabled, so the member sees the choices as on and
            // cannot change them.
            for (int id : new int[]{R.id.advanced_settings_analytics, R.id.advanced_settings_advertising}) {
                SwitchCompat choice = shown.requireView().findViewById(id);
                assertTrue(choice.isChecked());
                assertFalse(choice.isEnabled());
            }
        });
    }
}
