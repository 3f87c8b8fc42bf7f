/*
 * One Robolectric test signs up a member, opens payment settings, picks the cheque option and
 * fills the address form without a city. It then checks that the add button is disabled, that a
 * tap on it opens no address verification dialog, and that PaymentSettingsManager still holds no
 * saved address.
 */
package com.jalvator.account;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.open;
import static com.jalvator.start.JobTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.fragment.AddAddressFragment;
import com.jalvator.fragment.AddressVerificationDialogFragment;
import com.jalvator.fragment.MyPaymentSettingsFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.util.PaymentSettingsManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cheque address form refuses an address with an empty required field: nothing is checked or saved. */
@RunWith(RobolectricTestRunner.class)
public class ChequeAddressRequiredFieldTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    @Test
    public void anAddressWithoutItsCityIsRefused() throws Exception {
        // Both addresses are cleared first, so the final assertNull reflects only what this test
        // does.
        PaymentSettingsManager.getInstance().pendingAddress = null;
        PaymentSettingsManager.getInstance().savedAddress = null;
        job.signUpAtStandIn("api/v3/mobile/member", "ebtoken", "lou@mail.example");
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        open(MyPaymentSettingsFragment.class, null);
        // Choosing the cheque option leads to the address form, as the assertion below requires.
        scenario.onActivity(activity -> activity.findViewById(R.id.payment_settings_check).performClick());
        idle();
        scenario.onActivity(activity -> {
            assertEquals(AddAddressFragment.class, activity.getCurrentFragment().getClass());
            // The city field is skipped, so it is the empty required field.
            type(activity, R.id.firstNameEditText, "Lou");
            type(activity, R.id.lastNameEditText, "Park");
            type(activity, R.id.streetAddress1EditText, "1 Main St");
            type(activity, R.id.stateEditText, "IL");
            type(activity, R.id.zipCodeEditText, "62701");
            // idle lets work posted by the edits run before the button's state is read.
            idle();
            assertFalse(activity.findViewById(R.id.addAddressButton).isEnabled());
            // The tap is sent anyway; the checks below show that it leads to no verification
            // dialog and no saved address.
            activity.findViewById(R.id.addAddressButton).performClick();
        });
        // settle(500) runs before the checks, so that a dialog or a save, had either started,
        // would have had time to show.
        settle(500);
        scenario.onActivity(activity -> assertFalse(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof AddressVerificationDialogFragment)));
        assertNull(PaymentSettingsManager.getInstance().savedAddress);
    }

    /**
     * setText fires the field's text listeners just as typing does.
     */
    private static void type(DrawerActivity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }
}
