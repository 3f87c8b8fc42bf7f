package com.jalvator.account;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.member;
import static com.jalvator.start.JobTestSupport.signIn;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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
import com.valvilio.corebase.region.model.USRegion;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My Account's autofill row, where the region's settings switch autofill on: the first time it opens what autofill
 * does; going on from there opens the member's profile, and from then on the row opens the profile itself.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountAutofillRowJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().signedOut();

    private ActivityScenario<DrawerActivity> scenario;

    @Test
    public void theFirstVisitShowsWhatAutofillDoesThenTheRowOpensTheProfile() {
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US);
        FeatureFlagManager.saveSettings(JsonParser.parseString("{\"autofillEnabled\":true}").getAsJsonObject(), USRegion.INSTANCE);
        signIn(member("4711", "session-token-1"));
        scenario = job.mainScreen();

        openMyAccount();
        tap("Autofill Profile");
        assertEquals(AutofillProfileOnboardingFragment.class, shown().getClass());
        shown().requireView().findViewById(R.id.autofill_profile_onboarding_continue).performClick();
        idle();
        assertEquals(AutofillProfileRootFragment.class, shown().getClass());

        openMyAccount();
        tap("Autofill Profile");
        assertEquals(AutofillProfileRootFragment.class, shown().getClass());
    }

    private void openMyAccount() {
        scenario.onActivity(activity -> ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.nav_item_my_account, 0));
        idleUntil(() -> shown() instanceof MyJalvatorFragment && shown().getView() != null);
    }

    private Fragment shown() {
        Fragment[] current = new Fragment[1];
        scenario.onActivity(activity -> current[0] = activity.getCurrentFragment());
        return current[0];
    }

    /** Taps My Account's row that shows the text. */
    private void tap(String text) {
        ListView list = shown().requireView().findViewById(R.id.myJalvatorListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (textsOf(row).contains(text)) {
                clickable(row).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The view under root that takes the tap. */
    private static View clickable(View root) {
        if (root.hasOnClickListeners()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickable(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
