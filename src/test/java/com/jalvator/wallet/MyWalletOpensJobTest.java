/*
 * Checks that the in-store add-card tutorial sends a signed-in member to
 * BillingAndShippingActivity, and that this screen lists the member's cards next to an add button.
 * The test signs up through V3SignupTask against an ApiStandIn held in try-with-resources, and
 * shows the tutorial over DrawerActivity. It then clicks the tutorial's button, takes the started
 * intent from the activity's shadow, and launches that intent as a scenario of its own. Setup
 * signs the account out first, so the sign-up starts from no member.
 */
package com.jalvator.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.activity.DrawerActivity;
import com.jalvator.data.UserAccount;
import com.jalvator.fragment.InStoreAddCardTutorialDialogFragment;
import com.jalvator.net.ApiStandIn;
import com.jalvator.task.SignupTask;
import com.jalvator.task.V3SignupTask;
import com.jalvator.usc.R;
import com.jalvator.usc.activity.BillingAndShippingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The in-store add-card tutorial's button opens My Wallet for a signed-in member, with the member's cards. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletOpensJobTest {

    @Before
    public void setUp() {
        // The account singleton is static. It is reloaded and signed out so that no member left by
        // an earlier test is present when the sign-up runs.
        UserAccount.refreshAccount();
        UserAccount.getInstance().signOut(false);
    }

    @Test
    public void theAddCardButtonOpensMyWallet() throws Exception {
        // The server is closed when the try block ends, after both scenarios have closed.
        try (ApiStandIn standIn = new ApiStandIn()) {
            new V3SignupTask("wallet@mail.example", "sunflower7").execute();
            standIn.await(SignupTask.SignupSucceededEvent.class);
            Intent[] wallet = new Intent[1];
            try (ActivityScenario<DrawerActivity> main = ActivityScenario.launch(DrawerActivity.class)) {
                // showTutorial is called without an activity. Idling the main looper lets its
                // fragment transaction run, so the dialog can be found by its canonical-class-name
                // tag.
                InStoreAddCardTutorialDialogFragment.showTutorial();
                shadowOf(Looper.getMainLooper()).idle();
                main.onActivity(activity -> {
                    DialogFragment tutorial = (DialogFragment) activity.getSupportFragmentManager()
                            .findFragmentByTag(InStoreAddCardTutorialDialogFragment.class.getCanonicalName());
                    assertNotNull("the tutorial shows", tutorial);
                    tutorial.requireView().findViewById(com.jalvator.R.id.add_card_button).performClick();
                });
                shadowOf(Looper.getMainLooper()).idle();
                // Robolectric records started activities instead of starting them, so the intent
                // is read while the main scenario is still open.
                main.onActivity(activity -> wallet[0] = shadowOf(activity).getNextStartedActivity());
            }
            assertNotNull("a screen is opened", wallet[0]);
            assertEquals(BillingAndShippingActivity.class.getName(), wallet[0].getComponent().getClassName());
            try (ActivityScenario<AppCompatActivity> scenario = ActivityScenario.launch(wallet[0])) {
                // The main looper is pumped for about a second with 10 ms sleeps. Work that
                // finishes on other threads and posts back to the main looper is then delivered
                // before the list is read.
                long end = System.currentTimeMillis() + 1_000;
                while (System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(10);
                }
                scenario.onActivity(activity -> {
                    ListView cards = activity.findViewById(android.R.id.list);
                    assertNotNull("My Wallet lists the member's cards", cards);
                    // A freshly signed-up member has no cards, so the list exists but is empty,
                    // and the add button is shown.
                    assertEquals(0, cards.getCount());
                    assertNotNull(activity.findViewById(R.id.addCardButton));
                });
            }
        }
    }
}
