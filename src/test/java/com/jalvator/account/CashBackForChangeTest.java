package com.jalvator.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;
import androidx.test.core.app.ActivityScenario;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.api.EndpointManager;
import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.data.UserAccount;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.feature.myAccount.cashbackForChange.CashbackForChangeFeatureConfig;
import com.jalvator.fragment.CashBackForChangeFragment;
import com.jalvator.util.SharedPreferencesHelper;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.concurrent.Callable;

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

import stubserver.ApiServer;

/**
 * Cash Back for Change against the server stand-in: the screen shows the member's donation switch as
 * the service holds it, and a tap on the switch is stored there.
 */
@RunWith(RobolectricTestRunner.class)
public class CashBackForChangeTest {

    private ApiServer server;

    @Before
    public void signedInAgainstTheStandIn() throws Exception {
        UserAccount.refreshAccount();
        UserAccount.getInstance().signOut(false);
        server = ApiServer.start();
        String url = server.baseUrl();
        SharedPreferencesHelper.setEndpoint(EndpointManager.CUSTOM);
        SharedPreferencesHelper.saveCustomEndpoints(url, url, url, url, url, url, url);
        JalvatorUpdatedApis.clearCache();
        CashbackForChangeFeatureConfig.Companion.getInstance().clearCache();
        Request signUp = new Request.Builder().url(url + "api/v3/mobile/member")
                .post(RequestBody.create("{\"emailAddress\":\"gil@mail.example\",\"password\":\"Sunflower-Meadow-77\"}",
                        MediaType.get("application/json"))).build();
        try (Response answer = new OkHttpClient().newCall(signUp).execute()) {
            JsonObject member = JsonParser.parseString(answer.body().string()).getAsJsonObject();
            member.addProperty("ebtoken", answer.header("ebtoken"));
            new UserAccount(member).save();
        }
    }

    @After
    public void stopTheStandIn() {
        UserAccount.getInstance().signOut(false);
        server.close();
        JalvatorUpdatedApis.clearCache();
        CashbackForChangeFeatureConfig.Companion.getInstance().clearCache();
    }

    @Test
    public void theDonationSwitchIsStoredAndShownOnReopening() throws Exception {
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            RxEventBus.post(new LaunchFragmentEvent(0, null, CashBackForChangeFragment.class));
            await(() -> find(scenario) != null);
            assertFalse(find(scenario).isChecked());
            scenario.onActivity(activity -> find(scenario).performClick());
            await(() -> serverSays(scenario));
        }
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            RxEventBus.post(new LaunchFragmentEvent(0, null, CashBackForChangeFragment.class));
            await(() -> find(scenario) != null && find(scenario).isChecked());
            assertTrue(find(scenario).isChecked());
        }
    }

    private boolean serverSays(ActivityScenario<DrawerActivity> scenario) throws Exception {
        Request status = new Request.Builder().url(server.baseUrl() + "api/v2/cb4c/member/donation/status")
                .header("ebtoken", UserAccount.getInstance().getEbToken()).build();
        try (Response answer = new OkHttpClient().newCall(status).execute()) {
            return answer.body().string().contains("true");
        }
    }

    private static SwitchCompat find(ActivityScenario<DrawerActivity> scenario) {
        SwitchCompat[] found = new SwitchCompat[1];
        scenario.onActivity(activity -> found[0] = activity.findViewById(R.id.donationStatusSwitch));
        return found[0];
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the condition did not come true", condition.call());
    }
}
