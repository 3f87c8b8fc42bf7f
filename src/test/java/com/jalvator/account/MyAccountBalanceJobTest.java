/*
 * Drives a full sign-up, shopping-trip and order-capture round trip against the HTTP server that
 * job.api() exposes, then checks that My Account lists the resulting cash back. The member is
 * signed up, a tracking ticket for store 101 is fetched with the member's ebtoken, and the ticket
 * number is posted with an order confirmation. The member then signs out and logs in again, so the
 * login comes after the capture, before My Account is opened from the main screen's side menu.
 */
package com.jalvator.account;

import static com.jalvator.start.JobTestSupport.activity;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.test.core.app.ActivityScenario;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonParser;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.data.UserAccount;
import com.jalvator.fragment.MyJalvatorFragment;
import com.jalvator.start.JobTestSupport;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My Account, opened from the main screen's side menu, shows the cash back the stand-in credited the member with at sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountBalanceJobTest {

    /**
     * signedOut() starts the test with no member, and withStandIn() supplies the server that
     * job.api() exposes. The network steps below call that server directly over OkHttp rather than
     * through app screens.
     */
    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    @Test
    public void myAccountShowsTheBalanceOfTheMembersCapturedOrder() throws Exception {
        job.signUp("dee@mail.example", "sunflower7");
        // A shopping trip at the seed's store (6% cash back) and the store's order confirmation of $50.
        OkHttpClient http = new OkHttpClient();
        String ticket;
        // The ticket request is authorised by the ebtoken that signUp just gave the member. Its
        // answer holds an array named ticket, and the first entry carries the trackingNumber.
        try (Response answer = http.newCall(new Request.Builder()
                .url(job.api().server.baseUrl() + "api/v3/mobile/member/trackingticket?storeId=101")
                .header("ebtoken", UserAccount.getInstance().getEbToken()).build()).execute()) {
            ticket = JsonParser.parseString(answer.body().string()).getAsJsonObject().getAsJsonArray("ticket")
                    .get(0).getAsJsonObject().get("trackingNumber").getAsString();
        }
        // The tracking number becomes the shopping_trip_id of the captured order, which ties the
        // $50 to this member. At the store's 6% that is 50 × 0.06 = 3.00, the text asserted at the
        // end. The response is closed unread.
        http.newCall(new Request.Builder().url(job.api().server.baseUrl() + "api/1.0/commercecapture")
                .post(RequestBody.create("{\"shopping_trip_id\":\"" + ticket + "\",\"content\":\"Order total: $50.00\"}",
                        MediaType.get("application/json"))).build()).execute().close();
        // signOut(false) ends the session, so the account the main screen shows comes from a login
        // made after the capture.
        UserAccount.getInstance().signOut(false);
        job.logIn("dee@mail.example", "sunflower7");

        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        DrawerActivity activity = activity(scenario);
        // My Account, chosen in the main screen's side menu.
        scenario.onActivity(shown -> ((NavigationView) shown.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.nav_item_my_account, 0));
        // The menu action switches fragments asynchronously, so the wait lasts until My Account is
        // current and has its view; reading the list earlier would find no view.
        idleUntil(() -> activity.getCurrentFragment() instanceof MyJalvatorFragment && activity.getCurrentFragment().getView() != null);
        ListView list = activity.getCurrentFragment().requireView().findViewById(R.id.myJalvatorListView);
        List<String> texts = new ArrayList<>();
        // Each row is built with getView and no recycled view, so every row is inflated and its
        // texts gathered, whether or not the ListView has laid it out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.addAll(textsOf(list.getAdapter().getView(i, null, list)));
        }
        // The whole text list is the failure message, so a missing $3.00 shows what the rows held
        // instead.
        assertTrue(texts.toString(), texts.contains("$3.00"));
    }
}
