/*
 * Base for credit-card tasks that holds the card being worked on and reports outcomes on the
 * BusProvider bus: onError wraps a string resource ID in a CardCreationFailedEvent, and
 * postSuccessEvent wraps the card in a CardCreationSuccessfulEvent. makeDefault asks the server to
 * make a card ID the default, only when the card is flagged default.
 */
package com.jalvator.usc.task;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvator.usc.R;
import com.jalvator.usc.api.UscApis;
import com.jalvator.usc.api.param.MakeCardDefaultParams;
import com.jalvator.usc.api.response.CreditCard;
import com.jalvator.usc.util.BusProvider;
import com.jalvator.usc.util.UscAuthenticationManager;
import com.jalvator.usc.util.UscMediator;
import com.jalvator.usc.util.UscTrackingHelper;

import retrofit.RetrofitError;

public abstract class UscBaseCreditCardTask extends UscBaseTask {

    //region Members
    protected static final String TAG = UscBaseCreditCardTask.class.getSimpleName();

    /**
     * The reference is final but the object is changed by subclasses and by makeDefault, and this
     * same object travels in the success event.
     */
    protected final CreditCard card;
    //endregion

    public UscBaseCreditCardTask(UscMediator mediator, AppCompatActivity activity, CreditCard card) {
        super(mediator, activity);
        this.card = card;
    }

    //region Helper functions
    protected boolean makeDefault(long id) {
        // Make the credit card default if necessary
        if (!card.isDefault()) {
            // A card not flagged default needs no request and counts as success.
            return true;
        }

        try {
            final CreditCard response = UscApis.getUscApi().makeCreditCardDefault(UscAuthenticationManager.getAuthorizationHeader(), new MakeCardDefaultParams(id));
            // Success requires the response to echo the requested ID; a null response or a
            // different ID falls through to the failure path.
            if (response != null && response.getId() == id) {
                return true;
            }
        } catch (RetrofitError e) {
            UscTrackingHelper.trackRequestFailure(e);
        }

        // Reset the card default to false
        card.setDefault(false);

        // Returning false tells the caller not to post success, since the failure event has just
        // been sent.
        onError(R.string.usc_error_create_card_default);
        return false;
    }
    //endregion

    //region Base Task Override

    @Override
    protected void onError(int messageResource) {
        BusProvider.post(new CardCreationFailedEvent(messageResource));
    }

    protected void postSuccessEvent() {
        BusProvider.post(new CardCreationSuccessfulEvent(card));
    }
    //endregion

    //region Events
    public static class CardCreationSuccessfulEvent {

        private CreditCard card;

        public CardCreationSuccessfulEvent(CreditCard card) {
            this.card = card;
        }

        public CreditCard getCard() {
            return card;
        }
    }

    public static class CardCreationFailedEvent {

        private int code;

        public CardCreationFailedEvent(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
    //endregion
}
