package com.jalvator.wallet;

import static com.jalvator.start.JobTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.activity.DrawerActivity;
import com.jalvator.event.LaunchVerifiedCreditCardActivityEvent;
import com.jalvator.start.JobTestSupport;
import com.jalvator.usc.R;
import com.valvilio.corebase.utils.RxEventBus;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** In My Wallet a member selects several cards and removes them at once from the selection bar. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletMultiDeleteJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    @Test
    public void selectedCardsAreRemovedTogether() throws Exception {
        job.signUp("two@mail.example", "sunflower7");
        vault("4111111111111111", "Visa");
        vault("5555555555554444", "MasterCard");
        Intent[] wallet = new Intent[1];
        ActivityScenario<DrawerActivity> main = job.mainScreen();
        RxEventBus.post(new LaunchVerifiedCreditCardActivityEvent(true));
        settle(200);
        main.onActivity(activity -> wallet[0] = shadowOf(activity).getNextStartedActivity());
        ActivityScenario<AppCompatActivity> scenario = job.launch(wallet[0]);
        settle(1_000);

        scenario.onActivity(activity -> {
            ListView list = activity.findViewById(android.R.id.list);
            assertEquals("the member's two cards", 2, list.getCount());
            list.setItemChecked(0, true);
            list.setItemChecked(1, true);
        });
        settle(300);
        scenario.onActivity(activity -> {
            View remove = activity.getWindow().getDecorView().findViewById(R.id.menu_item_remove);
            assertNotNull("the selection offers removal", remove);
            remove.performClick();
        });
        settle(2_000);
        scenario.onActivity(activity -> assertEquals("both cards are gone", 0,
                ((ListView) activity.findViewById(android.R.id.list)).getCount()));
    }

    /** A card the member saved in the card vault earlier. */
    private void vault(String number, String type) throws Exception {
        Request add = new Request.Builder().url(job.api().server.baseUrl() + "credit-card/pan-only")
                .post(RequestBody.create("{\"number\":\"" + number + "\",\"type\":\"" + type + "\"}",
                        MediaType.get("application/json"))).build();
        new OkHttpClient().newCall(add).execute().close();
    }
}
