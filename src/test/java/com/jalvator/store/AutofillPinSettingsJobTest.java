/*
 * Each test starts from a process-wide profile store that has just been emptied and then saved
 * with one e-mail field under PIN 2468, with the passcode preference switched on. After each test,
 * the store is emptied again and any keypad screen that was built is torn down. Both tests reach
 * the PIN settings through the main screen and drive its menu list by row title. The list is
 * measured and laid out by hand before every read or tap. PIN entry taps the SDK keypad one digit
 * at a time, then advances the clock by a second so the keypad handles the entry.
 */
package com.jalvator.store;

import static com.jalvator.start.JobTestSupport.activity;
import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.open;
import static com.jalvator.start.JobTestSupport.runClock;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.feature.purchase.autofill.page.root.AutofillProfileRootFragment;
import com.jalvator.start.JobTestSupport;
import com.quatalor.core.utilities.AppPreferenceStore;
import com.quatalor.embedded.browsersdk.activity.FESDKMainActivity;
import com.quatalor.embedded.profile.FEMainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.oneformapp.ProfileStore;
import net.oneformapp.ProfileStore_;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A member with an autofill profile opens its PIN settings from My Account's autofill page: changing the PIN there
 * leaves the profile opened by the new PIN; forgetting it clears the profile, and the settings then offer a new PIN.
 */
@RunWith(RobolectricTestRunner.class)
public class AutofillPinSettingsJobTest {

    /**
     * Profile key of the one field the tests write and read back.
     */
    private static final String EMAIL = "PersonalDetails.Email";

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread();
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Set only by the PIN-change test; the teardown destroys it only when non-null.
     */
    private ActivityController<FESDKMainActivity> pad;

    @Before
    public void memberWithAProfile() throws Exception {
        // the profile library keeps one store for the process: start from an empty one
        ProfileStore_.getInstance_(context).clear(new AppPreferenceStore(context));
        ProfileStore profile = ProfileStore_.getInstance_(context);
        // The passcode is set before load and store, so the profile written here is the one that
        // PIN 2468 opens.
        profile.passcode = "2468";
        profile.load();
        profile.setData(EMAIL, "shopper@mail.example");
        profile.store();
        new AppPreferenceStore(context).storePasscodePrefs(true);
    }

    @After
    public void noProfileLeft() throws Exception {
        if (pad != null) {
            pad.pause().stop().destroy();
        }
        // The store lives for the whole process, so clearing it keeps this profile out of later
        // tests.
        ProfileStore_.getInstance_(context).clear(new AppPreferenceStore(context));
    }

    @Test
    public void aChangedPinOpensTheProfile() {
        FEMainActivity settings = openPinSettings();
        assertEquals(Arrays.asList("Change Autofill PIN", "Forgot Autofill PIN", "Ask for PIN every time"), rows(settings));

        tapRow(settings, "Change Autofill PIN");
        Intent change = shadowOf(settings).getNextStartedActivity();
        assertEquals(FESDKMainActivity.class.getName(), change.getComponent().getClassName());
        // Not made visible: the SDK's screen sets its panel's layout again on every layout pass, which a looper run
        // to idle would never leave.
        pad = Robolectric.buildActivity(FESDKMainActivity.class, change).create().start().resume();
        // Three entries in order: the current PIN, the new PIN, then the new PIN again as
        // confirmation.
        enter(pad.get(), "2468");
        enter(pad.get(), "1357");
        enter(pad.get(), "1357");
        // The keypad screen must finish on its own with RESULT_OK once the confirmation matches.
        assertTrue(pad.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pad.get()).getResultCode());

        ProfileStore profile = ProfileStore_.getInstance_(context);
        // The store is reopened with the passcode derived from the new PIN; reading back the same
        // e-mail shows the saved data followed the PIN change.
        profile.softClear();
        profile.passcode = profile.getPinWithOffset("1357");
        profile.load();
        assertEquals("shopper@mail.example", profile.getData(EMAIL));
    }

    @Test
    public void forgettingThePinClearsTheProfileAndOffersANewPin() {
        FEMainActivity settings = openPinSettings();

        tapRow(settings, "Forgot Autofill PIN");
        // Clearing asks for confirmation in a dialog, whose positive button is tapped next.
        settings.findViewById(R.id.btnClearProfile).performClick();
        idle();
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // a new, empty profile, opened by the PIN the SDK keeps
        ProfileStore profile = ProfileStore_.getInstance_(context);
        assertTrue(profile.loadStoredPin());
        assertNull(profile.getData(EMAIL));

        // A second dialog follows the clear; accepting it leaves the menu with a single row,
        // "Create PIN".
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Collections.singletonList("Create PIN"), rows(settings));
    }

    /** The main screen, My Account's autofill page, and its PIN settings entry. */
    private FEMainActivity openPinSettings() {
        DrawerActivity main = activity(job.mainScreen());
        open(AutofillProfileRootFragment.class, null);
        // The PIN entry starts the settings screen by intent; the intent is caught from the main
        // activity and started through the rule.
        main.getCurrentFragment().requireView().findViewById(R.id.autofill_profile_change_pin).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        FEMainActivity settings = job.start(FEMainActivity.class, next);
        idle();
        return settings;
    }

    /**
     * Exact 1080×1920 specs give the list a size and lay out its rows, since nothing lays out this
     * activity for the test; only rows that fit in that height become children.
     */
    private static RecyclerView list(Activity settings) {
        RecyclerView list = settings.findViewById(R.id.id_menu_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static List<String> rows(Activity settings) {
        RecyclerView list = list(settings);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first text of a row is taken as its title; a row with no text would throw here.
            titles.add(textsOf(list.getChildAt(i)).get(0));
        }
        return titles;
    }

    private static void tapRow(Activity settings, String title) {
        RecyclerView list = list(settings);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textsOf(list.getChildAt(i)).contains(title)) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        // Fails the test when no laid-out row shows the title.
        throw new AssertionError("no row " + title);
    }

    private static View button(int which) {
        // Acts on whichever dialog opened last, so it must be called right after the tap that
        // opens the wanted dialog.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which);
    }

    /** Taps the PIN on the SDK's keypad. */
    private static void enter(Activity pad, String pin) {
        int[] keys = {R.id.keypadButton0, R.id.keypadButton1, R.id.keypadButton2, R.id.keypadButton3,
                R.id.keypadButton4, R.id.keypadButton5, R.id.keypadButton6, R.id.keypadButton7, R.id.keypadButton8,
                R.id.keypadButton9};
        for (char digit : pin.toCharArray()) {
            // Subtracting '0' turns a digit character into its keypad index, e.g. '7' gives
            // keys[7].
            pad.findViewById(keys[digit - '0']).performClick();
        }
        runClock(1_000);
    }
}
