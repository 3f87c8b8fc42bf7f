package com.jalvator.account;

import static com.jalvator.start.JobTestSupport.activity;
import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.test.core.app.ActivityScenario;

import com.google.android.material.navigation.NavigationView;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.data.UserAccount;
import com.jalvator.enums.SettingsItem;
import com.jalvator.fragment.MyJalvatorFragment;
import com.jalvator.fragment.SecondarySettingsFragment;
import com.jalvator.model.SettingsModel;
import com.jalvator.region.RegionManager;
import com.jalvator.start.JobTestSupport;
import com.jalvator.util.SharedPreferencesHelper;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings that My Account's settings entry opens, for a member signed up with the server stand-in: a newsletter
 * switched off, and a US member's payment alerts switched on, are saved with the server and show so again when the
 * settings are reopened; log out clears the member and returns to the onboarding screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().signedOut().withStandIn();

    @Before
    public void signedUpWithTheStandIn() throws Exception {
        // The newsletter row is offered where members sign up by email in the app.
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_CA);
        job.signUpAtStandIn("apis/v2/members/create", "token", "pat@mail.example");
    }

    @After
    public void backToTheUs() {
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US);
    }

    @Test
    public void aNewsletterSwitchedOffStaysOffAfterReopeningSettings() throws Exception {
        assertFalse(switchAndReopen(SettingsItem.EMAIL_SUBSCRIPTIONS, true));
        assertFalse(SharedPreferencesHelper.getPreferences().getBoolean(SettingsItem.EMAIL_SUBSCRIPTIONS.getPreferenceKey(), true));
    }

    // Outside Canada the payment alerts row is the member's alerts subscription as the server keeps it (off, as
    // seeded): switched on, it shows on when the settings are reopened from what the server stored.
    @Test
    public void paymentAlertsSwitchedOnShowOnAfterReopeningSettings() throws Exception {
        // A US member in place of the Canadian one.
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US);
        job.signUpAtStandIn("api/v3/mobile/member", "ebtoken", "ray@mail.example");
        assertTrue(switchAndReopen(SettingsItem.NOTIFICATION_PAYMENT, false));
    }

    @Test
    public void logOutClearsTheMemberAndReturnsToOnboarding() {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        openSettings(scenario);
        scenario.onActivity(activity -> rowTitled(activity, SettingsItem.HELP_LOG_OUT.getTitle()).performClick());
        idle();
        scenario.onActivity(activity -> {
            assertFalse(UserAccount.getInstance().isLoggedIn());
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNotNull(next);
            assertEquals("com.jalvator.activity.TutorialActivity", next.getComponent().getClassName());
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        });
    }

    /**
     * Opens the settings, checks that the row's switch shows the state the server gave, taps it and waits for the
     * server's answer; then drops what the device kept and returns what the reopened settings show from the server.
     */
    private boolean switchAndReopen(SettingsItem item, boolean shown) throws InterruptedException {
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            openSettings(scenario);
            job.api().await(SettingsModel.FetchSubscriptionsEvent.class);
            idle();
            scenario.onActivity(activity -> {
                SwitchCompat row = switchOf(activity, item);
                assertEquals(shown, row.isChecked());
                row.performClick();
            });
            job.api().await(SettingsModel.FetchSubscriptionsEvent.class);
        }
        // What the device kept is dropped: the reopened settings show what the server stored.
        SharedPreferencesHelper.getPreferences().edit().remove(item.getPreferenceKey()).commit();
        boolean[] reopened = new boolean[1];
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            openSettings(scenario);
            job.api().await(SettingsModel.FetchSubscriptionsEvent.class);
            idle();
            scenario.onActivity(activity -> reopened[0] = switchOf(activity, item).isChecked());
        }
        return reopened[0];
    }

    /** My Account, chosen in the main screen's side menu, then the settings entry of its toolbar. */
    private static void openSettings(ActivityScenario<DrawerActivity> scenario) {
        scenario.onActivity(activity -> ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.nav_item_my_account, 0));
        idleUntil(() -> activity(scenario).getCurrentFragment() instanceof MyJalvatorFragment
                && activity(scenario).getCurrentFragment().getView() != null);
        scenario.onActivity(activity -> activity.findViewById(R.id.settingsMenuTextView).performClick());
        idle();
    }

    private static SwitchCompat switchOf(DrawerActivity activity, SettingsItem item) {
        assertTrue(activity.getCurrentFragment() instanceof SecondarySettingsFragment);
        return find(rowTitled(activity, item.getTitle()), SwitchCompat.class, null);
    }

    private static View rowTitled(DrawerActivity activity, String title) {
        ListView list = activity.getCurrentFragment().requireView().findViewById(R.id.settingsListView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), TextView.class, title) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The first view of the type under root (with the text, when one is given). */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && !(root instanceof SwitchCompat && text != null)
                && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
