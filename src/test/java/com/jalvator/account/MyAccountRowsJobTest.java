package com.jalvator.account;

import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.member;
import static com.jalvator.start.JobTestSupport.signIn;
import static com.jalvator.start.JobTestSupport.tapRow;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.activity.WebviewActivity;
import com.jalvator.feature.myAccount.help.HelpUrlsFeatureConfig;
import com.jalvator.data.UserAccount;
import com.jalvator.fragment.MyJalvatorDetailsFragment;
import com.jalvator.fragment.MyJalvatorFragment;
import com.jalvator.fragment.MyPaymentSettingsFragment;
import com.jalvator.fragment.SecondaryFavoriteStoresFragment;
import com.jalvator.fragment.WebViewFragment;
import com.jalvator.region.RegionManager;
import com.jalvator.start.JobTestSupport;
import com.jalvator.util.StringHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rows of My Account, opened from the main screen's side menu by a signed-in member (in the US unless told): the balance and check rows open
 * the pending and history details (Back from one shows the rows again), the favourites the member's stores on a screen of their own, the payment row how to get paid (in Canada its help page), and each help row the page its label names.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountRowsJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().signedOut();

    private ActivityScenario<DrawerActivity> scenario;

    @After
    public void backToTheUs() {
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US);
    }

    /** My Account of a member signed in in the region, opened from the main screen's side menu. */
    private void myAccountIn(String tenant) {
        RegionManager.setTenantCode(tenant);
        JsonObject member = member("4711", "session-token-1");
        member.addProperty("lifetimeCashBack", 40.75);
        signIn(member);
        scenario = job.mainScreen();
        scenario.onActivity(activity -> ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.nav_item_my_account, 0));
        idleUntil(() -> shown() instanceof MyJalvatorFragment && shown().getView() != null);
    }

    @Test
    public void theBalanceAndCheckRowsOpenThePendingAndHistoryDetails() {
        myAccountIn(RegionManager.TENANT_CODE_US);
        tap("Cash Back Balance");
        assertEquals(MyJalvatorDetailsFragment.JalvatorDetailsMode.PENDING, ((MyJalvatorDetailsFragment) shown()).getMode());
        // Back, as the member presses it, shows My Account's rows again.
        scenario.onActivity(DrawerActivity::onBackPressed);
        idleUntil(() -> shown() instanceof MyJalvatorFragment && shown().getView() != null);
        tap("Big Fat Check");
        assertEquals(MyJalvatorDetailsFragment.JalvatorDetailsMode.HISTORY, ((MyJalvatorDetailsFragment) shown()).getMode());
        String lifetime = StringHelper.formatCurrency(UserAccount.getInstance().getLifetimeCashback(), UserAccount.getInstance().getBalanceCurrencyCode());
        assertTrue(textsOf(shown().requireView()).toString(), textsOf(shown().requireView()).stream().anyMatch(text -> text.endsWith(lifetime)));
    }

    @Test
    public void theFavouritesRowOpensTheMembersStoresWithoutTheDashHeaders() {
        myAccountIn(RegionManager.TENANT_CODE_US);
        tap("Favorite Stores");
        assertTrue(String.valueOf(shown()), shown() instanceof SecondaryFavoriteStoresFragment);
        assertFalse(shown().requireArguments().getBoolean("EXTRA_SHOULD_SHOW_DASH_HEADERS", true));
    }

    @Test
    public void thePaymentRowOpensHowToGetPaid() {
        myAccountIn(RegionManager.TENANT_CODE_US);
        tap("How to Get Paid");
        assertTrue(String.valueOf(shown()), shown() instanceof MyPaymentSettingsFragment);
    }

    @Test
    public void eachHelpRowOpensThePageItsLabelNames() {
        myAccountIn(RegionManager.TENANT_CODE_US);
        opensPage("Payment Questions", HelpUrlsFeatureConfig.INSTANCE.getPaymentQuestionsUrl());
        opensPage("How to Use Jalvator", HelpUrlsFeatureConfig.INSTANCE.getHowToUseUrl(false));
        opensPage("Help Center", HelpUrlsFeatureConfig.INSTANCE.getHelpCenterUrl());
        tap("Cash Back Tracking");
        assertEquals(MyJalvatorDetailsFragment.JalvatorDetailsMode.TRACKING, ((MyJalvatorDetailsFragment) shown()).getMode());
    }

    /** Taps the row: the web screen shows the page; Back shows My Account's rows again. */
    private void opensPage(String row, String page) {
        tap(row);
        assertTrue(String.valueOf(shown()), shown() instanceof WebViewFragment);
        String url = ((WebViewFragment) shown()).getUrl();
        assertTrue(url, url.startsWith(page + "?"));
        scenario.onActivity(DrawerActivity::onBackPressed);
        idleUntil(() -> shown() instanceof MyJalvatorFragment && shown().getView() != null);
    }

    // In Canada the payment row opens the help on getting paid: the main screen has My Account open it in a custom
    // tab, or, with no browser that offers one (as here), in the app's web screen.
    @Test
    public void inCanadaThePaymentRowOpensTheHelpOnGettingPaid() {
        myAccountIn(RegionManager.TENANT_CODE_CA);
        tap(StringHelper.getString(R.string.payment_settings_how_to_get_paid));
        scenario.onActivity(activity -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(HelpUrlsFeatureConfig.INSTANCE.getPaymentSettingsHelpUrl(), next.getStringExtra("url"));
        });
    }

    private Fragment shown() {
        Fragment[] current = new Fragment[1];
        scenario.onActivity(activity -> current[0] = activity.getCurrentFragment());
        return current[0];
    }

    /** Taps My Account's row that shows the text. */
    private void tap(String text) {
        tapRow(shown().requireView().findViewById(R.id.myJalvatorListView), text);
    }
}
