/*
 * A card-number field holder. Its constructors look up the number input, icon holder and scan icon
 * by id, and a tap on the scan icon posts a scan event on the bus. setMaskedCard turns the widget
 * into a read-only display of a saved card: it silences the entry listener, shows masked text,
 * sets the card type and icon, and disables editing and state saving. Once masked, isFieldsValid
 * reports true whatever the input holds.
 */
package com.jalvator.usc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.jalvator.usc.R;
import com.jalvator.usc.util.BusProvider;
import com.jalvator.usc.view.UscAddCardView;
import com.paymentkit.CardType;
import com.paymentkit.views.CardNumEditText;
import com.paymentkit.views.CardNumHolder;
import com.paymentkit.views.FieldHolder;

public class CardSummaryWidget extends FieldHolder {

    // Components
    private CardNumHolder cardNumHolder;
    private CardNumEditText cardNumEditText;
    /**
     * Set only by setMaskedCard and never cleared in this class.
     */
    private boolean cardMasked;

    public CardSummaryWidget(Context context) {
        super(context);
        initViews();
    }

    public CardSummaryWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * These lookups run right after the super constructor, so the ids must already be in the view
     * tree by then. A missing scan icon throws here.
     */
    private void initViews() {
        cardNumHolder = (CardNumHolder) findViewById(R.id.card_num_holder);
        cardNumEditText = (CardNumEditText) findViewById(R.id.credit_card_no);
        ImageView scanCardIcon = (ImageView) findViewById(R.id.scan_card_icon);
        scanCardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusProvider.post(new UscAddCardView.ScanCardClickedEvent());
            }
        });
    }

    /**
     * Example: last4Digits "1234" shows "**** **** **** 1234". A null value is appended as the
     * text "null".
     */
    public void setMaskedCard(CardType cardType, String last4Digits) {
        // Set first so that isFieldsValid() reports true as soon as masking starts.
        cardMasked = true;

        //replace the card entry listener with one that does nothing
        setEmptyCardListener();

        //set text
        cardNumEditText.setTextWithoutValidation("**** **** **** " + last4Digits);
        setCardType(cardType);

        //set icon
        cardNumHolder.setDrawable(cardType);

        // Together these disable the edit text and stop it saving state. setEnabled drives the
        // edit text's enabled flag, and setSaveEnabled drives its save flag.
        setEnabled(false);
        setSaveEnabled(false);
    }

    /**
     * Unlike the masked path, this uses plain setText.
     */
    public void setCardInfo(String cardNumber) {
        cardNumEditText.setText(cardNumber);
    }

    /**
     * Forwards the flag so the holder and its inner edit text stay in step.
     */
    @Override
    public void setSaveEnabled(boolean saveEnabled) {
        super.setSaveEnabled(saveEnabled);
        cardNumEditText.setSaveEnabled(saveEnabled);
    }

    /**
     * The same forwarding as setSaveEnabled, here for the enabled state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        cardNumEditText.setEnabled(enabled);
    }

    @Override
    public boolean isFieldsValid() {
        return cardMasked || super.isFieldsValid();
    }

    public boolean isCardMasked() {
        return cardMasked;
    }

    /**
     * The no-op listener makes the holder's completion, edit and re-entry callbacks do nothing
     * while the card is masked.
     */
    private void setEmptyCardListener() {
        EmptyCardEntryListener cardEntryListener = new EmptyCardEntryListener();
        cardNumHolder.setCardEntryListener(cardEntryListener);
    }

    private static class EmptyCardEntryListener implements CardEntryListener {

        @Override
        public void onCardNumberInputComplete() {

        }

        @Override
        public void onEdit() {

        }

        @Override
        public void onCardNumberInputReEntry() {

        }
    }
}
