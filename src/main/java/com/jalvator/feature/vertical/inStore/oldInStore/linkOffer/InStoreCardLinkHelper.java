package com.jalvator.feature.vertical.inStore.oldInStore.linkOffer;

import com.jalvator.R;
import com.jalvator.cache.CreditCardsModelManager;
import com.jalvator.cache.EligibleCardsCacheManager;
import com.jalvator.data.UserAccount;
import com.jalvator.fragment.InStoreCardNotLinkErrorDialog;
import com.jalvator.task.V3LinkInStoreOfferTask;
import com.jalvator.usc.api.model.Card;
import com.jalvator.view.FragmentView;

/**
 * Links an in-store offer to the member's cards from a store screen, and tells the member when a
 * link fails or a card could not be linked.
 */
public final class InStoreCardLinkHelper {

    private InStoreCardLinkHelper() {}

    /**
     * Links every card of the member that can be linked to the offer; the task posts the result on
     * the bus. The source, purchase date and zip code name where and for what the link was asked;
     * the link request itself carries the offer, the cards and the two references.
     */
    public static void linkCard(int sourceResId, String offerId, long descriptionId, long storeId,
                                String purchaseDate, String zipCode) {
        long[] cardIds = CreditCardsModelManager.getLinkableCardIds(UserAccount.getInstance().getMemberId());
        new V3LinkInStoreOfferTask(true, cardIds, offerId, descriptionId, storeId).execute();
    }

    public static void handleLinkFailure() {
        FragmentView.showToast(R.string.error_generic);
    }

    /** An expired card gets error dialog 0, an ineligible one dialog 1, others none. */
    public static void handleCardNotLinked(Card card) {
        if (card.isExpired()) {
            InStoreCardNotLinkErrorDialog.show(0);
        } else if (!EligibleCardsCacheManager.getInstance().isEligible(card)) {
            InStoreCardNotLinkErrorDialog.show(1);
        }
    }
}
