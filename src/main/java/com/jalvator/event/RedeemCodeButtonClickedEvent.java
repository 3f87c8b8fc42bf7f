package com.jalvator.event;

import com.jalvator.api.model.StoreOffer;
import com.jalvator.data.StoreModel;

/**
 * Posted on the RxEventBus when the redeem-code button of a code offer is tapped: the offer and its
 * store, whose code the campaign shows.
 */
public class RedeemCodeButtonClickedEvent {
    private final StoreOffer offer;
    private final StoreModel store;

    public RedeemCodeButtonClickedEvent(StoreOffer offer, StoreModel store) {
        this.offer = offer;
        this.store = store;
    }

    public StoreOffer getOffer() {
        return offer;
    }

    public StoreModel getStore() {
        return store;
    }
}
