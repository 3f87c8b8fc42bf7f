/*
 * Gson-mapped description of a card type offered by the service: its id, active flag, display
 * name, terms and a type code string. getCardType converts the code through UscType.fromValue on
 * every call. getCardIcon switches on that result to pick one of the same card drawables
 * Card.getCardTypeDrawable uses, falling back to the default card drawable. getType returns the
 * raw code unconverted.
 */
package com.jalvator.usc.api.model;

import com.jalvator.usc.R;
import com.jalvator.usc.enums.UscType;
import com.google.gson.annotations.SerializedName;

public class UscCardType {

    @SerializedName("id")
    private long id;

    @SerializedName("active")
    private boolean active;

    @SerializedName("cardName")
    private String cardName;

    @SerializedName("cardTerms")
    private String cardTerms;

    @SerializedName("cardType")
    private String cardType;

    public long getId() {
        return id;
    }

    public boolean isActive() {
        return active;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardTerms() {
        return cardTerms;
    }

    /**
     * Not cached; each call parses the stored cardType string again.
     */
    public UscType getCardType() {
        return UscType.fromValue(cardType);
    }

    public String getType() {
        return cardType;
    }

    /**
     * Returns a resource id rather than a Drawable, so the caller resolves it with its own
     * context.
     */
    public int getCardIcon() {
        int cardIcon;
        switch (getCardType()) {
            case VISA:
                cardIcon = R.drawable.pk_card_visa;
                break;
            case MASTERCARD:
                cardIcon = R.drawable.pk_card_master;
                break;
            case AMERICAN_EXPRESS:
                cardIcon = R.drawable.pk_card_amex;
                break;
            case DISCOVER:
                cardIcon = R.drawable.pk_card_discover;
                break;
            default:
                cardIcon = R.drawable.pk_default_card;
                break;
        }
        return cardIcon;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
