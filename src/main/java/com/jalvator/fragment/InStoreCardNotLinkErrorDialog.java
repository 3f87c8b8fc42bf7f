package com.jalvator.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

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
     * Error codes passed through the "error" argument. Any other value takes the default branch.
     */
    public static final int ERROR_ADD_CARD = 0;
    public static final int ERROR_ADD_ANOTHER_CARD = 1;
    public static final int ERROR_RELINK_CARD = 2;
    private static final String EXTRA_ERROR = "error";
    private static final String EXTRA_STORE_ID = "storeId";

    private int errorCode;
    private long storeId;

    TextView cardLinkErrorTitleTextView;
    TextView cardLinkErrorDescriptionTextView;
    Button buttonDialogPositive;
    Button buttonDialogNegative;

    public static void show(int error)
    {
        // Uses storeId 0; the store id is only read on the relink path.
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
        View view = inflater.inflate(2131493012, container, false);
        ButterKnife.inject(this, view);

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
        }

        // With no saved cards, an empty Card supplies the type name and number for the
        // ERROR_ADD_CARD text.
        Card defaultCard = new Card();
        List<Card> cards = CreditCardsModelManager.getCards();
        if (!cards.isEmpty()) {
            defaultCard = cards.get(0);
        }

        Bundle args = getArguments();
        // Without arguments, errorCode keeps its default 0 and the dialog shows ERROR_ADD_CARD. A
        // bundle without the key also gives 0.
        if (args != null) {
            errorCode = args.getInt(EXTRA_ERROR);
            storeId = args.getLong(EXTRA_STORE_ID);
        }

        switch (errorCode) {
            case ERROR_ADD_CARD:
                cardLinkErrorTitleTextView.setText(2131755208);
                cardLinkErrorDescriptionTextView.setText(StringHelper.getFormattedString(2131755209, defaultCard
                        .getCardTypeName(), defaultCard.getCardNumberText(false)));
                buttonDialogPositive.setText(2131755228);
                buttonDialogNegative.setText(2131755760);
                break;

            case ERROR_ADD_ANOTHER_CARD:
                // ADD_ANOTHER and RELINK share a title and description; only the button labels
                // differ.
                cardLinkErrorTitleTextView.setText(2131755212);
                cardLinkErrorDescriptionTextView.setText(2131755213);
                buttonDialogPositive.setText(2131755228);
                buttonDialogNegative.setText(2131755760);
                break;

            case ERROR_RELINK_CARD:
                cardLinkErrorTitleTextView.setText(2131755212);
                cardLinkErrorDescriptionTextView.setText(2131755213);
                buttonDialogPositive.setText(2131755759);
                buttonDialogNegative.setText(2131755648);
                break;

            default:
                // Unknown codes hide the positive button, leaving only the negative one, so
                // onAddCardClick cannot be reached from here.
                cardLinkErrorTitleTextView.setText(2131755210);
                cardLinkErrorDescriptionTextView.setText(2131755211);
                buttonDialogPositive.setVisibility(View.GONE);
                buttonDialogNegative.setText(2131755648);
                break;
        }

        return view;
    }

    public void onAddCardClick()
    {
        // Relink shows the link-offers dialog for the stored store; every other code starts adding
        // a card.
        if (errorCode == ERROR_RELINK_CARD) {
            RxEventBus.post(new InStoreRelinkOfferDialogPresenter.ShowLinkOffersDialogFromRelinkEvent(storeId));
        } else {
            RxEventBus.post(new AuthenticatedWrapperEvent(new LaunchVerifiedCreditCardActivityEvent(true), 2131756487));
        }
        getDialog().dismiss();
    }

    public void onCancelClick()
    {
        getDialog().dismiss();
    }
}
