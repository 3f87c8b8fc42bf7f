/*
 * Holds the add-card screen's state: whether the entered card is valid, the card last submitted,
 * and whether the result goes back as an activity result. Each validity change is broadcast on the
 * bus as a CheckCardValidEvent. A save proceeds only when the stored flag is true; it marks the
 * card as default and starts a creation task through the shared mediator. It also builds argument
 * Bundles holding a fixed URL and a localized title for the terms and privacy web pages.
 */
package com.jalvator.usc.model;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvator.usc.R;
import com.jalvator.usc.Usc;
import com.jalvator.usc.api.response.CreditCard;
import com.jalvator.usc.callback.OnEligibleCardsFetchedCallback;
import com.jalvator.usc.task.UscAddCreditCardTask;
import com.jalvator.usc.util.UscMediator;

public class UscAddCardModel extends UscFragmentModel {

    private CreditCard card;
    private boolean valid;
    private boolean returnsActivityResult;

    public UscAddCardModel(UscMediator mediator, boolean returnsActivityResult) {
        super(mediator);
        this.returnsActivityResult = returnsActivityResult;
    }

    /**
     * The mediator does the fetch and reports back through the given callback.
     */
    public void fetchEligibleCards(AppCompatActivity appActivity, OnEligibleCardsFetchedCallback callback) {
        mediator.fetchEligibleCards(appActivity, callback);
    }

    public String getTitle() {
        return Usc.getInstance().getContext().getString(R.string.usc_add_card_title);
    }

    public void setValid(boolean valid) {
        // Every call posts an event, even when the value is unchanged, so subscribers see each
        // update.
        this.valid = valid;
        postValidEvent();
    }

    public boolean getValid() {
        return valid;
    }

    public void postValidEvent() {
        post(new CheckCardValidEvent(getValid()));
    }

    public void saveCard(AppCompatActivity appActivity, CreditCard card) {
        // Relies on the flag set earlier through setValid; when it is false the card is dropped
        // and this method gives no feedback.
        if (!getValid())return;
        createCard(appActivity, card);
    }

    private void createCard(AppCompatActivity appActivity, CreditCard card) {
        // The card is kept before the task starts so getCard returns it afterwards; setDefault
        // changes the caller's own object, not a copy.
        this.card = card;
        this.card.setDefault(true);
        new UscAddCreditCardTask(mediator, appActivity, this.card).execute();
    }

    public Bundle getTermsBundle() {
        Bundle bundle = new Bundle();
        // Both this bundle and the privacy one use the same keys, url and title.
        String url = "https://www.rewards-portal.example/help/article/terms-conditions-115009325528?view=compact";
        bundle.putString("url",url);
        String title = Usc.getInstance().getContext().getResources().getString(R.string.usc_terms_and_conditions_title);
        bundle.putString("title",title);
        return bundle;
    }

    public Bundle getPrivacyBundle() {
        Bundle bundle = new Bundle();
        String url = "https://www.rewards-portal.example/help/article/privacy-policy-115009657667?view=compact";

        bundle.putString("url",url);
        String title = Usc.getInstance().getContext().getResources().getString(R.string.usc_privacy_policy_title);
        bundle.putString("title",title);
        return bundle;
    }

    public CreditCard getCard() {
        return card;
    }

    public boolean getReturnsActivityResult() {
        return returnsActivityResult;
    }

    /**
     * Bus event carrying the validity flag as it was when the event was posted.
     */
    public static class CheckCardValidEvent {

        private boolean valid;

        public CheckCardValidEvent(boolean valid) {
            this.valid = valid;
        }

        public boolean getValid() {
            return valid;
        }
    }
}
