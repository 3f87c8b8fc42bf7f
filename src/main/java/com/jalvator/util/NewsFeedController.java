/*
 * Turns the cards held from the messaging SDK into a validated, newest-first list of CardModel and
 * tracks the feed's unread badge count. setCards stores the raw list. getCardModels filters and
 * sorts it, then resets a nonzero badge count to 0 and posts UpdateBadgeCountEvent. Filtering
 * reads cached stores, offers, coupons and merchant settings plus tenant flags, and it may start
 * coupon fetches as a side effect. getTopStoreIds separately picks an even number of distinct
 * known store ids from tickets.
 */
package com.jalvator.util;

import android.text.TextUtils;

import com.braze.models.cards.CaptionedImageCard;
import com.braze.models.cards.Card;
import com.braze.models.cards.TextAnnouncementCard;
import com.jalvator.api.TenantManager;
import com.jalvator.api.model.CardModel;
import com.jalvator.api.model.Ticket;
import com.jalvator.cache.CouponModelManager;
import com.jalvator.cache.InStoreOfferModelManager;
import com.jalvator.cache.MerchantSettingsManager;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.data.UserAccount;
import com.jalvator.task.FetchStoreCouponByCouponCodeTask;
import com.twotoasters.servos.util.otto.BusProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class NewsFeedController {

    /**
     * Created lazily in the synchronized getInstance. The card list and badge count live on this
     * one shared instance.
     */
    private static NewsFeedController instance;

    private List<Card> cards;
    private int badgeCount;

    public static synchronized NewsFeedController getInstance() {
        if (instance == null) {
            instance = new NewsFeedController();
        }
        return instance;
    }

    private NewsFeedController() {
        // this is a singleton
    }

    /**
     * Each call rebuilds the list from the stored cards, so results reflect the current cache
     * state, and each call also clears the badge count.
     */
    public List<CardModel> getCardModels() {
        return buildFeed(cards);
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    public int getBadgeCount() {
        return badgeCount;
    }


    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    private List<CardModel> buildFeed(List<Card> cards) {
        List<CardModel> cardModels = filterCards(cards);
        if (!ArrayHelper.isEmpty(cardModels)) {
            // newest cards first
            Collections.sort(cardModels, new Comparator<CardModel>() {
                @Override
                public int compare(CardModel o1, CardModel o2) {
                    // The arguments are swapped so larger created values sort first; for example,
                    // a card created at 200 comes before one created at 100.
                    return Long.compare(o2.getCard().getCreated(), o1.getCard().getCreated());
                }
            });
        }
        // Building the feed counts as reading it: a nonzero count drops to 0 and one event is
        // posted, while a zero count posts nothing.
        if (badgeCount != 0) {
            badgeCount = 0;
            BusProvider.post(new AppboyHelper.UpdateBadgeCountEvent());
        }
        return cardModels;
    }

    /**
     * Logs an impression for each card before any check, so dropped cards are logged too. A card
     * is kept only if its extras carry abCampaignId, abCampaignName and feedNotifType and it
     * passes the branch for its type and card class. A type paired with the wrong card class, or
     * an unknown type, is dropped.
     */
    protected List<CardModel> filterCards(List<Card> cards) {
        List<CardModel> cardModels = new ArrayList<>();
        if (!ArrayHelper.isEmpty(cards)) {
            // Declared once outside the loop and reassigned for each card by the branches that
            // need it.
            long storeId;
            for (Card card: cards) {
                logImpressionIfNeeded(card);
                Map<String, String> extras = card.getExtras();
                if (extras == null || extras.isEmpty())
                    continue;
                String abCampaignId = DeepLinkingHelper.getParameter(extras, "abCampaignId");
                String abCampaignName = DeepLinkingHelper.getParameter(extras, "abCampaignName");
                if (TextUtils.isEmpty(abCampaignId) || TextUtils.isEmpty(abCampaignName)) {
                    continue;
                }
                String feedNotifType = DeepLinkingHelper.getParameter(extras, "feedNotifType");
                if (TextUtils.isEmpty(feedNotifType)) {
                    continue;
                }
                // This type needs in-store cash back support, a description, an in-store offer for
                // the store and a cached store model.
                if ("SINGLE MERCHANT LO".equals(feedNotifType) && card instanceof TextAnnouncementCard) {
                    if (!TenantManager.getInstance().supportsInStoreCashBack()) {
                        continue;
                    }
                    String description = DeepLinkingHelper.getParameter(extras, "description");
                    if (TextUtils.isEmpty(description)) {
                        continue;
                    }
                    storeId = AppboyHelper.getLongParameter(extras,
                        "storeId");
                    if (InStoreOfferModelManager.findOfferByStoreId(storeId) == null) {
                        continue;
                    }
                    StoreModel storeModel = StoreModelManager.getStoreModel(storeId);
                    if (storeModel == null) {
                        continue;
                    }
                    cardModels.add(new CardModel(card));
                } else if ("SINGLE MERCHANT SN".equals(feedNotifType) && card instanceof TextAnnouncementCard) {
                    String description = DeepLinkingHelper.getParameter(extras, "description");
                    if (TextUtils.isEmpty(description)) {
                        continue;
                    }
                    storeId = AppboyHelper.getLongParameter(extras,
                        "storeId");
                    StoreModel store = StoreModelManager.getStoreModel(storeId);
                    if (store == null) {
                        continue;
                    }
                    String couponCode = DeepLinkingHelper.getParameter(extras, "couponCode");
                    if (!TextUtils.isEmpty(couponCode) && storeId > 0) {
                        if (CouponModelManager.getCoupon(couponCode, storeId) == null
                                && !CouponModelManager.isCouponRequested(storeId, couponCode)) {
                            new FetchStoreCouponByCouponCodeTask().execute(couponCode, storeId);
                        }
                    }
                    cardModels.add(new CardModel(card));
                } else if (("RETURNING JALVATOR MEMBER".equals(feedNotifType)
                    || "NEW JALVATOR MEMBER".equals(feedNotifType)) && card instanceof CaptionedImageCard) {
                    // Both member card types need header, subHeader and title plus a logged-in
                    // user.
                    if (hasRequiredHeaders(extras) && UserAccount.getInstance().isLoggedIn()) {
                        cardModels.add(new CardModel(card));
                    }
                } else if ("GENERIC".equals(feedNotifType) && card instanceof CaptionedImageCard) {
                    if (isValidDeeplinkCard(extras)) {
                        cardModels.add(new CardModel(card));
                    }
                } else if ("BEST BUY ISCB".equals(feedNotifType) && card instanceof CaptionedImageCard) {
                    // After requiring a title, this branch checks the fixed store id 4767 for a
                    // legacy tenant, in-store opt-in, the merchant enabled setting and an in-store
                    // offer.
                    String title = DeepLinkingHelper.getParameter(extras, "title");
                    if (!TextUtils.isEmpty(title)) {
                        StoreModel storeModel = StoreModelManager.getStoreModel(4767L);
                        if((TenantManager.getInstance().isCurrentTenantLegacy() && SharedPreferencesHelper.isInStoreOptedIn()) &&
                                MerchantSettingsManager.getInstance().isEnabled(4767L)
                                && storeModel != null && storeModel.hasInStoreOffer()){
                            cardModels.add(new CardModel(card));
                        }
                    }
                }
            }
        }
        return cardModels;
    }

    /**
     * All three of header, subHeader and title must be non-empty.
     */
    private boolean hasRequiredHeaders(Map<String, String> extras) {
        String header = DeepLinkingHelper.getParameter(extras, "header");
        if (TextUtils.isEmpty(header)) {
            return false;
        }
        String subHeader = DeepLinkingHelper.getParameter(extras, "subHeader");
        if (TextUtils.isEmpty(subHeader)) {
            return false;
        }
        String title = DeepLinkingHelper.getParameter(extras, "title");
        return !TextUtils.isEmpty(title);
    }

    /**
     * Requires at least one of d_url or d, a deep link that AppboyDeeplinkingHelper can handle, a
     * title and button copy.
     */
    private boolean isValidDeeplinkCard(Map<String, String> extras) {
        String deepLinkingUrl = DeepLinkingHelper.getParameter(extras, "d_url");
        String deepLinkingDName = DeepLinkingHelper.getParameter(extras, "d");
        if (TextUtils.isEmpty(deepLinkingUrl) && TextUtils.isEmpty(deepLinkingDName)) {
            return false;
        }
        if (!AppboyDeeplinkingHelper.canHandleDeeplink(extras)) {
            return false;
        }
        String title = DeepLinkingHelper.getParameter(extras, "title");
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        String buttonCopy = DeepLinkingHelper.getParameter(extras, "buttonCopy");
        return !TextUtils.isEmpty(buttonCopy);
    }

    private void logImpressionIfNeeded(Card card) {
        // Logs only while isIndicatorHighlighted is false.
        if (!card.isIndicatorHighlighted()) {
            card.logImpression();
        }
    }

    /**
     * Walks the tickets in order, collecting distinct store ids that have a cached store model.
     * Because the size check is <= 6, up to seven ids are collected before the loop breaks. An odd
     * result then loses its last id, so seven becomes six and three becomes two. Null or empty
     * input gives an empty list.
     */
    public List<Long> getTopStoreIds(List<Ticket> myTickets) {
        List<Long> favoritesList = new ArrayList<>();
        if (!ArrayHelper.isEmpty(myTickets)) {
            for (Ticket ticket : myTickets) {
                long storeId = ticket.getStoreId();
                if (favoritesList.size() <= 6 &&
                        !favoritesList.contains(storeId) &&
                        StoreModelManager.getStoreModel(storeId) != null) {
                    favoritesList.add(storeId);
                } else if (favoritesList.size() > 6) {
                    break;
                }
            }
        }
        // keep an even number of stores
        if (favoritesList.size() % 2 == 1) {
            favoritesList.remove(favoritesList.size() - 1);
        }
        return favoritesList;
    }
}
