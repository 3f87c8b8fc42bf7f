/*
 * Variant of the credit-card fetch that hands results to a caller-supplied callback, converting
 * the CreditCard list to Card objects with CreditCardUtils.
 */
package com.jalvator.usc.task;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvator.usc.api.model.Card;
import com.jalvator.usc.api.response.CreditCard;
import com.jalvator.usc.util.CreditCardUtils;
import com.jalvator.usc.util.UscMediator;

import java.util.List;

public class UscGetCardsTask extends UscGetCreditCardsTask {

    private final UscGetCardsCallBack callBack;

    public interface UscGetCardsCallBack {
        void onSuccess(List<Card> cards);

        void onFailure();
    }

    // Delivers the results through the given callback instead of the event bus
    public UscGetCardsTask(UscMediator mediator, AppCompatActivity activity, UscGetCardsCallBack callback) {
        super(mediator, activity);
        this.callBack = callback;
    }

    //region Results
    @Override
    protected void onFetchSuccess(List<CreditCard> cards) {
        // The list is never null here, since the parent substitutes an empty list.
        callBack.onSuccess(CreditCardUtils.toCards(cards));
    }

    @Override
    protected void onFetchFailed(int messageResource) {
        // The message resource ID is dropped; the callback learns only that the fetch failed.
        callBack.onFailure();
    }
    //endregion
}
