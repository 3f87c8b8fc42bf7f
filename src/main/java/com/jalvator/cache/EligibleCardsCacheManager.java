/*
 * Keeps one lazily created, process-wide record of eligible card types, along with privacy and
 * terms texts and links. update fills it from an EligibleCardsResponse, and reset clears it.
 * isEligible matches a card's type against the stored types and reports that type's active flag,
 * but only while enabled is set. Only setEnabled takes a lock; every other field is read and
 * written without synchronization.
 */
package com.jalvator.cache;

import android.text.TextUtils;

import com.jalvator.api.responses.EligibleCardsResponse;
import com.jalvator.usc.api.model.Card;
import com.jalvator.usc.api.model.UscCardType;
import com.jalvator.util.ArrayHelper;

import java.util.ArrayList;
import java.util.List;

public final class EligibleCardsCacheManager {
    /**
     * The holder class is initialized on the first getInstance call. The JVM's
     * class-initialization rules then create the instance exactly once.
     */
    private static class SingletonHelper{
        private static final EligibleCardsCacheManager instance = new EligibleCardsCacheManager();
    }

    public static EligibleCardsCacheManager getInstance(){
        return SingletonHelper.instance;
    }

    private boolean enabled;

    private List<UscCardType> cards;
    private String privacyUrl;
    private String privacyString;
    private String termsUrl;
    private String termsString;

    /** True once eligible cards were fetched, until the next reset. */
    public boolean isCacheValid;

    private EligibleCardsCacheManager() {}

    public void reset() {
        enabled = false;
        privacyString = null;
        privacyUrl = null;
        termsString = null;
        termsUrl = null;
        cards = null;
        isCacheValid = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        synchronized (this) {
            this.enabled = enabled;
        }
    }

    public void update(EligibleCardsResponse eligibleCardsResponse) {
        List<UscCardType> cardList = eligibleCardsResponse.getCards();
        // An empty response list keeps the earlier card types instead of clearing them. The four
        // text fields are overwritten every time, even with null.
        if (!ArrayHelper.isEmpty(cardList)) {
            this.cards = cardList;
        }
        this.privacyString = eligibleCardsResponse.getPrivacyString();
        this.privacyUrl = eligibleCardsResponse.getPrivacyUrl();
        this.termsString = eligibleCardsResponse.getTermsString();
        this.termsUrl = eligibleCardsResponse.getTermsUrl();
        this.isCacheValid = true;
    }

    public String getPrivacyString() {
        return privacyString;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getTermsString() {
        return termsString;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public String getCardTermsByType(String type) {
        // Returns an empty string, not null, when no types are stored or none match; the first
        // matching type wins. equals is called on each stored type's string, so a stored type with
        // a null type string throws.
        String terms = "";
        if (!ArrayHelper.isEmpty(cards)) {
            for (UscCardType c : cards) {
                if (c.getType().equals(type)) {
                    terms = c.getCardTerms();
                    break;
                }
            }
        }
        return terms;
    }

    public boolean isEligible(Card card) {
        boolean eligible = false;
        // A disabled manager, a null card, an empty card type or no stored types all give false.
        // Example: with stored types [A active, B inactive], card type B matches the second entry
        // and gives false, and card type C matches nothing and also gives false.
        if (enabled && card != null) {
            String cardType = card.getType();
            if (!TextUtils.isEmpty(cardType) && !ArrayHelper.isEmpty(cards)) {
                for (UscCardType type : cards) {
                    if (cardType.equals(type.getType())) {
                        eligible = type.isActive();
                        break;
                    }
                }
            }
        }
        return eligible;
    }

    public List<UscCardType> getActiveCards() {
        // Returns a new list on each call, empty when nothing is stored. Unlike isEligible, it
        // ignores the enabled flag.
        List<UscCardType> activeCards = new ArrayList<>();
        if (!ArrayHelper.isEmpty(cards)) {
            for (UscCardType cardType : cards) {
                if (cardType.isActive()) {
                    activeCards.add(cardType);
                }
            }
        }
        return activeCards;
    }

}
