/*
 * Loads the member's available in-store cash-back offers from the V3 API and stores them locally.
 * proceed raises the shared V3 sync flag, sends the request only when the tenant supports in-store
 * cash back, and routes the reply to handleResponse or notifyFailure. A usable reply is cached,
 * written to the database on a background thread, and used to update the stored card-linked flag
 * before a success event is posted on the bus. Failure paths lower the sync flag and post a
 * failure event instead.
 */
package com.jalvator.task;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.TenantManager;
import com.jalvator.api.model.StoreOffer;
import com.jalvator.api.responses.V3BaseCallBack;
import com.jalvator.api.responses.V3InStoreResponse;
import com.jalvator.cache.InStoreOfferModelManager;
import com.jalvator.data.UserAccount;
import com.jalvator.database.LinkedStoreOfferModel;
import com.jalvator.database.StoreOfferModel;
import com.jalvator.usc.api.model.Card;
import com.jalvator.util.ActiveAndroidHelper;
import com.jalvator.util.AppboyHelper;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.AuthenticationManager;
import com.jalvator.util.DbTransactionHelper;
import com.jalvator.util.InStoreSyncController;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.twotoasters.servos.util.otto.BusProvider;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class V3FetchInStoreOffersTask extends V3BaseService {

    public V3FetchInStoreOffersTask(boolean authRequired) {
        super(authRequired);
    }

    @Override
    protected void proceed() {
        // The flag is raised before any request and lowered again by handleResponse or
        // notifyFailure. The auth-error branch below does not lower it itself.
        InStoreOfferModelManager.setV3Synced(true);
        if (TenantManager.getInstance().supportsInStoreCashBack()) {
            call = JalvatorUpdatedApis.getSecureV3Api().getAvailableInStoreOffers(AuthenticationManager.getAuthToken(),
                    UserAccount.getInstance().getEbToken(), 22932L, StringHelper.getString(R.string.all_app_platform,
                            new Object[0]));
            call.enqueue(new V3BaseCallBack() {
                @Override
                public void onCallBackSuccess(Call call, Response response) {
                    // The sync time is recorded on every successful callback, even when the body
                    // then turns out to be null and failure is reported.
                    InStoreSyncController.setLastSyncTime(System.currentTimeMillis());
                    final V3InStoreResponse body = (V3InStoreResponse) response.body();
                    if (body != null) {
                        handleResponse(body);
                    } else {
                        notifyFailure();
                    }
                }

                @Override
                public void onCallBackAuthenticationError(int code) {
                    handleAuthResult(code);
                }

                @Override
                public void onCallBackFailure(Call call, Response response, Throwable t) {
                    notifyFailure();
                }
            });
        } else {
            notifyFailure();
        }
    }

    @Override
    public void fail() {
        notifyFailure();
    }

    private void handleResponse(V3InStoreResponse response) {
        // Tenant support is checked again when the reply arrives. If either check fails, nothing
        // is cached or saved and failure is reported.
        if (TenantManager.getInstance().supportsInStoreCashBack() && TenantManager.getInstance().supportsV3Api()) {
            InStoreOfferModelManager.cacheOffersIfV3(response.getOffers());
            InStoreOfferModelManager.setV3Synced(false);
            // saveOffers returns as soon as its thread starts, so the success event below can
            // reach listeners before the database rows have been replaced.
            saveOffers(response.getOffers());
            updateCardLinkState(response.getCards());
            BusProvider.post(new InStoreOfferModelManager.InStoreOffersSuccessEvent());
        } else {
            notifyFailure();
        }
    }

    private void notifyFailure() {
        InStoreOfferModelManager.setV3Synced(false);
        BusProvider.post(new InStoreOfferModelManager.InStoreOffersFailureEvent());
    }

    /**
     * When ArrayHelper reports the list as empty, no thread starts and the previously stored
     * offers are kept.
     */
    private void saveOffers(final List<StoreOffer> offers) {
        if (!ArrayHelper.isEmpty(offers)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DbTransactionHelper.beginNonExclusiveTransaction();
                    try {
                        // Both tables are cleared first so that the stored set matches this reply.
                        // Each offer then goes to the unlinked or linked table according to
                        // isLinked, and null entries are skipped.
                        ActiveAndroidHelper.clearStoreOffers();
                        ActiveAndroidHelper.clearLinkedStoreOffers();
                        for (StoreOffer offer : offers) {
                            if (offer != null) {
                                if (!offer.isLinked()) {
                                    new StoreOfferModel(offer).save();
                                } else {
                                    new LinkedStoreOfferModel(offer).save();
                                }
                            }
                        }
                        DbTransactionHelper.markTransactionSuccessful();
                    } finally {
                        // Ending the transaction in finally closes it even if a save throws. It is
                        // marked successful only after every offer has been written.
                        DbTransactionHelper.endTransaction();
                    }
                }
            }).start();
        }
    }

    private void updateCardLinkState(List<Card> cards) {
        // Example: a list with one registered and one unregistered card gives a count of 1, so
        // linked is true.
        boolean linked = countRegisteredCards(cards) > 0;
        // On the first run the value is stored and sent to Appboy regardless of login state. On
        // later runs it is written and sent only when a member is logged in and the linked state
        // differs from the stored one.
        if (SharedPreferencesHelper.isInStoreCardLinkedInitialized()) {
            if (UserAccount.getInstance().isLoggedIn()) {
                if (linked != SharedPreferencesHelper.isInStoreCardLinked()) {
                    SharedPreferencesHelper.setInStoreCardLinked(linked);
                    AppboyHelper.setBooleanUserAttribute(JalvatorApp.getAppContext(), R.string.appboy_user_attribute_instore_card_linked, linked);
                }
            }
        } else {
            SharedPreferencesHelper.setInStoreCardLinkedInitialized(true);
            SharedPreferencesHelper.setInStoreCardLinked(linked);
            AppboyHelper.setBooleanUserAttribute(JalvatorApp.getAppContext(), R.string.appboy_user_attribute_instore_card_linked, linked);
        }
    }

    private int countRegisteredCards(List<Card> cards) {
        int registeredCount = 0;
        // A null list counts as zero registered cards, which makes linked false.
        if (cards != null) {
            for (Card card : cards) {
                if (card.isRegistered()) {
                    registeredCount++;
                }
            }
        }
        return registeredCount;
    }
}
