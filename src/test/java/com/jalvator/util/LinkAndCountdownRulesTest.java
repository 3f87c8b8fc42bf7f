/*
 * Pins how DeepLinkingHelper turns a link into an Intent for DrawerActivity. A web URL opens
 * WebViewFragment with the URL as an argument, and an app link's path picks a fragment, a home
 * pager index event, or the link as data. Only an outside link adds FLAG_ACTIVITY_NEW_TASK. It
 * also pins how CountdownHelper splits a remaining time in milliseconds into days, total hours,
 * minutes and seconds.
 */
package com.jalvator.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.jalvator.activity.DrawerActivity;
import com.jalvator.fragment.MyJalvatorDetailsFragment;
import com.jalvator.fragment.WebViewFragment;
import com.jalvator.presenter.DashPresenter;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that opening a link and counting a campaign down rest on. */
@RunWith(RobolectricTestRunner.class)
public class LinkAndCountdownRulesTest {

    /**
     * Robolectric's application context, used to build every Intent.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void aWebLinkOpensTheWebScreenAndAnAppLinkTheMainScreenWithTheLink() {
        // The source 7 is carried as EXTRA_SOURCE; false marks the link as opened from inside the
        // app.
        Intent web = DeepLinkingHelper.getDeepLinkIntent(context, "https://shop.example/deals", false, 7, 1L);
        assertEquals(DrawerActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(WebViewFragment.class, web.getSerializableExtra(DrawerActivity.EXTRA_FRAGMENT_TO_LAUNCH));
        Bundle args = web.getBundleExtra(DrawerActivity.EXTRA_FRAGMENT_TO_LAUNCH_ARGS);
        assertEquals("https://shop.example/deals", args.getString(WebViewFragment.ARG_URL));
        assertEquals(7, web.getIntExtra(DeepLinkingHelper.EXTRA_SOURCE, 0));
        // A link from inside the app gets no new-task flag.
        assertEquals(0, web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // a page named by an app link's "url" parameter; a link from outside starts its own task
        Intent page = DeepLinkingHelper.getDeepLinkIntent(context, "jalvator://wb?url=https%3A%2F%2Fshop.example%2Fhelp", true, 0, 1L);
        assertEquals("https://shop.example/help",
                page.getBundleExtra(DrawerActivity.EXTRA_FRAGMENT_TO_LAUNCH_ARGS).getString(WebViewFragment.ARG_URL));
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // pending cash back opens its details; a home tab is the home pager's page
        Intent pending = DeepLinkingHelper.getDeepLinkIntent(context, "jalvator://cp", false, 0, 1L);
        assertEquals(MyJalvatorDetailsFragment.class, pending.getSerializableExtra(DrawerActivity.EXTRA_FRAGMENT_TO_LAUNCH));
        assertEquals(MyJalvatorDetailsFragment.JalvatorDetailsMode.PENDING, pending.getBundleExtra(DrawerActivity.EXTRA_FRAGMENT_TO_LAUNCH_ARGS)
                .getSerializable(MyJalvatorDetailsFragment.KEY_MODE));
        Intent campaign = DeepLinkingHelper.getPromoIntent(context, 2, null, false);
        // The promo intent carries an event that sets the home pager to index 2.
        assertEquals(2, ((DashPresenter.SetViewPagerIndexEvent) campaign.getSerializableExtra(DrawerActivity.EXTRA_EVENT_TO_POST)).getPageIndex());
        // a tab number too long to be a page opens the first page
        Intent tab = DeepLinkingHelper.getDeepLinkIntent(context, "jalvator://hd?tab=99999999999", false, 0, 1L);
        assertEquals(0, ((DashPresenter.SetViewPagerIndexEvent) tab.getSerializableExtra(DrawerActivity.EXTRA_EVENT_TO_POST)).getPageIndex());

        // a destination without a screen here: the main screen, with the link as its data
        Intent other = DeepLinkingHelper.getDeepLinkIntent(context, "jalvator://clo", false, 0, 1L);
        assertNull(other.getSerializableExtra(DrawerActivity.EXTRA_FRAGMENT_TO_LAUNCH));
        // The link itself becomes the Intent's data, for the main screen to read.
        assertEquals("jalvator://clo", other.getDataString());

        // A null link yields no Intent.
        assertNull(DeepLinkingHelper.getDeepLinkIntent(context, (String) null, false, 0, 1L));
        // The "ids" value is split at commas and trimmed; "x" isn't a number and is skipped.
        assertEquals(Arrays.asList(12L, 34L), DeepLinkingHelper.getLongList(Collections.singletonMap("ids", "12, x, 34"), "ids"));
    }

    @Test
    public void aCountdownSplitsTheRemainingTimeAndAPastTimeCountsAsNone() {
        // 2 d 3 h 4 min 5 s = 172,800,000 + 10,800,000 + 240,000 + 5,000 = 183,845,000 ms.
        long time = 2 * 86_400_000L + 3 * 3_600_000L + 4 * 60_000L + 5_000L;
        assertEquals(2, CountdownHelper.getDays(time));
        // Hours are counted in total, not as a remainder of the days: 2 × 24 + 3 = 51. Minutes and
        // seconds are remainders.
        assertEquals(51, CountdownHelper.getHours(time));
        assertEquals(4, CountdownHelper.getMinutes(time));
        assertEquals(5, CountdownHelper.getSeconds(time));
        // A negative or past time counts as zero.
        assertEquals(0, CountdownHelper.getHours(-time));
        assertEquals(0, CountdownHelper.getSeconds(-1L));
    }
}
