package com.jalvator.wallet;

import static com.jalvator.start.JobTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.activity.DrawerActivity;
import com.jalvator.activity.VerificationActivity;
import com.jalvator.data.UserAccount;
import com.jalvator.start.JobTestSupport;
import com.jalvator.usc.R;
import com.jalvator.usc.Usc;
import com.jalvator.usc.activity.BillingAndShippingActivity;
import com.jalvator.usc.activity.UscLauncher;
import com.jalvator.usc.presenter.UscMyWalletPresenter;
import com.jalvator.util.UscMediatorImpl;
import com.jalvator.usc.util.BusProvider;
import com.jalvator.usc.util.UscSharedPreferencesHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * My Wallet against the server stand-in: a member opens it, a card number the form refuses adds nothing, a valid
 * card added there is listed (the saving blocker and bar gone with the form), and deleting it removes it. A member
 * whose session ran out, on a device the wallet no longer knows, is asked to confirm who they are over the wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class CardWalletJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    @Test
    public void aCardAddedInMyWalletIsListedAndDeletingItRemovesIt() throws Exception {
        job.signUp("cal@mail.example", "sunflower7");
        // The launch runs inside the drawer activity, so the started intent is captured there and
        // the drawer scenario is closed before the wallet is launched from it.
        Intent[] wallet = new Intent[1];
        try (ActivityScenario<DrawerActivity> main = ActivityScenario.launch(DrawerActivity.class)) {
            main.onActivity(activity -> {
                UscLauncher.launchBillingAndShipping(activity, new UscMediatorImpl());
                wallet[0] = shadowOf(activity).getNextStartedActivity();
            });
        }
        assertEquals(BillingAndShippingActivity.class.getName(), wallet[0].getComponent().getClassName());
        ActivityScenario<AppCompatActivity> scenario = job.launch(wallet[0]);
        settle(1_000);
        scenario.onActivity(activity -> {
            assertEquals("the member's wallet is listed, empty", 0, list(activity).getCount());
            // The same button id opens the add-card form here and submits it in the form below.
            activity.findViewById(R.id.addCardButton).performClick();
        });
        settle(500);

        scenario.onActivity(activity -> {
            EditText number = activity.findViewById(R.id.credit_card_no);
            assertNotNull("the add-card form opens", number);
            // Only its last digit is wrong, so the form refuses it and stays open, as the next
            // check expects.
            number.setText("4111 1111 1111 1112");
            activity.findViewById(R.id.addCardButton).performClick();
        });
        settle(1_000);
        scenario.onActivity(activity -> assertNotNull("an invalid number is refused: the form stays",
                activity.findViewById(R.id.credit_card_no)));

        scenario.onActivity(activity -> {
            ((EditText) activity.findViewById(R.id.credit_card_no)).setText("4111 1111 1111 1111");
            activity.findViewById(R.id.addCardButton).performClick();
        });
        settle(2_000);
        long[] cardId = new long[1];
        scenario.onActivity(activity -> {
            ListView list = list(activity);
            assertEquals("the added card is listed", 1, list.getCount());
            // findViewById returning null shows the blocker and bar were removed with the form,
            // not just hidden.
            assertNull("the saving blocker leaves with the form", activity.findViewById(R.id.savingUiBlocker));
            assertNull("so does the saving bar", activity.findViewById(R.id.savingProgressBar));
            // The list's item id serves as the card id in the delete event below.
            cardId[0] = list.getItemIdAtPosition(0);
        });

        // The delete is sent as the bus event that UscMyWalletPresenter defines, not as a click in
        // the list.
        BusProvider.post(new UscMyWalletPresenter.UscDeleteCardsEvent(cardId[0]));
        settle(2_000);
        scenario.onActivity(activity -> assertEquals("the deleted card is gone", 0, list(activity).getCount()));
    }

    // The app starts anew with a wallet device token that the wallet server doesn't know: the wallet authenticates the
    // member, whose session has run out.
    @Test
    public void aRunOutSessionIsVerifiedOverMyWallet() throws Exception {
        job.signUp("ren@mail.example", "sunflower7");
        Intent[] wallet = new Intent[1];
        try (ActivityScenario<DrawerActivity> main = ActivityScenario.launch(DrawerActivity.class)) {
            main.onActivity(activity -> {
                UscLauncher.launchBillingAndShipping(activity, new UscMediatorImpl());
                // Read as a for-result start here, whereas the first test reads the same launch
                // with getNextStartedActivity.
                wallet[0] = shadowOf(activity).getNextStartedActivityForResult().intent;
            });
        }
        // Saved keys with no device token and a replaced session token set up the run-out session
        // the test names. They are set after the intent is captured and before the wallet starts.
        UscSharedPreferencesHelper.saveKeys("dat-1", "hash-1");
        Usc.getInstance().setDeviceAuthToken(null);
        UserAccount.getInstance().setEbToken("run-out-session");

        BillingAndShippingActivity activity = job.start(BillingAndShippingActivity.class, wallet[0]);
        settle(2_000);
        // Verification is expected as the next activity the wallet starts for result.
        ShadowActivity.IntentForResult verification = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the member is asked to confirm who they are", verification);
        assertEquals(VerificationActivity.class.getName(), verification.intent.getComponent().getClassName());
    }

    private static ListView list(AppCompatActivity activity) {
        // The wallet's card list uses the platform list id.
        return activity.findViewById(android.R.id.list);
    }
}
