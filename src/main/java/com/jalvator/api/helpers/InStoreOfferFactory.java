package com.jalvator.api.helpers;

import com.jalvator.api.model.InStoreOffer;
import com.jalvator.api.model.StoreOffer;
import com.jalvator.api.responses.Reward;
import com.jalvator.data.StoreModel;
import com.jalvator.util.CashBackFormatter;

/**
 * Creates a <code>InStoreOffer</code> object from other model types.
 */
public final class InStoreOfferFactory {

    /**
     * Only the static factory methods create instances.
     */
    private InStoreOfferFactory() { }

    /**
     * Creates a new <code>InStoreOffer</code> from a <code>StoreOffer</code> object.
     * @param offer The <code>StoreOffer</code> object.
     * @return the created <code>InStoreOffer</code>.
     */
    public static InStoreOffer from(StoreOffer offer) {
        InStoreOffer inStoreOffer = new InStoreOffer();

        inStoreOffer.setDateExpires(offer.getDateExpires());
        inStoreOffer.setLinkId(offer.getLinkId());
        inStoreOffer.setOfferId(offer.getOfferId());
        inStoreOffer.setTitle(offer.getTitle());
        inStoreOffer.setSubtitle(offer.getSubtitle());
        inStoreOffer.setDescription(offer.getDescription());
        inStoreOffer.setStatus(offer.getStatus());
        inStoreOffer.setBaseReward(offer.getBaseReward());
        inStoreOffer.setTotalReward(offer.getReward());
        inStoreOffer.setCard(offer.getCard());
        inStoreOffer.setCardIds(offer.getCardIds());
        inStoreOffer.setStore(offer.store);
        inStoreOffer.setOfferType(0);

        return inStoreOffer;
    }

    /**
     * Creates a new <code>InStoreOffer</code> from a <code>StoreModel</code> object.
     * @param store The <code>StoreModel</code> object.
     * @return the created <code>InStoreOffer</code>.
     */
    public static InStoreOffer from(StoreModel store) {
        InStoreOffer inStoreOffer = new InStoreOffer();

        inStoreOffer.setDateExpires(0L);
        inStoreOffer.setLinkId(null);
        inStoreOffer.setOfferId(null);
        inStoreOffer.setTitle(store.getTitle());
        // The subtitle is set only when the formatter returns text. Otherwise it keeps whatever
        // default InStoreOffer has.
        CharSequence cashBackText = CashBackFormatter.formatCashBack(store);
        if (cashBackText != null) {
            inStoreOffer.setSubtitle(cashBackText.toString());
        }
        inStoreOffer.setDescription(store.description);
        inStoreOffer.setStatus(null);
        // The base reward is the store's cash back before the current offer, the total reward its
        // cash back now.
        inStoreOffer.setBaseReward(new Reward(store.previousRewardAmount, store.currencyCode,
                store.previousRewardText, store.previousRewardType, 0f));
        inStoreOffer.setTotalReward(store.getReward());
        inStoreOffer.setCard(null);
        inStoreOffer.setCardIds(null);
        // Only the store id and name are carried into the offer's store.
        inStoreOffer.setStore(new StoreOffer.Store(store.getStoreId(), store.getStoreName()));
        inStoreOffer.setOfferType(1);

        return inStoreOffer;
    }
}
