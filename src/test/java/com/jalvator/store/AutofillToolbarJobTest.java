package com.jalvator.store;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.runClock;
import static com.jalvator.start.JobTestSupport.startSocialSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.featureFlag.FeatureFlagManager;
import com.jalvator.fragment.BrowseFragment;
import com.jalvator.region.RegionManager;
import com.jalvator.start.JobTestSupport;
import com.jalvator.tracking.TrackingData;
import com.google.gson.JsonParser;
import com.valvilio.corebase.region.model.USRegion;
import com.valvilio.corebase.utils.RxEventBus;

import net.oneformapp.ProfileStore;
import net.oneformapp.ProfileStore_;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

/**
 * A member with a saved autofill profile shops at a store: in the cash-back browser the autofill toolbar shows once a
 * field of the page is focused, and its tap fills the page's e-mail field from the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class AutofillToolbarJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().withStandIn();
    private ActivityScenario<DrawerActivity> scenario;

    @Test
    public void aFocusedFieldShowsTheToolbarWhoseTapFillsTheEmailFieldFromTheStoredProfile() throws Exception {
        WebView webView = openCheckoutPage(true);
        View toolbar = toolbar();
        assertEquals(View.INVISIBLE, toolbar.getVisibility());

        // the member taps the e-mail field: the keyboard comes up over the lower part of the window (the window keeps
        // its height), and the page's focus listener reports the field through the app's bridge
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(toolbar.getRootView().getHeight() / 2);
        Object bridge = shadowOf(webView).getJavascriptInterface("JalvatorAndroidApp");
        Method focused = bridge.getClass().getMethod("notifyInputFocused", String.class);
        focused.setAccessible(true);
        focused.invoke(bridge, "checkout-email");
        idle();
        assertEquals("the toolbar shows over the keyboard", View.VISIBLE, toolbar.getVisibility());

        tapToolbar();
        ValueCallback<String> page = shadowOf(webView).getLastEvaluatedJavascriptCallback();
        assertNotNull("the toolbar asks the page for its fields", page);
        // the page answers with its one field
        page.onReceiveValue("[{\"id\":\"checkout-email\",\"name\":\"email\",\"autocomplete\":\"email\",\"type\":\"email\"}]");

        String fill = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(fill, fill.contains("f(\"checkout-email\",\"email\",\"shopper@mail.example\")"));
    }

    @Test
    public void whileTheSettingsKeepAutofillOffTheBrowserHandsItNoPage() {
        WebView webView = openCheckoutPage(false);

        tapToolbar();
        assertNull(shadowOf(webView).getLastEvaluatedJavascriptCallback());
    }

    /** A member with a stored profile opens a store's browser, whose checkout page loads; returns its web view. */
    private WebView openCheckoutPage(boolean autofillEnabled) {
        // the US region's settings (saved as the settings fetch saves them: the US flag host is not one of the
        // endpoints a custom environment points at the stand-in)
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US);
        FeatureFlagManager.saveSettings(JsonParser.parseString("{\"autofillEnabled\":" + autofillEnabled + "}")
                .getAsJsonObject(), USRegion.INSTANCE);
        ProfileStore profile = ProfileStore_.getInstance_(ApplicationProvider.getApplicationContext());
        profile.passcode = "2468";
        profile.load();
        profile.setData("PersonalDetails.Email", "shopper@mail.example");
        profile.store();

        startSocialSdk();
        scenario = job.mainScreen();
        StoreModel store = new StoreModel(101L, "Blue Harbor Outfitters");
        store.shoppingUrl = "https://blue-harbor.example/checkout";
        StoreModelManager.setStoreModels(Collections.singletonList(store));
        Bundle args = store.toBundle(new TrackingData(R.string.source_browse));
        RxEventBus.post(new LaunchFragmentEvent(BrowseFragment.class, args, R.string.source_browse));
        runClock(8_000);

        AtomicReference<WebView> webView = new AtomicReference<>();
        scenario.onActivity(activity -> {
            Fragment shown = activity.getCurrentFragment();
            assertTrue(String.valueOf(shown), shown instanceof BrowseFragment);
            webView.set(shown.getView().findViewById(R.id.browse_web_view));
            // the engine tells the page's client
            WebViewClient client = shadowOf(webView.get()).getWebViewClient();
            client.onPageStarted(webView.get(), store.shoppingUrl, null);
            client.onPageFinished(webView.get(), store.shoppingUrl);
        });
        idle();
        return webView.get();
    }

    private View toolbar() {
        AtomicReference<View> toolbar = new AtomicReference<>();
        scenario.onActivity(activity ->
                toolbar.set(activity.getCurrentFragment().getView().findViewById(R.id.fillr_toolbar)));
        return toolbar.get();
    }

    private void tapToolbar() {
        toolbar().performClick();
    }
}
