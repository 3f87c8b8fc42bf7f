// Stand-in for the PaymentKit card-entry library's card form (com.paymentkit is not served by the registry):
// the card number row of layout pk_field_holder; it tells the brand from the number's first digits, checks the
// number's length and check digit (Luhn), and tells its OnCardValidListener once the number is valid.
package com.paymentkit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.paymentkit.CardType;
import com.paymentkit.R;

/**
 * Inflates its layout and gives the number row its listener: each edit derives the brand from the
 * leading digits (for example "2221" gives Mastercard, "6445" gives Discover) and swaps the icon
 * when it changes. A complete number calls cardIsValid only if the brand is known. Completeness
 * needs 15 digits for American Express, 16 otherwise, and a Luhn sum divisible by 10.
 */
public class FieldHolder extends LinearLayout {

    /** Hears the edits of the card number. */
    public interface CardEntryListener {
        void onCardNumberInputComplete();

        void onEdit();

        void onCardNumberInputReEntry();
    }

    public interface OnCardValidListener {
        void cardIsValid();
    }

    private final CardNumHolder cardNumHolder;
    private CardType cardType = CardType.UNKNOWN_CARD;
    private OnCardValidListener onCardValidListener;

    private final CardEntryListener cardEntryListener = new CardEntryListener() {
        @Override
        public void onCardNumberInputComplete() {
            if (isFieldsValid() && onCardValidListener != null) {
                onCardValidListener.cardIsValid();
            }
        }

        @Override
        public void onEdit() {
            CardType type = typeOf(getCardNumber());
            if (type != cardType) {
                setCardType(type);
                cardNumHolder.setDrawable(type);
            }
        }

        @Override
        public void onCardNumberInputReEntry() {
        }
    };

    public FieldHolder(Context context) {
        this(context, null);
    }

    public FieldHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.pk_field_holder, this);
        cardNumHolder = (CardNumHolder) findViewById(R.id.card_num_holder);
        cardNumHolder.setCardEntryListener(cardEntryListener);
        cardNumHolder.setDrawable(cardType);
    }

    public CardNumHolder getCardNumHolder() {
        return cardNumHolder;
    }

    public void setOnCardValidListener(OnCardValidListener listener) {
        onCardValidListener = listener;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    /** The brand's name, e.g. "Visa". */
    public String getCardType() {
        return cardType.getName();
    }

    /** The number's digits, without spaces. */
    public String getCardNumber() {
        CardNumEditText field = cardNumHolder.getCardField();
        return field != null ? digits(field.getText().toString()) : "";
    }

    /** The number has its brand's length and a valid check digit. */
    public boolean isCardComplete() {
        return isComplete(getCardNumber());
    }

    public boolean isFieldsValid() {
        return isCardComplete() && cardType != CardType.UNKNOWN_CARD;
    }

    static String digits(String text) {
        return text.replaceAll("[^0-9]", "");
    }

    static CardType typeOf(String number) {
        if (number.startsWith("4")) {
            return CardType.VISA;
        }
        if (number.startsWith("34") || number.startsWith("37")) {
            return CardType.AMERICAN_EXPRESS;
        }
        int two = number.length() >= 2 ? Integer.parseInt(number.substring(0, 2)) : -1;
        int four = number.length() >= 4 ? Integer.parseInt(number.substring(0, 4)) : -1;
        if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
            return CardType.MASTERCARD;
        }
        int three = number.length() >= 3 ? Integer.parseInt(number.substring(0, 3)) : -1;
        if (four == 6011 || two == 65 || (three >= 644 && three <= 649)) {
            return CardType.DISCOVER;
        }
        return CardType.UNKNOWN_CARD;
    }

    static boolean isComplete(String number) {
        int length = typeOf(number) == CardType.AMERICAN_EXPRESS ? 15 : 16;
        if (number.length() != length) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
