/*
 * Caches the user's cards in a process-wide map from card id to Card, held in an AtomicReference.
 * setCards, addCard and markRegistered replace that map with a new copy rather than editing it.
 * setCards and addCard also record a last-updated time in shared preferences. getLinkableCardIds
 * combines this cache with EligibleCardsCacheManager's eligibility check and
 * InStoreOfferModelManager's linked check to pick cards that can still be linked. Most readers
 * handle a null map by returning empty or null, but addCard does not.
 */
package com.jalvator.cache;

import com.jalvator.usc.api.model.Card;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import timber.log.Timber;

public final class CreditCardsModelManager {
    private static AtomicReference<Map<Long, Card>> cards = new AtomicReference<>();

    public static void reset() {
        Timber.d("reset");
        cards.set(new HashMap<Long, Card>());
    }

    /**
     * Writes into a copy of the current map, so reset or setCards must run first. The
     * timestamp is updated even when an invalid card is skipped.
     */
    public static void addCard(Card card) {
        Map<Long, Card> cachedataold;
        Map<Long, Card> newcachedata;
        // compareAndSet compares by reference. If another thread swapped the map between the get
        // and the swap, the loop retries on a fresh copy, so a concurrent setCards or addCard is
        // not overwritten.
        do {
            cachedataold = cards.get();
            newcachedata = new HashMap<>(cachedataold);
            if (card.isValid()) {
                // A card whose id is already cached replaces the old entry.
                newcachedata.put(card.getId(), card);
            }
        } while (!cards.compareAndSet(cachedataold, newcachedata));
        SharedPreferencesHelper.setCreditCardsLastUpdated(System.currentTimeMillis());
    }

    public static void setCards(List<Card> cardlist) {
        Map<Long, Card> newcachedata = new HashMap<>();
        // When ArrayHelper reports the list empty, the cache becomes an empty map rather than
        // staying as it was. Invalid cards are dropped, and for duplicate ids the last valid card
        // wins.
        if (!ArrayHelper.isEmpty(cardlist)) {
            for (Card c : cardlist) {
                if (c.isValid()) {
                    newcachedata.put(c.getId(), c);
                }
            }
        }
        cards.set(newcachedata);
        SharedPreferencesHelper.setCreditCardsLastUpdated(System.currentTimeMillis());
    }

    public static List<Card> getCards() {
        // The order follows HashMap iteration and so is unspecified. A new list is returned each
        // call.
        List<Card> returncards = new ArrayList<>();
        Map<Long, Card> cachedata = cards.get();
        if (cachedata != null && !cachedata.isEmpty()) {
            for (Map.Entry<Long, Card> entry : cachedata.entrySet()) {
                returncards.add(entry.getValue());
            }
        }
        return returncards;
    }

    public static Card getCard(long cardId) {
        Card retval = null;
        Map<Long, Card> cachedata = cards.get();
        // Ids of zero or below are treated as absent and return null without a lookup.
        if (cachedata != null && cardId > 0) {
            retval = cachedata.get(cardId);
        }
        return retval;
    }

    private static List<Card> getLinkableCards(String memberId) {
        List<Card> retval = new ArrayList<>();
        Map<Long, Card> cachedata = cards.get();
        if (cachedata != null && !cachedata.isEmpty()) {
            for (Map.Entry<Long, Card> entry : cachedata.entrySet()) {
                Card c = entry.getValue();
                // A card counts only when its type is eligible and active, the card itself allows
                // linking, and it is not already linked for this member.
                if (c != null && isLinkable(c) && !InStoreOfferModelManager.isCardLinked(c, memberId)) {
                    retval.add(c);
                }
            }
        }
        return retval;
    }

    public static long[] getLinkableCardIds(String memberId) {
        List<Card> cl = getLinkableCards(memberId);

        // Example: if three cards pass, the array has length 3 and holds their ids in the map's
        // iteration order. If none pass, the array is empty.
        long[] retval = new long[cl.size()];

        for (int i=0; i<cl.size(); i++) {
            retval[i] = cl.get(i).getId();
        }

        return retval;
    }

    private static boolean isLinkable(Card card) {
        return EligibleCardsCacheManager.getInstance().isEligible(card) && card.isValidForLinking();
    }

    public static void setLinking(long[]ids, boolean linking) {
        // Changes the cached Card objects in place without copying the map. Ids not in the cache
        // are ignored. The ids array is only read when the cache is non-empty, so a null array
        // throws only in that case.
        Map<Long, Card> cachedata = cards.get();
        if (cachedata != null && !cachedata.isEmpty()) {
            for (long id : ids) {
                Card c = cachedata.get(id);
                if (c != null) {
                    c.setIsLinking(linking);
                }
            }
        }
    }

    public static void markRegistered(long cardId) {
        if (cardId > 0) {
            Map<Long, Card> cachedataold = cards.get();
            if (cachedataold != null && !cachedataold.isEmpty()) {
                Map<Long, Card> cachedataupdated = new HashMap<>(cachedataold);
                Card c = cachedataold.get(cardId);
                if (c != null) {
                    // setRegistered changes the shared Card object, so the flag is also visible
                    // through the old map. The compareAndSet below is tried once: if another
                    // thread has swapped the map first, the updated copy is dropped.
                    c.setRegistered(true);
                    cachedataupdated.put(cardId, c);
                    cards.compareAndSet(cachedataold, cachedataupdated);
                }
            }
        }
    }

    public static class CreditCardsSuccessEvent {

    }

    public static class CreditCardsFailureEvent {
    }
}
