package com.jalvator.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.test.core.app.ActivityScenario;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.data.UserAccount;
import com.jalvator.enums.SettingsItem;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.fragment.MyJalvatorFragment;
import com.jalvator.fragment.SecondarySettingsFragment;
import com.jalvator.model.SettingsModel;
import com.jalvator.net.ApiStandIn;
import com.jalvator.presenter.MyJalvatorPresenter;
import com.jalvator.region.RegionManager;
import com.jalvator.util.SharedPreferencesHelper;
import com.valvilio.corebase.utils.RxEventBus;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The settings that My Account's settings entry opens, for a member signed up with the server stand-in: a newsletter
 * switched off is saved with the server and shows off again when the settings are reopened; log out clears the member
 * and returns to the onboarding screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private ApiStandIn standIn;

    @Before
    public void signedUpWithTheStandIn() throws Exception {
        RxJavaHooks.setOnComputationScheduler(scheduler -> Schedulers.immediate());
        // The newsletter row is offered where members sign up by email in the app.
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_CA);
        UserAccount.refreshAccount();
        UserAccount.getInstance().signOut(false);
        standIn = new ApiStandIn();
        String url = standIn.server.baseUrl();
        Request signUp = new Request.Builder().url(url + "apis/v2/members/create")
                .post(RequestBody.create("{\"emailAddress\":\"pat@mail.example\",\"password\":\"Sunflower-Meadow-77\"}",
                        MediaType.get("application/json"))).build();
        try (Response answer = new OkHttpClient().newCall(signUp).execute()) {
            JsonObject member = JsonParser.parseString(answer.body().string()).getAsJsonObject();
            member.addProperty("token", answer.header("token"));
            new UserAccount(member).save();
        }
    }

    @After
    public void reset() throws Exception {
        UserAccount.getInstance().signOut(false);
        standIn.close();
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US);
        RxJavaHooks.reset();
    }

    @Test
    public void aNewsletterSwitchedOffStaysOffAfterReopeningSettings() throws Exception {
        String key = SettingsItem.EMAIL_SUBSCRIPTIONS.getPreferenceKey();
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            openSettings();
            standIn.await(SettingsModel.FetchSubscriptionsEvent.class);
            idle();
            scenario.onActivity(activity -> {
                SwitchCompat newsletter = newsletterSwitch(activity);
                assertTrue(newsletter.isChecked());
                newsletter.performClick();
            });
            standIn.await(SettingsModel.FetchSubscriptionsEvent.class);
        }
        // What the device kept is dropped: the reopened settings show what the server stored.
        SharedPreferencesHelper.getPreferences().edit().remove(key).commit();
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            openSettings();
            standIn.await(SettingsModel.FetchSubscriptionsEvent.class);
            idle();
            scenario.onActivity(activity -> assertFalse(newsletterSwitch(activity).isChecked()));
        }
        assertFalse(SharedPreferencesHelper.getPreferences().getBoolean(key, true));
    }

    @Test
    public void logOutClearsTheMemberAndReturnsToOnboarding() {
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            openSettings();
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
    }

    /** My Account, then the settings entry of its toolbar. */
    private static void openSettings() {
        RxEventBus.post(new LaunchFragmentEvent(0, null, MyJalvatorFragment.class));
        idle();
        RxEventBus.post(new MyJalvatorPresenter.SettingsMenuClickedEvent());
        idle();
    }

    private static SwitchCompat newsletterSwitch(DrawerActivity activity) {
        assertTrue(activity.getCurrentFragment() instanceof SecondarySettingsFragment);
        return find(rowTitled(activity, SettingsItem.EMAIL_SUBSCRIPTIONS.getTitle()), SwitchCompat.class, null);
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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
}
