/*
 * Adds a card in up to three calls: the vault API creates it and returns a key, a second call
 * turns that key into a numeric ID, and the base class's makeDefault marks it default when the
 * card asks for that. A failure at any step posts a CardCreationFailedEvent with that step's
 * message and stops; full success posts the card. A cancel seen after the create or ID step ends
 * the task without posting success.
 */
package com.jalvator.usc.task;

import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;

import com.jalvator.usc.R;
import com.jalvator.usc.api.UscApis;
import com.jalvator.usc.api.param.CreateCreditCardParam;
import com.jalvator.usc.api.response.CreditCard;
import com.jalvator.usc.api.response.CreditCardResponse;
import com.jalvator.usc.api.response.GetCreditCardIdResponse;
import com.jalvator.usc.api.response.UscErrorResponse;
import com.jalvator.usc.util.ResponseUtils;
import com.jalvator.usc.util.UscAuthenticationManager;
import com.jalvator.usc.util.UscMediator;
import com.jalvator.usc.util.UscTrackingHelper;

import retrofit.RetrofitError;

public class UscAddCreditCardTask extends UscBaseCreditCardTask {

    public UscAddCreditCardTask(UscMediator mediator, AppCompatActivity activity, CreditCard card) {
        super(mediator, activity, card);
    }

    //region Base Task Overrides
    @Override
    protected void performRequest() {
        String creditCardKey = null;
        try {
            // The card object is updated in place with the server's pan-only flag and number, so
            // the success event carries those values.
            final CreditCardResponse cardResponse = UscApis.getUscVaultApi().createCreditCard(UscAuthenticationManager.getAuthorizationHeader(), new CreateCreditCardParam(card));
            if (cardResponse != null && cardResponse.isValid()) {
                creditCardKey = cardResponse.getKey();
                card.setIsPanOnly(cardResponse.isPanOnly());
                card.setNumber(cardResponse.getNumber());
            }
        } catch (RetrofitError e) {
            // Errors are caught here rather than in the base runOperation, so this task picks the
            // message: authentication failure, duplicate card, or else the generic create error;
            // each branch returns, so only one failure event is posted.
            UscTrackingHelper.trackRequestFailure(e);
            final UscErrorResponse error = ResponseUtils.parseErrorResponse(e);
            if (error != null) {
                if (isNotAuthorized(error)) {
                    onError(R.string.usc_error_authentication_error);
                    return;
                } else if ("DUPLICATE_CREDITCARD".equals(error.getErrorString())) {
                    onError(R.string.usc_error_create_card_duplicate);
                    return;
                }
            }
            onError(R.string.usc_error_create_card);
            return;
        }

        if (isCancelled()) {
            return;
        }
        // A null or invalid create response leaves the key empty, so the task posts the generic
        // create-card error.
        if (!TextUtils.isEmpty(creditCardKey)) {
            // A second call fetches the added card's ID from its key
            final long id = fetchCardId(creditCardKey);
            // fetchCardId and makeDefault post their own failure events, so a zero ID or false
            // result needs no else branch; the && order keeps makeDefault from running after a
            // cancel or with a zero ID.
            if (!isCancelled() && id > 0L && makeDefault(id)) {
                postSuccessEvent();
            }
        } else {
            onError(R.string.usc_error_create_card);
        }
    }
    //endregion

    //region Helper Functions
    private long fetchCardId(String creditCardKey) {
        try {
            final GetCreditCardIdResponse idResponse = UscApis.getUscApi().getCreditCardId(UscAuthenticationManager.getAuthorizationHeader(), creditCardKey);
            if (idResponse != null && idResponse.isValid()) {
                final long id = idResponse.getCreditCardId();
                card.setId(id);
                return id;
            }
        } catch (RetrofitError e) {
            UscTrackingHelper.trackRequestFailure(e);
        }

        onError(R.string.usc_error_create_card_retrieve_id);
        return 0L;
    }
    //endregion
}
