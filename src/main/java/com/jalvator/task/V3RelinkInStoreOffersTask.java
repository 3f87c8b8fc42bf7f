/*
 * Reuses V3LinkInStoreOfferTask's linking flow for re-linking but replaces its two outcome hooks,
 * so success and failure post RelinkInStoreOffersSuccess and RelinkInStoreOffersFailure on
 * RxEventBus instead. The super constructor gets an extra fixed true alongside the caller's
 * arguments.
 */
package com.jalvator.task;

import com.jalvator.usc.api.model.Card;
import com.jalvator.util.RxEventBus;

/**
 * An extension of V3LinkInStoreOfferTask
 * 1. Differentiates events to be broadcasted
 * 2. Does not call the notifyNewsFeed() and showApiFailure methods
 */
public class V3RelinkInStoreOffersTask extends V3LinkInStoreOfferTask {

    public V3RelinkInStoreOffersTask(boolean requiresAuthentication,
                                     Card card,
                                     String offerKey,
                                     long merchantId,
                                     long storeOfferId) {
        super(requiresAuthentication, true, card, offerKey, merchantId, storeOfferId);
    }

    @Override
    protected void showApiFailure() {
        RxEventBus.post(new RelinkInStoreOffersFailure());
    }

    @Override
    protected void notifyNewsFeed() {
        // Runs where the parent would notify the news feed; here it only posts the relink success
        // event.
        RxEventBus.post(new RelinkInStoreOffersSuccess());
    }

    public static class RelinkInStoreOffersSuccess {

    }

    public static class RelinkInStoreOffersFailure {

    }
}
