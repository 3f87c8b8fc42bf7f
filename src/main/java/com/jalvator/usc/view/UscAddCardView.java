/*
 * Add-card form built on the action bar save base. It shows a row of accepted card-type icons, a
 * card entry widget, an add button and a description with clickable terms and privacy links. Valid
 * cards, saves and link taps are posted as bus events rather than handled here, and callers drive
 * the view through setters such as setValid, showCard and setCardTypes. setupViews binds the form
 * before calling the base, so the action bar and saving state are set up after it. setCardTypes
 * must come before setupViews for the icons to appear.
 */
package com.jalvator.usc.view;

import android.content.Context;
import android.content.res.Resources;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvator.usc.R;
import com.jalvator.usc.api.model.UscCardType;
import com.jalvator.usc.api.response.CreditCard;
import com.jalvator.usc.presenter.UscAddCardPresenter;
import com.jalvator.usc.util.BusProvider;
import com.jalvator.usc.util.CreditCardUtils;
import com.jalvator.usc.util.KeyboardHelper;
import com.jalvator.usc.util.UscArrayHelper;
import com.jalvator.usc.widget.CardSummaryWidget;
import com.paymentkit.CardType;
import com.paymentkit.views.FieldHolder;

import java.util.List;

/**
 *  UI implementation for the add card form
 *
 */
public class UscAddCardView extends UscActionBarSaveView {

    /**
     * ScanCardClickedEvent is declared here, but nothing in this class posts it.
     */
    public static class ScanCardClickedEvent {}
    public static class CardValidEvent {}   // card has been validated

    private Button addCardButton;
    private TextView descriptionView;
    private CardSummaryWidget cardWidget;
    /**
     * Read only by setupCardIcons; while it is null or empty, no icons are drawn.
     */
    private List<UscCardType> cardTypes;


