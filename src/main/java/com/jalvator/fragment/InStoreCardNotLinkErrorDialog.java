/*
 * Shows an error dialog about a card that is not linked for in-store use, with text and buttons
 * chosen by an error code passed in the arguments. show packs the code and an optional store id
 * into a launch event. onCreateView reads them back and fills the bound views. The positive button
 * either starts adding a card or, for the relink code, posts an event carrying the store id.
 */
package com.jalvator.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvator.R;
import com.jalvator.cache.CreditCardsModelManager;
import com.jalvator.event.AuthenticatedWrapperEvent;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.event.LaunchVerifiedCreditCardActivityEvent;
import com.jalvator.presenter.InStoreRelinkOfferDialogPresenter;
import com.jalvator.usc.api.model.Card;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StringHelper;

import java.util.List;

public class InStoreCardNotLinkErrorDialog extends JalvatorDialogFragment {

    /**
     * Codes read by onCreateView. Any other value falls to the default branch, which shows a
     * generic message with only the negative button.
     */
    public static final int ERROR_ADD_CARD = 0;
    public static final int ERROR_ADD_ANOTHER_CARD = 1;
    public static final int ERROR_RELINK_CARD = 2;
    private static final String EXTRA_ERROR = "error";
    private static final String EXTRA_STORE_ID = "storeId";

    private int errorCode;
    /**
     * Zero when the one-argument show was used; it is sent on only with the relink event.
     */
    private long storeId;

    TextView cardLinkErrorTitleTextView;
    TextView cardLinkErrorDescriptionTextView;
    Button buttonDialogPositive;
    Button buttonDialogNegative;

    public static void show(int error)
    {
        show(error, 0);
    }

    public static void show(int error, long storeId)
    {
        Bundle args = new Bundle();
        args.putInt(EXTRA_ERROR, error);
        args.putLong(EXTRA_STORE_ID, storeId);
        RxEventBus.post(new LaunchFragmentEvent(InStoreCardNotLinkErrorDialog.class, args, 2131756487));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_in_store_card_not_linked, container, false);
        ButterKnife.inject(this, view);

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
        }

        // A blank Card is used when the user has no cards, so the ERROR_ADD_CARD text still
        // formats. Otherwise the first listed card supplies the type name and number text.
        Card defaultCard = new Card();
        List<Card> cards = CreditCardsModelManager.getCards();
        if (!cards.isEmpty()) {
            defaultCard = cards.get(0);
        }

        Bundle args = getArguments();
        // Without arguments, errorCode keeps its default 0 and storeId stays 0, so the dialog
        // shows the ERROR_ADD_CARD content.
        if (args != null) {
            errorCode = args.getInt(EXTRA_ERROR);
            storeId = args.getLong(EXTRA_STORE_ID);
        }

        // Example: show(2, 42) gives the another-card title and description, a relink positive
        // button and a got-it negative button, while show(7) hides the positive button entirely.
        switch (errorCode) {
            case ERROR_ADD_CARD:
                cardLinkErrorTitleTextView.setText(R.string.card_link_error_add_card_title);
                cardLinkErrorDescriptionTextView.setText(StringHelper.getFormattedString(R.string.card_link_error_add_card_description, defaultCard
                        .getCardTypeName(), defaultCard.getCardNumberText(false)));
                buttonDialogPositive.setText(R.string.card_link_error_add_card_button);
                buttonDialogNegative.setText(R.string.card_link_error_maybe_later);
                break;

            case ERROR_ADD_ANOTHER_CARD:
                cardLinkErrorTitleTextView.setText(R.string.card_link_error_another_card_title);
                cardLinkErrorDescriptionTextView.setText(R.string.card_link_error_another_card_description);
                buttonDialogPositive.setText(R.string.card_link_error_add_card_button);
                buttonDialogNegative.setText(R.string.card_link_error_maybe_later);
                break;

            // Shares the title and description of ERROR_ADD_ANOTHER_CARD; only the button labels
            // differ.
            case ERROR_RELINK_CARD:
                cardLinkErrorTitleTextView.setText(R.string.card_link_error_another_card_title);
                cardLinkErrorDescriptionTextView.setText(R.string.card_link_error_another_card_description);
                buttonDialogPositive.setText(R.string.card_link_error_relink);
                buttonDialogNegative.setText(R.string.welcome_bonus_button_got_it);
                break;

            default:
                cardLinkErrorTitleTextView.setText(R.string.card_link_error_title);
                cardLinkErrorDescriptionTextView.setText(R.string.card_link_error_description);
                buttonDialogPositive.setVisibility(View.GONE);
                buttonDialogNegative.setText(R.string.welcome_bonus_button_got_it);
                break;
        }

        return view;
    }

    public void onAddCardClick()
    {
        // errorCode and storeId are set in onCreateView, so this relies on the view having been
        // built first. After show(2, 42), a click posts the relink event with store id 42.
        if (errorCode == ERROR_RELINK_CARD) {
            RxEventBus.post(new InStoreRelinkOfferDialogPresenter.ShowLinkOffersDialogFromRelinkEvent(storeId));
        } else {
            RxEventBus.post(new AuthenticatedWrapperEvent(new LaunchVerifiedCreditCardActivityEvent(true), 2131756487));
        }
        // Dismisses after posting in both branches.
        getDialog().dismiss();
    }

    public void onCancelClick()
    {
        getDialog().dismiss();
    }
}
