/*
 * Drives the card number field of CardSummaryWidget directly. Typed text is checked for
 * completeness, and the valid-card listener fires only when the check passes. The widget reports a
 * brand that CreditCardUtils may refuse. A masked stored card fills the field and disables it.
 */
package com.jalvator.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.jalvator.usc.R;
import com.jalvator.usc.util.CreditCardUtils;
import com.jalvator.usc.widget.CardSummaryWidget;
import com.paymentkit.CardType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The add-card form's card field: a typed number is checked and typed by brand; a stored card shows masked. */
@RunWith(RobolectricTestRunner.class)
public class CardFormTest {

    @Test
    public void aTypedNumberIsCheckedAndOnlySupportedBrandsPass() {
        CardSummaryWidget widget = new CardSummaryWidget(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda set a flag the test can read afterwards.
        final boolean[] valid = {false};
        widget.setOnCardValidListener(() -> valid[0] = true);
        EditText field = widget.findViewById(R.id.credit_card_no);

        // This differs from the next number only in its last digit, so only the check digit makes
        // it incomplete.
        field.setText("4111 1111 1111 1112");
        assertFalse("a wrong check digit", widget.isCardComplete());
        assertFalse(valid[0]);

        field.setText("4111 1111 1111 1111");
        assertTrue(widget.isCardComplete());
        assertTrue(valid[0]);
        // Spaces typed into the field are dropped from getCardNumber.
        assertEquals("4111111111111111", widget.getCardNumber());
        assertTrue(CreditCardUtils.isSupportedCardType(widget.getCardType()));

        field.setText("3530111333300000");
        // Completeness and brand support are separate checks: this number passes the first and
        // fails the second.
        assertTrue("a complete number of a brand the wallet does not take", widget.isCardComplete());
        assertFalse(CreditCardUtils.isSupportedCardType(widget.getCardType()));
    }

    @Test
    public void aStoredCardShowsMaskedAndIgnoresEdits() {
        CardSummaryWidget widget = new CardSummaryWidget(RuntimeEnvironment.getApplication());
        EditText field = widget.findViewById(R.id.credit_card_no);

        widget.setMaskedCard(CardType.AMERICAN_EXPRESS, "0005");

        assertEquals("**** **** **** 0005", field.getText().toString());
        assertTrue(widget.isCardMasked());
        assertTrue(widget.isFieldsValid());
        assertEquals("American Express", widget.getCardType());
        assertFalse(field.isEnabled());
    }
}
