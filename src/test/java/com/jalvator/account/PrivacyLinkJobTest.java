/*
 * Signs in a US member, opens My Account on the main screen and finds the row whose texts include
 * the privacy label. It clicks that row's clickable view and checks that a web view fragment opens
 * on the do-not-sell help path, with the label as its title.
 */
package com.jalvator.account;

import static com.jalvator.start.JobTestSupport.activity;
import static com.jalvator.start.JobTestSupport.clickable;
import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.member;
import static com.jalvator.start.JobTestSupport.open;
import static com.jalvator.start.JobTestSupport.signIn;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.fragment.MyJalvatorFragment;
import com.jalvator.fragment.WebViewFragment;
import com.jalvator.region.RegionManager;
import com.jalvator.start.JobTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A US member taps My Account's privacy entry: the "Do Not Sell" page of the privacy law opens in the web view. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyLinkJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().signedOut();

    @Test
    public void myAccountsPrivacyEntryOpensTheDoNotSellPage() {
        // The tenant is set before sign-in and before the screen launches; the privacy row is
        // expected only for the US.
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US);
        signIn(member("4711", "session-token-1"));
        DrawerActivity activity = activity(job.mainScreen());
        open(MyJalvatorFragment.class, null);
        idleUntil(() -> activity.getCurrentFragment() instanceof MyJalvatorFragment && activity.getCurrentFragment().getView() != null);

        ListView list = activity.getCurrentFragment().requireView().findViewById(R.id.myJalvatorListView);
        View privacy = null;
        // The loop stops at the first row that carries the label. Rows are built fresh from the
        // adapter, and the click goes to the view that clickable(row) returns rather than to the
        // row itself.
        for (int i = 0; i < list.getAdapter().getCount() && privacy == null; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (textsOf(row).contains("Do Not Sell My Personal Information")) {
                privacy = clickable(row);
            }
        }
        // A failed search fails here with a plain message rather than with a NullPointerException
        // on the click.
        assertTrue("no privacy entry", privacy != null);
        privacy.performClick();
        idle();

        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof WebViewFragment);
        WebViewFragment page = (WebViewFragment) activity.getCurrentFragment();
        // Only the end of the path is checked, so the test does not depend on the help host.
        assertTrue(page.getUrl(), page.getUrl().endsWith("/help/do-not-sell-my-info"));
        assertEquals("Do Not Sell My Personal Information", page.getArguments().getString(WebViewFragment.ARG_TITLE));
    }
}
