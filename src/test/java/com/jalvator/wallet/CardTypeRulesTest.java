/*
 * Checks how CreditCardUtils maps between brand names, app card codes and paymentkit CardType
 * values. It also checks that a card put in a bundle can be extracted only once.
 */
package com.jalvator.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.jalvator.usc.api.response.CreditCard;
import com.jalvator.usc.util.CreditCardUtils;
import com.paymentkit.CardType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The card wallet's card types: the card-entry widget's brand names against the app's card codes. */
@RunWith(RobolectricTestRunner.class)
public class CardTypeRulesTest {

    @Test
    public void theWidgetsBrandNamesMapToTheAppsCardCodes() {
        assertEquals("AMEX", CreditCardUtils.toAppCardCode("American Express"));
        assertEquals("Visa", CreditCardUtils.toAppCardCode("Visa"));
        // normalizeCardType accepts either case and returns null for a brand it has no code for.
        assertEquals("MASTER", CreditCardUtils.normalizeCardType("mastercard"));
        assertEquals("VISA", CreditCardUtils.normalizeCardType("VISA"));
        assertNull(CreditCardUtils.normalizeCardType("JCB"));

        // Support accepts both a display name and a lowercase short code such as amex.
        assertTrue(CreditCardUtils.isSupportedCardType("Discover"));
        assertTrue(CreditCardUtils.isSupportedCardType("amex"));
        assertFalse(CreditCardUtils.isSupportedCardType("Diners Club"));

        assertSame(CardType.MASTERCARD, CreditCardUtils.toPaymentKitCardType("MASTER"));
        // Lowercase visa is not matched and gives UNKNOWN_CARD.
        assertSame(CardType.UNKNOWN_CARD, CreditCardUtils.toPaymentKitCardType("visa"));
    }

    @Test
    public void aCardHandedOverInABundleIsReadOnce() {
        CreditCard card = new CreditCard();
        card.setType("VISA");
        Bundle bundle = CreditCardUtils.createCreditCardBundle(card);

        CreditCard read = CreditCardUtils.extractCreditCard(bundle);

        assertEquals("VISA", read.getType());
        // A second extraction from the same bundle returns null, so a receiver must keep the first
        // result.
        assertNull(CreditCardUtils.extractCreditCard(bundle));
    }
}
