package com.jalvator.auth;

import static com.jalvator.start.JobTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.activity.VerificationActivity;
import com.jalvator.activity.WebviewActivity;
import com.jalvator.data.UserAccount;
import com.jalvator.start.JobTestSupport;
import com.jalvator.usc.activity.BillingAndShippingActivity;
import com.jalvator.usc.activity.UscLauncher;
import com.jalvator.usc.presenter.UscMyWalletPresenter;
import com.jalvator.usc.util.BusProvider;
import com.jalvator.util.ReAuthManager;
import com.jalvator.util.UscMediatorImpl;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Re-authentication against the server stand-in: a member whose session has run out deletes a card in My Wallet;
 * the verification screen opens over the wallet. The right password renews the session and the deletion runs again;
 * a wrong one is refused there, and the deletion does not run; its Forgot password opens the help page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReAuthenticationJobTest {

    private static final String EMAIL = "vera@mail.example";
    private static final String PASSWORD = "Sunflower-Meadow-77";

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    @Rule
    public final DeviceKeyStore keyStore = new DeviceKeyStore();

    private BillingAndShippingActivity wallet;
    private ShadowActivity.IntentForResult verification;
    private ActivityController<VerificationActivity> verifyScreen;

    @After
    public void closeVerification() {
        if (verifyScreen != null) {
            verifyScreen.pause().stop().destroy();
        }
    }

    @Test
    public void theRightPasswordRenewsTheSessionAndTheTaskRunsAgain() {
        VerificationActivity verify = verificationOverTheWallet();
        signIn(verify, PASSWORD);
        settle(2_000);
        assertTrue("the verification screen closes", verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertNotEquals("run-out-session", UserAccount.getInstance().getEbToken());

        answer(Activity.RESULT_OK, shadowOf(verify).getResultIntent());
        assertEquals("the card is deleted", 0, list(wallet).getCount());
        assertFalse(ReAuthManager.getInstance().authenticationPending);
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheTaskDoesNotRunAgain() {
        VerificationActivity verify = verificationOverTheWallet();
        signIn(verify, "not-the-password");
        settle(1_500);
        assertFalse("the verification screen stays", verify.isFinishing());
        assertNotNull("the refusal is shown", ShadowToast.getTextOfLatestToast());
        assertTrue("the member may try again", verify.findViewById(R.id.signInButton).isEnabled());

        assertEquals("run-out-session", UserAccount.getInstance().getEbToken());

        // The member leaves the screen: the deletion fails and the card stays.
        verify.finishWithCancel();
        answer(Activity.RESULT_CANCELED, shadowOf(verify).getResultIntent());
        assertEquals("the card stays", 1, list(wallet).getCount());
        assertFalse(ReAuthManager.getInstance().authenticationPending);
    }

    // The email step's Forgot password opens the password help page over the verification screen.
    @Test
    public void forgotPasswordOpensThePasswordHelpPage() {
        VerificationActivity verify = verificationOverTheWallet();
        verify.findViewById(R.id.forgotPasswordLink).performClick();
        settle(300);
        Intent page = shadowOf(verify).getNextStartedActivity();
        assertNotNull("a page opens", page);
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("/help/forgot-password"));
    }

    /** Signs up, adds a card in My Wallet (opened from the main screen), lets the session run out and deletes it. */
    private VerificationActivity verificationOverTheWallet() {
        try {
            job.signUp(EMAIL, PASSWORD);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        Intent[] walletIntent = new Intent[1];
        try (ActivityScenario<DrawerActivity> main = ActivityScenario.launch(DrawerActivity.class)) {
            main.onActivity(activity -> {
                UscLauncher.launchBillingAndShipping(activity, new UscMediatorImpl());
                walletIntent[0] = shadowOf(activity).getNextStartedActivity();
            });
        }
        // The wallet's saving bar turns while a task waits: the looper runs through settle() alone.
        wallet = job.start(BillingAndShippingActivity.class, walletIntent[0]);
        settle(1_000);
        wallet.findViewById(com.jalvator.usc.R.id.addCardButton).performClick();
        settle(500);
        ((EditText) wallet.findViewById(com.jalvator.usc.R.id.credit_card_no)).setText("4111 1111 1111 1111");
        wallet.findViewById(com.jalvator.usc.R.id.addCardButton).performClick();
        settle(2_000);
        long cardId = list(wallet).getItemIdAtPosition(0);

        UserAccount.getInstance().setEbToken("run-out-session");
        BusProvider.post(new UscMyWalletPresenter.UscDeleteCardsEvent(cardId));
        settle(2_000);
        verification = shadowOf(wallet).getNextStartedActivityForResult();
        assertNotNull("the verification screen opens over the wallet", verification);
        assertEquals(VerificationActivity.class.getName(), verification.intent.getComponent().getClassName());
        assertTrue(ReAuthManager.getInstance().authenticationPending);

        // Started as the system starts it over the wallet, short of a window: the wallet's saving bar turns on
        // under it, and a shown window would wait for the main looper to settle.
        verifyScreen = Robolectric.buildActivity(VerificationActivity.class, verification.intent)
                .create().start().postCreate(null).resume();
        VerificationActivity verify = verifyScreen.get();
        settle(300);
        verify.findViewById(R.id.emailButton).performClick();
        settle(500);
        return verify;
    }

    private static void signIn(VerificationActivity verify, String password) {
        ((EditText) verify.findViewById(R.id.emailEditText)).setText(EMAIL);
        ((EditText) verify.findViewById(R.id.passwordEditText)).setText(password);
        verify.findViewById(R.id.signInButton).performClick();
    }

    /** Hands the verification screen's answer to the wallet, as the system does when it closes. */
    private void answer(int resultCode, Intent data) {
        shadowOf(wallet).receiveResult(verification.intent, resultCode, data);
        settle(2_000);
    }

    private static ListView list(AppCompatActivity activity) {
        return activity.findViewById(android.R.id.list);
    }
}
