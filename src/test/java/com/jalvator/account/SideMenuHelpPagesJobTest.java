package com.jalvator.account;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.member;
import static com.jalvator.start.JobTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ActivityScenario;

import com.google.android.material.navigation.NavigationView;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.fragment.AdvertisingDisclosureFragment;
import com.jalvator.fragment.HelpCenterFragment;
import com.jalvator.region.RegionManager;
import com.jalvator.start.JobTestSupport;
import com.jalvator.util.JalvatorHelpManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The web pages of the main screen's side menu, for a signed-in member: Help opens the help center's landing page (in the US and in Canada),
 * Advertising Disclosure the region's disclosure page, each loaded in the screen's web view under its title.
 */
@RunWith(RobolectricTestRunner.class)
public class SideMenuHelpPagesJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().signedOut();

    @After
    public void backToTheUs() {
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US);
    }

    @Test
    public void helpOpensTheHelpCentersLandingPage() {
        loaded(RegionManager.TENANT_CODE_US, R.id.nav_item_help_logged_in, HelpCenterFragment.class, "Help Center",
                JalvatorHelpManager.getInstance().getLocalizedHelpUrl(), "/help");
    }

    // The CA help site's base URL ends with the slash that the landing page's path starts with.
    @Test
    public void inCanadaHelpOpensTheHelpCentersLandingPage() {
        loaded(RegionManager.TENANT_CODE_CA, R.id.nav_item_help_logged_in, HelpCenterFragment.class, "Help Center",
                "https://www.shop-ca.example/help", "/help");
    }

    @Test
    public void advertisingDisclosureOpensTheRegionsDisclosurePage() {
        loaded(RegionManager.TENANT_CODE_US, R.id.nav_item_advertising_disclosure, AdvertisingDisclosureFragment.class, "Advertising Disclosure",
                JalvatorHelpManager.getInstance().getAdvertisingDisclosureUrl(), "/help/advertising-disclosure");
    }

    /**
     * In the tenant's region, taps the side menu's item; the screen shown is of the type, under the title, its web view loading the page (at
     * the path on the help site).
     */
    private void loaded(String tenant, int item, Class<?> screen, String title, String page, String path) {
        RegionManager.setTenantCode(tenant);
        signIn(member("4711", "session-token-1"));
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        scenario.onActivity(activity -> ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(item, 0));
        idle();
        scenario.onActivity(activity -> {
            assertEquals(screen, activity.getCurrentFragment().getClass());
            assertEquals(title, String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle()));
            WebView web = activity.getCurrentFragment().requireView().findViewById(R.id.webView);
            String url = shadowOf(web).getLastLoadedUrl();
            assertTrue(url, url != null && url.startsWith(page + "?"));
            assertEquals(url, path, Uri.parse(url).getPath());
        });
    }
}
