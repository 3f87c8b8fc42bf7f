/*
 * Walks a member through My Account's autofill row in the US tenant, with the autofill flag saved
 * as on and the onboarding-seen key removed, and checks each screen the taps lead to. The shown
 * helper reads the activity's current fragment through the scenario. The tap helper finds a row by
 * its text in My Account's list. The last step starts an activity instead of swapping a fragment,
 * so it is checked through the intent that Robolectric's shadow recorded.
 */
package com.jalvator.store;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.member;
import static com.jalvator.start.JobTestSupport.signIn;
import static com.jalvator.start.JobTestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonParser;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.feature.purchase.autofill.page.onboarding.AutofillProfileOnboardingFragment;
import com.jalvator.feature.purchase.autofill.page.root.AutofillProfileRootFragment;
import com.jalvator.featureFlag.FeatureFlagManager;
import com.jalvator.fragment.MyJalvatorFragment;
import com.jalvator.region.RegionManager;
import com.jalvator.start.JobTestSupport;
import com.jalvator.util.SharedPreferencesHelper;
import com.quatalor.embedded.browsersdk.activity.FESDKMainActivity;
import com.valvilio.corebase.region.model.USRegion;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My Account's autofill row, the first time: it opens the autofill onboarding, whose button opens the autofill
 * profile, and the profile's edit entry opens the autofill SDK's profile screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountAutofillRowJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().signedOut();

    @Test
    public void theAutofillRowOpensTheOnboardingThenTheProfile() {
        // The tenant, the saved flag and the removed preference key are all set before signing in
        // and opening the main screen, so the screens read them from their first start.
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US);
        FeatureFlagManager.saveSettings(JsonParser.parseString("{\"autofillEnabled\":true}").getAsJsonObject(),
                USRegion.INSTANCE);
        // With the key removed, the onboarding counts as unseen. That gives the first-time path
        // this test covers, whatever the preferences held before.
        SharedPreferencesHelper.getPreferences().edit().remove(AutofillProfileOnboardingFragment.KEY_SEEN_ONBOARDING).commit();
        signIn(member("4712", "session-token-2"));
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        // This goes through the drawer menu's performIdentifierAction, the path a tap on the menu
        // item takes, rather than building the fragment directly.
        scenario.onActivity(activity -> ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.nav_item_my_account, 0));
        // Both conditions are needed because tap calls requireView, which throws while the
        // fragment's view has not yet been created.
        idleUntil(() -> shown(scenario) instanceof MyJalvatorFragment && shown(scenario).getView() != null);

        tap(shown(scenario), "Autofill Profile");
        // The message is the shown fragment's string form, so a failure names the screen that was
        // actually on top.
        assertTrue(String.valueOf(shown(scenario)), shown(scenario) instanceof AutofillProfileOnboardingFragment);

        shown(scenario).requireView().findViewById(R.id.autofill_profile_onboarding_continue).performClick();
        idle();
        assertTrue(String.valueOf(shown(scenario)), shown(scenario) instanceof AutofillProfileRootFragment);

        // The edit entry leaves the app's fragments for another activity, so the fragment checks
        // stop here.
        shown(scenario).requireView().findViewById(R.id.autofill_profile_edit).performClick();
        // A one-element array carries the intent out of the lambda, because a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        scenario.onActivity(activity -> next[0] = shadowOf(activity).getNextStartedActivity());
        assertEquals(FESDKMainActivity.class.getName(), next[0].getComponent().getClassName());
        // getBooleanExtra falls back to false, so this fails both when the extra is missing and
        // when it is false.
        assertTrue(next[0].getBooleanExtra(FESDKMainActivity.EXTRA_LOAD_PROFILE, false));
    }

    private static Fragment shown(ActivityScenario<DrawerActivity> scenario) {
        Fragment[] current = new Fragment[1];
        // The lambda runs against the scenario's activity before onActivity returns, so the array
        // holds its current fragment when it is read below.
        scenario.onActivity(activity -> current[0] = activity.getCurrentFragment());
        return current[0];
    }

    /** Taps My Account's row that shows the text. */
    private static void tap(Fragment myAccount, String text) {
        tapRow(myAccount.requireView().findViewById(R.id.myJalvatorListView), text);
    }
}
