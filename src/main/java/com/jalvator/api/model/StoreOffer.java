/*
 * Models a card-linked in-store offer, either parsed from JSON by Gson or rebuilt from one of two
 * database row types by the newStoreOffer factories; the linked-row factory also copies status,
 * link id and card. Rewards are held as Reward objects: the factories parse stored texts into
 * them, and the reward getters turn them back into texts for storage. The text methods format cash
 * back and expiry through app string resources, and isValid compares dateExpires with the current
 * time, where zero means the offer never expires.
 */
package com.jalvator.api.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.api.responses.Reward;
import com.jalvator.database.LinkedStoreOfferModel;
import com.jalvator.database.StoreOfferModel;
import com.jalvator.usc.api.model.Card;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * An in-store, card-linked offer of a store: its reward, expiry date, and the card it is linked
 * to once linked. Stored offers come back from the database through {@link #newStoreOffer}.
 */
public class StoreOffer implements Serializable {

    /**
     * Status is matched against this case-insensitively; the display type is matched exactly.
     */
    private static final String STATUS_LINKED = "linked";
    private static final String REWARD_TYPE_PERCENTAGE = "percentage";

    @SerializedName("offerId")
    private String offerId;

    @SerializedName("title")
    private String title;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("description")
    private String description;

    /** Expiry date in milliseconds; 0 when the offer doesn't expire. */
    @SerializedName("dateExpires")
    private long dateExpires;

    @SerializedName("status")
    private String status;

    @SerializedName("linkId")
    private String linkId;

    /**
     * Public and assignable directly as well as through setStore; getStoreId and getStoreName give
     * 0 and null when it is null.
     */
    @SerializedName("store")
    public Store store;

    @SerializedName("baseReward")
    private Reward baseReward;

    /**
     * The JSON key totalReward lands here; its setter is setTotalReward, while its getter is
     * getReward.
     */
    @SerializedName("totalReward")
    private Reward reward;

    @SerializedName("card")
    private Card card;

    @SerializedName("cardIds")
    private List<Long> cardIds;

    /** The store of an offer. */
    public static class Store implements Serializable {

        @SerializedName("id")
        public long storeId;

        @SerializedName("name")
        public String storeName;

        public Store(long storeId, String storeName) {
            this.storeId = storeId;
            this.storeName = storeName;
        }
    }

    /**
     * Builds an unlinked offer from a stored row: status, link id, card and card ids stay null, so
     * isLinked returns false.
     */
    public static StoreOffer newStoreOffer(StoreOfferModel model) {
        StoreOffer offer = new StoreOffer();
        offer.offerId = model.getOfferId();
        offer.title = model.getTitle();
        offer.subtitle = model.getSubtitle();
        offer.description = model.getDescription();
        offer.dateExpires = model.getDateExpires();
        // The store is created even for an id of 0, and isValid then rejects the offer because the
        // id is not positive.
        offer.store = new Store(model.getStoreId(), model.getStoreName());
        offer.baseReward = reward(model.getBaseRewardAmount(), model.getBaseRewardCurrencyCode(), model.getBaseRewardDescription(),
                model.getBaseRewardDisplay(), model.getBaseRewardRange());
        offer.reward = reward(model.getRewardAmount(), model.getRewardCurrencyCode(), model.getRewardDescription(),
                model.getRewardDisplay(), model.getRewardRange());
        return offer;
    }

    /**
     * Works like the unlinked factory, plus status, link id and card; card ids are not copied and
     * stay null.
     */
    public static StoreOffer newStoreOffer(LinkedStoreOfferModel model) {
        StoreOffer offer = new StoreOffer();
        offer.offerId = model.getOfferId();
        offer.title = model.getTitle();
        offer.subtitle = model.getSubtitle();
        offer.description = model.getDescription();
        offer.dateExpires = model.getDateExpires();
        offer.status = model.getStatus();
        offer.linkId = model.getLinkId();
        offer.store = new Store(model.getStoreId(), model.getStoreName());
        offer.baseReward = reward(model.getBaseRewardAmount(), model.getBaseRewardCurrencyCode(), model.getBaseRewardDescription(),
                model.getBaseRewardDisplay(), model.getBaseRewardRange());
        offer.reward = reward(model.getRewardAmount(), model.getRewardCurrencyCode(), model.getRewardDescription(),
                model.getRewardDisplay(), model.getRewardRange());
        // A card is attached only when the row has a card number; with a null or empty number the
        // card stays null and getCardNumber returns null.
        if (!TextUtils.isEmpty(model.getCardNumber())) {
            offer.card = new Card(model.getCardNumber(), model.getCardType());
        }
        return offer;
    }

    /**
     * Returns null only when both amount and display are null, so a row with just a description or
     * range yields no reward. Otherwise missing or unparsable amount and range texts become 0,
     * e.g. amount "abc" with display "percentage" gives a reward of 0, which formatCashBack then
     * hides.
     */
    private static Reward reward(String amount, String currencyCode, String description, String display, String range) {
        if (amount == null && display == null) {
            return null;
        }
        return new Reward(parse(amount), currencyCode, description, display, parse(range));
    }

    /**
     * Any unparsable text, the empty string included, maps to 0 instead of throwing.
     */
    private static float parse(String number) {
        try {
            return number != null ? Float.parseFloat(number) : 0f;
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * The reverse of parse for storage: Float.toString gives "5.0" for 5, so the stored text
     * differs from "5" but parses back to the same float.
     */
    private static String text(Reward reward, float value) {
        return reward != null ? Float.toString(value) : null;
    }

    /** An offer can be shown while it has an id, a store and has not expired. */
    public boolean isValid() {
        // Zero means no expiry; otherwise the offer stays valid only while its expiry time is
        // strictly later than now.
        return !TextUtils.isEmpty(offerId) && getStoreId() > 0
                && (dateExpires == 0 || dateExpires > System.currentTimeMillis());
    }

    public boolean isLinked() {
        // equalsIgnoreCase returns false for null, so an offer without a status is not linked.
        return STATUS_LINKED.equalsIgnoreCase(status);
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getDateExpires() {
        return dateExpires;
    }

    public void setDateExpires(long dateExpires) {
        this.dateExpires = dateExpires;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public long getStoreId() {
        return store != null ? store.storeId : 0;
    }

    public String getStoreName() {
        return store != null ? store.storeName : null;
    }

    public Reward getBaseReward() {
        return baseReward;
    }

    public void setBaseReward(Reward baseReward) {
        this.baseReward = baseReward;
    }

    public Reward getReward() {
        return reward;
    }

    public void setTotalReward(Reward reward) {
        this.reward = reward;
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public List<Long> getCardIds() {
        return cardIds;
    }

    public void setCardIds(List<Long> cardIds) {
        this.cardIds = cardIds;
    }

    public String getCardNumber() {
        return card != null ? card.getNumber() : null;
    }

    public String getCardType() {
        return card != null ? card.getType() : null;
    }

    public String getBaseRewardAmount() {
        return baseReward != null ? text(baseReward, baseReward.getAmount()) : null;
    }

    public String getBaseRewardDisplay() {
        return baseReward != null ? baseReward.getDisplay() : null;
    }

    public String getBaseRewardRange() {
        // Only the high end of the range is turned into text.
        return baseReward != null ? text(baseReward, baseReward.getRangeHigh()) : null;
    }

    public String getBaseRewardDescription() {
        return baseReward != null ? baseReward.getDescription() : null;
    }

    public String getBaseRewardCurrencyCode() {
        return baseReward != null ? baseReward.getAmountCurrencyCode() : null;
    }

    public String getRewardAmount() {
        return reward != null ? text(reward, reward.getAmount()) : null;
    }

    public String getRewardDisplay() {
        return reward != null ? reward.getDisplay() : null;
    }

    public String getRewardRange() {
        return reward != null ? text(reward, reward.getRangeHigh()) : null;
    }

    public String getRewardDescription() {
        return reward != null ? reward.getDescription() : null;
    }

    public String getRewardCurrencyCode() {
        return reward != null ? reward.getAmountCurrencyCode() : null;
    }

    /** The offer's cash back, e.g. "5% Cash Back" or "$2 Cash Back"; null without a reward. */
    public CharSequence getCashBackText() {
        return formatCashBack(reward);
    }

    /** The cash back before the offer, when it differs from the offer's; null otherwise. */
    public CharSequence getPrevCashBackText() {
        // Returns no previous text when either reward is missing or the two compare equal, so an
        // offer that does not change the cash back shows a single value.
        if (baseReward == null || reward == null || baseReward.compareTo(reward) == 0) {
            return null;
        }
        CharSequence base = formatCashBack(baseReward);
        // A base amount of 0 or less formats to null, and then no previous text is returned
        // either.
        return base != null ? JalvatorApp.getInstance().getString(R.string.in_store_offer_previous_cash_back, base) : null;
    }

    /** "Expires" and the expiry date; null when the offer doesn't expire. */
    public String getExpirationText() {
        // An expiry of zero or less means none, so no text is returned.
        if (dateExpires <= 0) {
            return null;
        }
        return JalvatorApp.getInstance().getString(R.string.in_store_offer_expires, formatDate(dateExpires));
    }

    /** "Offer ends" and the expiry date, for messages; null when the offer doesn't expire. */
    public String getCustomExpirationText() {
        if (dateExpires <= 0) {
            return null;
        }
        return JalvatorApp.getInstance().getString(R.string.in_store_offer_ends, formatDate(dateExpires));
    }

    private static String formatDate(long millis) {
        // Uses the default locale and time zone, so the same moment can show as a different day on
        // another device.
        return DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(millis));
    }

    private static CharSequence formatCashBack(Reward reward) {
        // Amounts of 0 or below give null, so a reward whose text failed to parse shows no
        // cash-back text.
        if (reward == null || reward.getAmount() <= 0) {
            return null;
        }
        String amount = trim(reward.getAmount());
        // Only the display value "percentage", matched exactly, picks the percent resource; any
        // other display, null included, picks the fixed-amount one.
        int format = REWARD_TYPE_PERCENTAGE.equals(reward.getDisplay())
                ? R.string.in_store_offer_cash_back_percent : R.string.in_store_offer_cash_back_fixed;
        return JalvatorApp.getInstance().getString(format, amount);
    }

    private static String trim(float amount) {
        // Whole amounts drop their decimals, e.g. 5.0 becomes "5", while 2.5 stays "2.5".
        return amount == Math.rint(amount) ? Long.toString((long) amount) : Float.toString(amount);
    }
}
