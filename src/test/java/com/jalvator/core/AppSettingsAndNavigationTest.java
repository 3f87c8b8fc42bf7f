/*
 * Checks four app behaviours under the rule's calling-thread setup. A sunset version state applied
 * through app settings switches the main screen to the sunset screen and is remembered for the
 * next launch. Saved certificate pins keep only entries with a host and an unexpired date. A
 * side-menu item opens its screen with its arguments, and a RAT event builder survives a parcel
 * round trip. Settings objects are built from JSON strings by Gson, shaped as a response would be.
 */
package com.jalvator.core;

import static com.jalvator.start.JobTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.view.Menu;

import androidx.test.core.app.ActivityScenario;

import com.google.gson.Gson;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.api.responses.AppSettingsResponse;
import com.jalvator.api.responses.AppSettingsResponseUS;
import com.jalvator.fragment.AppSunsetFragment;
import com.jalvator.fragment.HelpCenterFragment;
import com.jalvator.util.AppSettingsHelper;
import com.jalvator.util.RATEvent;
import com.jalvator.util.SharedPreferencesHelper;

import com.jalvator.start.JobTestSupport;

import java.util.Collections;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app settings the main screen acts on (a sunset version, the certificate pins), the side menu's
 * routes and the RAT event a store page hands to the shopping browser.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsAndNavigationTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread();

    @Test
    public void aSunsetVersionOpensTheSunsetScreenOnceAndAgainAtTheNextStart() {
        // try-with-resources closes this first screen before job.mainScreen() starts a fresh one.
        // The second check therefore sees only what was stored, not the first activity's state.
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            AppSettingsHelper.applyAppSettings(settings("{\"versionControlState\":\"sunset\"}", AppSettingsResponse.class));
            // Runs queued main-looper work so the screen change is done before it is checked.
            idle();
            scenario.onActivity(activity -> assertTrue(activity.getCurrentFragment() instanceof AppSunsetFragment));
            assertTrue(SharedPreferencesHelper.isAppSunset());
        }
        // A new launch with no settings applied must still show the sunset screen, which it can
        // only get from the stored flag.
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        idle();
        scenario.onActivity(activity -> assertTrue(activity.getCurrentFragment() instanceof AppSunsetFragment));
    }

    @Test
    public void onlyPinsForAHostThatHaveNotExpiredAreKeptAndNoneValidClearsThem() {
        // One day ahead, so this pin is unexpired whenever the test runs. An expiration of 1000
        // lies far in the past whether read as seconds or milliseconds.
        long future = System.currentTimeMillis() + 86_400_000L;
        AppSettingsHelper.saveAppSettings(settings("{\"rCert\":["
                + "{\"host\":\"api.example.test\",\"pin\":\"sha256/valid\",\"expiration\":" + future + "},"
                + "{\"host\":\"api.example.test\",\"pin\":\"sha256/expired\",\"expiration\":1000},"
                + "{\"host\":\"\",\"pin\":\"sha256/nohost\",\"expiration\":0}]}", AppSettingsResponseUS.class));
        // Of the three entries, only the one with a host and a future expiration survives. The
        // expired pin and the host-less pin are both dropped.
        assertEquals(new HashSet<>(Collections.singletonList("sha256/valid")), SharedPreferencesHelper.getPinnedCertificates());

        // This save holds only an expired pin and leaves the set empty, so saving replaces the
        // earlier pins rather than adding to them.
        AppSettingsHelper.saveAppSettings(settings("{\"rCert\":[{\"host\":\"api.example.test\",\"pin\":\"sha256/old\",\"expiration\":1000}]}",
                AppSettingsResponseUS.class));
        assertTrue(SharedPreferencesHelper.getPinnedCertificates().isEmpty());
    }

    @Test
    public void aSideMenuItemOfANavigationItemOpensItsScreenWithItsArguments() {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        scenario.onActivity(activity -> {
            Menu menu = ((com.google.android.material.navigation.NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
            menu.performIdentifierAction(R.id.nav_item_help_logged_in, 0);
        });
        // Lets the menu's screen change finish before the current fragment is read.
        idle();
        scenario.onActivity(activity -> {
            assertTrue(activity.getCurrentFragment() instanceof HelpCenterFragment);
            Bundle args = activity.getCurrentFragment().getArguments();
            assertTrue(args.getString("url").contains(activity.getString(R.string.HELP_LANDING_PAGE)));
            assertTrue(args.getBoolean("EXTRA_ENABLE_LOCAL_STORAGE"));
        });
    }

    @Test
    public void aParcelledRatEventBuilderKeepsItsPageAndItsRatParameters() {
        RATEvent.Builder builder = new RATEvent.Builder(RATEvent.EventType.PAGE_VIEW, RATEvent.PageName.STORE, RATEvent.PageType.SHOP_ITEM);
        builder.setRatings(new Float[]{4.5f, null});
        builder.setLoginState(2);
        builder.setPageIndex(0);
        builder.setShopId("us_12");
        builder.setItemIds(new String[]{"us_12"});
        builder.setAndOr(RATEvent.AndOr.AND);

        // The builder is written into the parcel and the read position is rewound to 0. A new
        // builder is then rebuilt from the same bytes; without the rewind, reading would start
        // past the written data.
        Parcel parcel = Parcel.obtain();
        builder.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        RATEvent event = RATEvent.Builder.CREATOR.createFromParcel(parcel).build();
        parcel.recycle();

        assertEquals(RATEvent.EventType.PAGE_VIEW, event.getEventType());
        assertEquals(RATEvent.PageName.STORE, event.getPageName());
        assertEquals(RATEvent.PageType.SHOP_ITEM, event.getPageType());
        assertEquals(4.5f, event.getRatings()[0], 0f);
        // A null slot inside the ratings array must come back null, not 0.
        assertNull(event.getRatings()[1]);
        assertEquals(2, event.getLoginState());
        assertEquals(Integer.valueOf(0), event.getPageIndex());
        // The result count was never set, so it returns null, showing that unset boxed fields stay
        // unset through the parcel.
        assertNull(event.getResultCount());
        assertEquals("us_12", event.getShopId());
        assertEquals("us_12", event.getItemId()[0]);
        assertEquals(RATEvent.AndOr.AND, event.getAndOr());
        assertNull(event.getSearchQuery());
    }

    /**
     * Gson fills only the fields present in the JSON, so each test sets just the settings it
     * checks.
     */
    private static <T> T settings(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