    public UscAddCardView(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void setupViews() {
        // Form views are bound only while the fragment is added, but the base setupViews still
        // runs and makes its own check.
        if (isFragmentAdded()) {
            setupCardIcons();
            bindCardWidget();
            bindAddButton();
            bindDescription();
        }

        super.setupViews();
    }

    public void setupCardIcons() {
        if (!isFragmentAdded() || UscArrayHelper.isEmptyCollection(cardTypes)) {
            return;
        }
        Context context = getFragment().getContext();
        if (context == null) {
            return;
        }
        LinearLayout layout = (LinearLayout)findView(R.id.cardIconsLayout);
        // Icons are added only to an empty layout, so repeated setupViews calls do not duplicate
        // them.
        if (layout.getChildCount() == 0) {
            for (int i = 0; i < cardTypes.size(); i++) {
                // Add the card icon to the icons layout
                ImageView icon = new ImageView(context);
                icon.setImageDrawable(ContextCompat.getDrawable(context, cardTypes.get(i).getCardIcon()));
                layout.addView(icon);

                // Add a divider between the icons
                if (i != cardTypes.size() - 1) {
                    // Dividers go only between icons: three card types give icon, divider, icon,
                    // divider, icon, which is five children.
                    View divider = new View(context);
                    // The cast to int truncates the pixel dimension; for example, 1.5 becomes 1.
                    int size = (int) context.getResources().getDimension(R.dimen.usc_divider_size);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.leftMargin = (int) context.getResources().getDimension(R.dimen.usc_standard_padding_1_2);
                    params.rightMargin = (int) context.getResources().getDimension(R.dimen.usc_standard_padding_1_2);
                    divider.setLayoutParams(params);
                    divider.setBackgroundColor(ContextCompat.getColor(context, R.color.usc_highlight));
                    layout.addView(divider);
                }
            }
        }
    }

    private void bindCardWidget() {
        cardWidget = (CardSummaryWidget)findView(R.id.cardSummaryWidget);
        cardWidget.setOnCardValidListener(new FieldHolder.OnCardValidListener() {
            @Override
            public void cardIsValid() {

                // Fired by the widget once the card entry is valid, and forwarded as a bus event.
                BusProvider.post(new CardValidEvent());
            }
        });
    }

    private void bindAddButton() {
        addCardButton = (Button)findView(R.id.addCardButton);
        addCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the same event as the action bar save button, so both buttons lead to the
                // same handling.
                BusProvider.post(new UscActionBarSaveView.SavedClickedEvent());
            }
        });
    }

    private void bindDescription() {
        descriptionView = (TextView)findView(R.id.addCardDescriptionTextView);
        Resources r = getFragment().getResources();

        SpannableStringBuilder ssb = new SpannableStringBuilder(r.getString(R.string.usc_add_card_description_text));
        ssb.append(r.getString(R.string.usc_add_card_description_terms_text));

        // The link span covers exactly the text just appended: if the description is 40 characters
        // and the terms text 12, the span runs from 40 to 52.
        int start = ssb.length() - r.getString(R.string.usc_add_card_description_terms_text).length();
        int end = ssb.length();

        ssb.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                BusProvider.post(new UscAddCardPresenter.TermsAndConditionsClickedEvent());
            }
        },start, end, 0);

        ssb.setSpan(new ForegroundColorSpan(r.getColor(R.color.rakuten_blue)), start, end, 0);

        // The "and" text is appended between the two spans without styling.
        ssb.append(r.getString(R.string.usc_add_card_description_and_text));
        ssb.append(r.getString(R.string.usc_add_card_description_policy_text));

        // Recomputed the same way for the policy text, which now sits at the end of the builder.
        start = ssb.length() - r.getString(R.string.usc_add_card_description_policy_text).length();
        end = ssb.length();

        ssb.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                BusProvider.post(new UscAddCardPresenter.PrivacyPolicyClickedEvent());
            }
        }, start, end, 0);

        ssb.setSpan(new ForegroundColorSpan(r.getColor(R.color.rakuten_blue)), start, end, 0);

        ssb.append(".");

        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        descriptionView.setText(ssb, TextView.BufferType.SPANNABLE);
    }

    public void focusCardField() {
        if (isFragmentAdded() && cardWidget != null) {
            // A masked card gets no focus on the number field, but the keyboard is still toggled.
            if (!cardWidget.isCardMasked())     {
                cardWidget.getCardNumHolder().getCardField().requestFocus();
            }
            KeyboardHelper.toggleKeyboard();
        }
    }

    public void showButtons() {
        if (isFragmentAdded()) {
            if (addCardButton != null) {
                addCardButton.setVisibility(View.VISIBLE);
            }
            if (descriptionView != null) {
                descriptionView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns an empty card when the widget is not bound.
     */
    public CreditCard buildCreditCard() {
        CreditCard card = new CreditCard();
        if (cardWidget != null) {
            card.setNumber(cardWidget.getCardNumber());
            card.setType(CreditCardUtils.normalizeCardType(cardWidget.getCardType()));
        }
        return card;
    }

    public void showCard(CreditCard card) {
        if (!isFragmentAdded() || card == null) {
            return;
        }
        displayCard(card);
    }

    public void setObfuscatedCardInfo(CreditCard card) {
        if (isFragmentAdded() && cardWidget != null && !cardWidget.isCardMasked()) {
            // Only an unmasked widget is filled, so a card already shown masked keeps its display.
            cardWidget.setCardInfo(card.getObfuscatedNumber());
        }
    }

    private void displayCard(CreditCard card) {
        if (cardWidget != null) {
            CardType cardType = CreditCardUtils.toPaymentKitCardType(card.getType());
            String last = lastFourDigits(card.getObfuscatedNumber());
            cardWidget.setMaskedCard(cardType, last);
        }
    }

    private String lastFourDigits(String cardNumber) {
        // Falls back to "****" for a null number or one shorter than four characters;
        // "************1234" gives "1234".
        String last4 = "****";
        if (cardNumber != null && cardNumber.length() >= 4) {
            last4 = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
        }
        return last4;
    }

    public boolean isCardValid() {
        if (!isFragmentAdded() || cardWidget == null)    {
            return false;
        }
        // Valid only when the entry is complete and its type is a supported card type.
        return cardWidget.isCardComplete() && CreditCardUtils.isSupportedCardType(cardWidget.getCardType());
    }

    public void setCardTypes(List<UscCardType> cardTypes) {
        this.cardTypes = cardTypes;
    }

    /** The card's validity: while it is invalid, save is greyed out. */
    public void setValid(boolean valid) {
        // Enables or disables the save button.
        setSaveEnabled(valid);
    }

    public void setTitle(String title) {
        setHeaderText(title);
    }

    /** An empty form for a new card. */
    public void resetCard() {
        if (isFragmentAdded() && cardWidget != null && !cardWidget.isCardMasked()) {
            // Clears only an unmasked widget; a masked card stays on screen.
            cardWidget.setCardInfo("");
        }
    }

    /** Every field of a new card is valid: save is offered. */
    public void showAllFieldsValid() {
        // Enables the save button.
        setSaveEnabled(true);
    }
}
