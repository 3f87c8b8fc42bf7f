package com.jalvator.account;

import static com.jalvator.start.JobTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ActivityScenario;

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
 * The advanced settings that the settings menu opens, on the main screen: the cookie choices come from the
 * application's consent config; a region that asks for no consent shows them on and fixed.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingsTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread();

    @Test
    public void withoutConsentInTheRegionTheCookieChoicesShowOnAndFixed() {
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US);
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        open(AdvancedSettingsFragment.class, null);
        scenario.onActivity(activity -> {
            AdvancedSettingsFragment shown = (AdvancedSettingsFragment) activity.getCurrentFragment();
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            assertEquals(activity.getString(R.string.advanced_settings_title), String.valueOf(toolbar.getTitle()));
            for (int id : new int[]{R.id.advanced_settings_analytics, R.id.advanced_settings_advertising}) {
                SwitchCompat choice = shown.requireView().findViewById(id);
                assertTrue(choice.isChecked());
                assertFalse(choice.isEnabled());
            }
        });
    }
}
