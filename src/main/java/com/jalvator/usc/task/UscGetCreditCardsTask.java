/*
 * Fetches the user's credit cards with the current authorization header and the "all" argument,
 * then posts a UscFetchListSuccessEvent; errors reach onError and become a
 * UscFetchListFailedEvent. Subclasses change where results go by overriding onFetchSuccess and
 * onFetchFailed.
 */
package com.jalvator.usc.task;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvator.usc.api.UscApis;
import com.jalvator.usc.api.response.CreditCard;
import com.jalvator.usc.presenter.UscFragmentListPresenter;
import com.jalvator.usc.util.BusProvider;
import com.jalvator.usc.util.UscAuthenticationManager;
import com.jalvator.usc.util.UscMediator;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class UscGetCreditCardsTask extends UscBaseTask {

    public UscGetCreditCardsTask(UscMediator mediator, AppCompatActivity activity) {
        super(mediator, activity);

    }

    //region Task Override

    @Override
    protected void performRequest() throws RetrofitError {
        // A RetrofitError is not caught here; UscBaseTask.runOperation tracks it and calls onError
        // with the authentication or generic API message.
        List<CreditCard> cards = UscApis.getUscApi().getCreditCards(UscAuthenticationManager.getAuthorizationHeader(), "all");
        // A null list is replaced by an empty one so receivers never see null.
        onFetchSuccess(cards == null ? new ArrayList<CreditCard>() : cards);
    }

    @Override
    protected void onError(int messageResource) {
        onFetchFailed(messageResource);
    }

    //endregion

    //region Results
    protected void onFetchSuccess(List<CreditCard> cards) {
        BusProvider.post(new UscFragmentListPresenter.UscFetchListSuccessEvent(cards));
    }

    protected void onFetchFailed(int messageResource) {
        BusProvider.post(new UscFragmentListPresenter.UscFetchListFailedEvent(messageResource));
    }
    //endregion
}
