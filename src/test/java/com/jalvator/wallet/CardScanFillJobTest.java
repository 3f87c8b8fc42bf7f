/*
 * Runs the add-card flow in the wallet as a newly signed-up member. It clicks the scan icon and
 * checks that the started activity is CardIOActivity. It then hands a scanned card back through
 * the shadow activity and checks the number field. The wallet is moved to CREATED before the
 * result and back to RESUMED after, so the result arrives while the wallet is covered, as it would
 * under the scanner.
 */
package com.jalvator.wallet;

import static com.jalvator.start.JobTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.start.JobTestSupport;
import com.jalvator.usc.R;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The add-card form's scan icon opens the card scanner (card.io); the card it hands back fills the form's card
 * number (the form has no expiry field).
 */
@RunWith(RobolectricTestRunner.class)
public class CardScanFillJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    @Test
    public void aScannedCardFillsTheAddCardForm() throws Exception {
        job.signUp("scan@mail.example", "sunflower7");
        ActivityScenario<AppCompatActivity> scenario = job.openWallet();
        scenario.onActivity(activity -> activity.findViewById(R.id.addCardButton).performClick());
        settle(500);

        // Lambdas can't assign locals, so the started intent is passed out through a one-element
        // array.
        ShadowActivity.IntentForResult[] scanner = new ShadowActivity.IntentForResult[1];
        scenario.onActivity(activity -> {
            activity.findViewById(R.id.scan_card_icon).performClick();
            scanner[0] = shadowOf(activity).getNextStartedActivityForResult();
        });
        assertNotNull("the scanner opens", scanner[0]);
        assertEquals(CardIOActivity.class.getName(), scanner[0].intent.getComponent().getClassName());

        // The scanner covers the wallet, and hands its card back as card.io does.
        scenario.moveToState(Lifecycle.State.CREATED);
        // Only the number carries a value; the other constructor arguments are zero or null.
        Intent scan = new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT,
                new CreditCard("4111111111111111", 0, 0, null, null, null));
        scenario.onActivity(activity -> shadowOf(activity).receiveResult(scanner[0].intent,
                CardIOActivity.RESULT_CARD_INFO, scan));
        scenario.moveToState(Lifecycle.State.RESUMED);
        settle(500);

        scenario.onActivity(activity -> {
            EditText number = activity.findViewById(R.id.credit_card_no);
            // Spaces are stripped before comparing, so the check holds whether or not the field
            // groups the digits.
            assertEquals("4111111111111111", number.getText().toString().replace(" ", ""));
        });
    }
}
