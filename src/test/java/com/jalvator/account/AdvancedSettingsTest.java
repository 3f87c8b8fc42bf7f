package com.jalvator.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.fragment.AdvancedSettingsFragment;
import com.jalvator.region.RegionManager;
import com.valvilio.corebase.utils.RxEventBus;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The advanced settings that the settings menu opens, on the main screen: the cookie choices come from the
 * application's consent config; a region that asks for no consent shows them on and fixed.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingsTest {

    @Before
    public void subscribeOnTheCallingThread() {
        RxJavaHooks.setOnComputationScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void reset() {
        RxJavaHooks.reset();
    }

    @Test
    public void withoutConsentInTheRegionTheCookieChoicesShowOnAndFixed() {
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US);
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            RxEventBus.post(new LaunchFragmentEvent(0, null, AdvancedSettingsFragment.class));
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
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
}
