package com.jalvator.usc.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.jalvator.usc.R;
import com.jalvator.usc.api.model.Card;
import com.jalvator.usc.api.response.CreditCard;
import com.paymentkit.CardType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Card types appear in three forms: app codes (the map keys), CardType.getName() values, and card.io
 * types.
 */
public final class CreditCardUtils {

    /**
     * Mapping of card type to abbreviations types
     */
    private static final Map<String, String> cardTypeMap = new HashMap<String, String>();

    static {
        cardTypeMap.put("AMEX", CardType.AMERICAN_EXPRESS.getName());
        cardTypeMap.put("DISCOVER", CardType.DISCOVER.getName());
        cardTypeMap.put("MASTER", CardType.MASTERCARD.getName());
        cardTypeMap.put("VISA", CardType.VISA.getName());
    }

    public static int getCardIconRes(final String cardType){
        // Matching is case-insensitive; null and unknown types get the default icon.
        if(cardType == null) return R.drawable.pk_default_card;

        if("AMEX".equalsIgnoreCase(cardType)) {
            return R.drawable.pk_card_amex;
        }
        if("DISCOVER".equalsIgnoreCase(cardType)) {
            return R.drawable.pk_card_discover;
        }
        if("MASTER".equalsIgnoreCase(cardType)) {
            return R.drawable.pk_card_master;
        }
        if("VISA".equalsIgnoreCase(cardType)) {
            return R.drawable.pk_card_visa;
        }
        return R.drawable.pk_default_card;
    }

    /**
     * Parse out last 4 digits
     */
    public static String getLastFourDigits(final String cardNumber){
        // Null and strings of four characters or fewer come back as they are; "1234567890123456"
        // gives "3456".
        if(cardNumber == null || cardNumber.length() <= 4) return cardNumber;
        return cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
    }

    /**
     * Keys are looked up upper-cased, but values must match exactly in case.
     */
    public static boolean isSupportedCardType(final String cardType) {
        return cardType != null
                && (cardTypeMap.containsKey(cardType.toUpperCase())
                || cardTypeMap.containsValue(cardType));
    }

    /**
     * Matches the expected card type format used by card.io.
     */
    public static String normalizeCardType(final String cardType) {
        if(cardType == null) return null;

        // A value match returns the upper-cased input. Otherwise a case-insensitive search over
        // the values returns their key, and null is returned when nothing matches.
        if(cardTypeMap.containsValue(cardType.toUpperCase()))
            return cardType.toUpperCase();//Already a recognized mapped value

        for(String key : cardTypeMap.keySet()) {
            if(cardTypeMap.get(key).equalsIgnoreCase(cardType)) return key;//key mapped to the found value
        }
        return null;//No mapping exists
    }

    public static String fromIoCardType(final io.card.payment.CardType ioCardType) {
        String fkitCardType = null;
        if (ioCardType != null) {
            // MASTERCARD is mapped explicitly. Any other type is accepted only if its toString()
            // is exactly a map key; otherwise the result is null.
            if (io.card.payment.CardType.MASTERCARD.equals(ioCardType)) {
                fkitCardType = "MASTER";
            } else if (cardTypeMap.containsKey(ioCardType.toString())) {
                fkitCardType = ioCardType.toString();
            }
        }
        return fkitCardType;
    }

    /**
     * Converts given credit card type string to corresponding {@link com.paymentkit.CardType} card type.
     *
     * @param cardType credit card type.
     *
     * @return {@link com.paymentkit.CardType} card type.
     */
    public static CardType toPaymentKitCardType(final String cardType) {
        // Unlike getCardIconRes, matching here is case-sensitive; null, empty and lower-case codes
        // give UNKNOWN_CARD.
        if(TextUtils.isEmpty(cardType)) return CardType.UNKNOWN_CARD;

        if("AMEX".equals(cardType)) {
            return CardType.AMERICAN_EXPRESS;
        }
        if("DISCOVER".equals(cardType)) {
            return CardType.DISCOVER;
        }
        if("MASTER".equals(cardType)) {
            return CardType.MASTERCARD;
        }
        if("VISA".equals(cardType)) {
            return CardType.VISA;
        }
        return CardType.UNKNOWN_CARD;
    }

    /**
     * Converts FPK credit card type to corresponding app type.
     *
     * @param cardType FPK credit card type.
     *
     * @return App credit card type.
     */
    public static String toAppCardCode(final String cardType) {
        // Only the American Express value is translated. Every other input, including null, is
        // returned unchanged.
        return CardType.AMERICAN_EXPRESS.getName().equalsIgnoreCase(cardType) ? "AMEX" : cardType;
    }

    public static Bundle createCreditCardBundle(final CreditCard creditCard) {
        final Bundle bundle = new Bundle();
        // The key must match the one read by extractCreditCard.
        bundle.putSerializable("EXTRA_CREDIT_CARD", creditCard);
        return bundle;
    }

    public static Bundle createCreditCardsBundle(final ArrayList<CreditCard> creditCards) {
        final Bundle bundle = new Bundle();
        // Stored as an ArrayList of Card, which is what extractCards casts back to; a null or
        // empty list stores an empty list.
        bundle.putSerializable("EXTRA_CREDIT_CARDS", toCards(creditCards));
        return bundle;
    }

    /**
     * Reads the credit card from the bundle and removes it from there.
     */
    public static CreditCard extractCreditCard(final Bundle bundle) {
        if(bundle == null) return null;

        final CreditCard creditCard = (CreditCard) bundle.getSerializable("EXTRA_CREDIT_CARD");
        // The entry is removed, so a second extract from the same bundle returns null.
        bundle.remove("EXTRA_CREDIT_CARD");
        return creditCard;
    }

    /**
     * Reads the cards from the bundle and removes them from there.
     */
    @SuppressWarnings("unchecked")
    public static List<Card> extractCards(final Bundle bundle) {
        if(bundle == null) return null;

        // Unchecked cast; it relies on the bundle having been filled by createCreditCardsBundle.
        final List<Card> cards = (List<Card>) bundle.getSerializable("EXTRA_CREDIT_CARDS");
        bundle.remove("EXTRA_CREDIT_CARDS");
        return cards;
    }

    public static ArrayList<Card> toCards(final List<CreditCard> creditCards) {
        final ArrayList<Card> cards = new ArrayList<>();
        // A null or empty input gives an empty list, never null.
        if(!UscArrayHelper.isEmptyCollection(creditCards)) {
            for(CreditCard creditCard : creditCards) {
                cards.add(new Card(creditCard));
            }
        }
        return cards;
    }
}
