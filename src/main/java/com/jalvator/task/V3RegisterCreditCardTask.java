/*
 * Registers a card with the card service through the secure V3 API. On success it records the card
 * locally, updates the card's flags, broadcasts RegisterCreditCardSuccessEvent and hands off to
 * V3LinkInStoreOfferTask to link the offer. proceed() first checks the offer key, the card id and
 * the session ebtoken. Any missing input, failed call, empty response body or base-class fail()
 * goes to handleRegistrationFailure, which clears the registering flag, marks the offer as not
 * dismissed and posts a CardLinkingFlowApiFailureEvent. The Card passed in is changed in place, so
 * callers holding it see the new state.
 */
package com.jalvator.task;

import android.text.TextUtils;

import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.model.V3CreditCardParam;
import com.jalvator.api.responses.ApiResponse;
import com.jalvator.api.responses.V3BaseCallBack;
import com.jalvator.cache.CreditCardsModelManager;
import com.jalvator.cache.InStoreOfferModelManager;
import com.jalvator.data.UserAccount;
import com.jalvator.usc.api.model.Card;
import com.jalvator.util.AuthenticationManager;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TrackingHelper;
import com.twotoasters.servos.util.otto.BusProvider;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A task to register a credit card associated with an in-store offer key to a card in USC
 *
 * We also keep our own record of what cards are registered as well, so that we don't make extra
 * api calls.
 */
public class V3RegisterCreditCardTask extends V3BaseService<ApiResponse> {

    /**
     * Shared with the caller and updated in place by both the success and the failure paths.
     */
    private final Card card;
    private String offerKey;
    private long storeOfferId;
    private long merchantId;

    public V3RegisterCreditCardTask(boolean requiresAuthentication, String offerKey, Card card,
                                    long storeOfferId, long merchantId) {
        super(requiresAuthentication);
        this.offerKey = offerKey;
        this.card = card;
        this.storeOfferId = storeOfferId;
        this.merchantId = merchantId;
    }

    @Override
    public void proceed() {
        long cardId = card.getId();
        String ebToken = UserAccount.getInstance().getEbToken();
        // All three must be present. An empty offer key, a card id of zero or below, or an empty
        // ebtoken fails at once without a network call; for example, a card whose id is 0 goes
        // straight to the else branch.
        if (!TextUtils.isEmpty(offerKey) && cardId > 0 && !TextUtils.isEmpty(ebToken)) {

            Call<ApiResponse> registerCardCall = JalvatorUpdatedApis.getSecureV3Api().registerCreditCard(
                    AuthenticationManager.getAuthHeader(),
                    ebToken,
                    new V3CreditCardParam(cardId));

            registerCardCall.enqueue(new V3BaseCallBack<ApiResponse>() {
                @Override
                public void onCallBackAuthenticationError(int authResult) {
                    // Authentication errors go to the base class instead of the failure path, so
                    // no failure event is posted here.
                    handleAuthResult(authResult);
                }

                @Override
                public void onCallBackSuccess(Call<ApiResponse> call, Response<ApiResponse> response) {
                    ApiResponse responseBody = response.body();
                    // A successful HTTP callback with no parsed body is treated as a registration
                    // failure.
                    if (responseBody != null) {
                        TrackingHelper.trackRegisterCard(String.valueOf(cardId));
                        // store known registered cards, so we don't have to
                        // call api to check again
                        CreditCardsModelManager.markRegistered(cardId);
                        // Registering ends and registered is set before linking is flagged, so the
                        // card shows the hand-off to the link task started below.
                        card.setRegistering(false);
                        card.setRegistered(true);
                        card.setIsLinking(true);

                        // notify anyone listening that the api card data has been updated
                        RxEventBus.post(new RegisterCreditCardSuccessEvent());

                        // Linking starts only after registration succeeds, with the same card,
                        // offer key and ids and with authentication required.
                        new V3LinkInStoreOfferTask(true, card, offerKey, merchantId, storeOfferId).execute();
                    } else {
                        handleRegistrationFailure(offerKey);
                    }
                }

                @Override
                public void onCallBackFailure(Call<ApiResponse> call, Response<ApiResponse> response, Throwable t) {
                    handleRegistrationFailure(offerKey);
                }
            });
        } else {
            handleRegistrationFailure(offerKey);
        }
    }

    @Override
    public void fail() {
        handleRegistrationFailure(offerKey);
    }

    /**
     * The offer is marked not dismissed so the user can try again from it. The parameter shadows
     * the field but receives the same value at every call site here.
     */
    private void handleRegistrationFailure(String offerKey) {
        card.setRegistering(false);
        InStoreOfferModelManager.setOfferDismissed(offerKey, false);
        BusProvider.post(new CardLinkingFlowApiFailureEvent(StringHelper.getString(2131756077)));
    }

    public class RegisterCreditCardSuccessEvent {
    }
}
