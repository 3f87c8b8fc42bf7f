// Stand-in for the PaymentKit card-entry library's card number row (com.paymentkit is not served by the registry):
// the card brand icon and the number field; each edit of the number is reported to the card-entry listener.
package com.paymentkit.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.paymentkit.CardType;
import com.paymentkit.R;

/**
 * Finds its number field and icon among the inflated children, then watches the field: each edit
 * made while validation is on calls onEdit, then onCardNumberInputComplete once the digits form a
 * complete number, or onCardNumberInputReEntry when a complete number stops being one. setDrawable
 * picks the brand's icon, the default one for any other brand.
 */
public class CardNumHolder extends LinearLayout {

    private CardNumEditText cardField;
    private ImageView cardIcon;
    private FieldHolder.CardEntryListener cardEntryListener;
    private boolean complete;

    public CardNumHolder(Context context) {
        super(context);
    }

    public CardNumHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CardNumEditText) {
                cardField = (CardNumEditText) child;
            } else if (child instanceof ImageView) {
                cardIcon = (ImageView) child;
            }
        }
        if (cardField != null) {
            cardField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (cardEntryListener == null || !cardField.isValidating()) {
                        return;
                    }
                    cardEntryListener.onEdit();
                    boolean nowComplete = FieldHolder.isComplete(FieldHolder.digits(s.toString()));
                    if (nowComplete) {
                        cardEntryListener.onCardNumberInputComplete();
                    } else if (complete) {
                        cardEntryListener.onCardNumberInputReEntry();
                    }
                    complete = nowComplete;
                }
            });
        }
    }

    public CardNumEditText getCardField() {
        return cardField;
    }

    public void setCardEntryListener(FieldHolder.CardEntryListener cardEntryListener) {
        this.cardEntryListener = cardEntryListener;
    }

    /** Shows the brand's icon beside the number. */
    public void setDrawable(CardType cardType) {
        if (cardIcon == null) {
            return;
        }
        int icon = R.drawable.pk_default_card;
        if (cardType == CardType.VISA) {
            icon = R.drawable.pk_card_visa;
        } else if (cardType == CardType.MASTERCARD) {
            icon = R.drawable.pk_card_master;
        } else if (cardType == CardType.AMERICAN_EXPRESS) {
            icon = R.drawable.pk_card_amex;
        } else if (cardType == CardType.DISCOVER) {
            icon = R.drawable.pk_card_discover;
        }
        cardIcon.setImageResource(icon);
    }
}
