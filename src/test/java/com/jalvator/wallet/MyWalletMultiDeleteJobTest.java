package com.jalvator.wallet;

import static com.jalvator.start.JobTestSupport.settle;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.data.UserAccount;
import com.jalvator.start.JobTestSupport;
import com.jalvator.usc.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * In My Wallet a member selects several cards and removes them at once from the selection bar; a removal the server
 * refuses is told to the member.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWalletMultiDeleteJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    @After
    public void noCroutons() {
        // The crouton queue is the library's own and outlives the test's screen.
        Crouton.cancelAllCroutons();
    }

    @Test
    public void selectedCardsAreRemovedTogether() throws Exception {
        job.signUp("two@mail.example", "sunflower7");
        vault("4111111111111111", "Visa");
        vault("5555555555554444", "MasterCard");
        ActivityScenario<AppCompatActivity> scenario = job.openWallet();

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

    // A card the member removed elsewhere (another device) after the wallet listed it: the server refuses its removal
    // here, and the wallet says so in an error crouton.
    @Test
    public void aRefusedRemovalShowsTheError() throws Exception {
        job.signUp("gone@mail.example", "sunflower7");
        vault("4111111111111111", "Visa");
        ActivityScenario<AppCompatActivity> scenario = job.openWallet();
        long[] cardId = new long[1];
        scenario.onActivity(activity -> cardId[0] = ((ListView) activity.findViewById(android.R.id.list)).getItemIdAtPosition(0));
        Request elsewhere = new Request.Builder().url(job.api().server.baseUrl() + "api/v3/mobile/member/creditcards?cardId="
                + cardId[0]).header("ebtoken", UserAccount.getInstance().getEbToken()).delete().build();
        new OkHttpClient().newCall(elsewhere).execute().close();

        scenario.onActivity(activity -> ((ListView) activity.findViewById(android.R.id.list)).setItemChecked(0, true));
        settle(300);
        scenario.onActivity(activity -> activity.getWindow().getDecorView().findViewById(R.id.menu_item_remove).performClick());
        settle(2_000);
        scenario.onActivity(activity -> assertTrue("the refusal is told", textsOf(activity.getWindow().getDecorView())
                .contains(activity.getString(R.string.usc_error_api_generic))));
    }


    /** A card the member saved in the card vault earlier. */
    private void vault(String number, String type) throws Exception {
        Request add = new Request.Builder().url(job.api().server.baseUrl() + "credit-card/pan-only")
                .post(RequestBody.create("{\"number\":\"" + number + "\",\"type\":\"" + type + "\"}",
                        MediaType.get("application/json"))).build();
        new OkHttpClient().newCall(add).execute().close();
    }
}
