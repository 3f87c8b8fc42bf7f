/*
 * Holds the store, account, session and source for a dialog that links in-store offers to payment
 * cards, and starts V3LinkInStoreOfferTask to do the linking. linkCards links every linkable card
 * of the session, and linkCard links one card. canLinkMoreOffers checks the current link count
 * against a cap of five.
 */
package com.jalvator.model;

import com.jalvator.api.TenantManager;
import com.jalvator.cache.CreditCardsModelManager;
import com.jalvator.cache.InStoreOfferModelManager;
import com.jalvator.task.V3LinkInStoreOfferTask;
import com.jalvator.usc.api.model.Card;
import com.jalvator.util.ArrayHelper;

import java.util.List;

public class LinkOffersDialogModel extends BaseDialogModel {

  private long storeId;
  private long accountId;
  private int source;
  private String sessionToken;

  public LinkOffersDialogModel(String sessionToken, long storeId, long accountId, int source) {
    this.sessionToken = sessionToken;
    this.storeId = storeId;
    this.accountId = accountId;
    this.source = source;
  }

  /**
   * Acts only when offers is non-empty and the session has linkable cards. It then links all of
   * those cards in one task; the offer entries themselves are not passed on.
   */
  public void linkCards(List<Card> offers) {
    if (!ArrayHelper.isEmpty(offers)) {
      long[] cardIds = CreditCardsModelManager.getLinkableCardIds(sessionToken);
      if (!ArrayHelper.isEmpty(cardIds)) {
        new V3LinkInStoreOfferTask(true, cardIds, sessionToken, accountId, storeId).execute();
      }
    }
  }

  public String getSessionToken() {
    return sessionToken;
  }

  public long getStoreId() {
    return storeId;
  }

  public int getSource() {
    return source;
  }

  public boolean canLinkMoreOffers(String offerId) {
    List<StoreOfferLink> link = InStoreOfferModelManager.getLinkedOffers(offerId);
    // A null list counts as no links. For example, 4 existing links gives true and 5 gives false.
    return link == null || link.size() < 5;
  }

  public void linkCard(Card card) {
    // Tenants without V3 API support get no task, so the call does nothing.
    if (TenantManager.getInstance().supportsV3Api()) {
      new V3LinkInStoreOfferTask(true, card, sessionToken, accountId, storeId).execute();
    }
  }
}
