/*
 * Holds a payment card for display and linking: it is built empty, from a number and type, or
 * copied from a server CreditCard, and carries flags for registration and linking progress. The
 * display helpers map the type string through UscType.fromValue to a localized name and a card
 * drawable. Types outside the four handled cases fall back to the raw type or a default drawable.
 * getCardNumberText joins that name with the stored number. isValid gates on number and type,
 * while isValidForLinking uses only the registered and expired flags copied from the server card.
 */
package com.jalvator.usc.api.model;

import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;

import com.jalvator.usc.R;
import com.jalvator.usc.Usc;
import com.jalvator.usc.api.response.CreditCard;
import com.jalvator.usc.enums.UscType;
import com.jalvator.usc.util.UscStringHelper;

import java.io.Serializable;

/**
 * Our model for payment cards, both registered cards and local cards which have not yet been registered.
 */
public class Card implements Serializable {

    public static final String NO_CARD_ID = "0";

    /**
     * Progress flags changed only through setters; no constructor sets them, so every new card
     * starts with both false.
     */
    private boolean isRegistering;
    private boolean isLinking;

    /**
     * Both are filled only by the CreditCard constructor; isRegistered can later change via
     * setRegistered, but isExpired has no setter.
     */
    private boolean isRegistered;
    private boolean isExpired;

    private String type;
    private String number;
    private String nickname;
    private long id;

    public Card() {}

    public Card(String number, String type) {
        this.number = number;
        this.type = type;
    }

    /**
     * The number stored here is whatever CreditCard.getNumber yields, which is the server number
     * passed through CreditCardUtils.getLastFourDigits, not the raw value. isRegistered is true
     * when any of the card's links matches the network id checked in UscCreditCardLink.
     */
    public Card(CreditCard card) {
        this.id = card.getId();
        this.isExpired = card.isExpired();
        this.isRegistered = card.isRegistered();
        this.nickname = card.getNickname();
        this.number = card.getNumber();
        this.type = card.getType();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Compares only number and type, ignoring id, nickname and all flags. The result is false
     * whenever this card's number or type is null, and the argument must be non-null.
     */
    public boolean isEqualTo(Card card) {
        return number != null && number.equals(card.getNumber())
                && type != null && type.equals(card.getType());
    }

    public boolean isLinking() {
        return isLinking;
    }

    public void setIsLinking(boolean isLinking) {
        this.isLinking = isLinking;
    }

    public boolean isRegistered() {
        return isRegistered;
    }

    public void setRegistered(boolean registered) {
        isRegistered = registered;
    }

    public boolean isRegistering() {
        return isRegistering;
    }

    public void setRegistering(boolean registering) {
        isRegistering = registering;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either counts as missing.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(number) && !TextUtils.isEmpty(type);
    }

    /**
     * Requires the card to be registered and not expired; it does not check isValid, so the number
     * and type may still be empty.
     */
    public boolean isValidForLinking() {
        return isRegistered && !isExpired;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCardNumberText(boolean isLinked) {
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(number)) {
            StringBuilder builder = new StringBuilder();
            builder.append(getCardTypeName())
                   .append(" ")
                   .append(UscStringHelper.getString(R.string.usc_credit_card_obfuscation))
                   .append(" ")
                   .append(number);
            if (isLinked) {
                builder.append(" (")
                       .append(UscStringHelper.getString(R.string.usc_linked))
                       .append(")");
            }
            return builder.toString();
        } else {
            return "";
        }
    }

    public boolean isExpired() {
        return isExpired;
    }

    /**
     * Same mapping as getCardTypeDrawable; any unmatched type is returned as the raw type string
     * unchanged.
     */
    public String getCardTypeName() {
        String typeString;
        switch (UscType.fromValue(type)) {
            case VISA:
                typeString = UscStringHelper.getString(R.string.usc_credit_card_visa);
                break;
            case DISCOVER:
                typeString = UscStringHelper.getString(R.string.usc_credit_card_discover);
                break;
            case MASTERCARD:
                typeString = UscStringHelper.getString(R.string.usc_credit_card_mastercard);
                break;
            case AMERICAN_EXPRESS:
                typeString = UscStringHelper.getString(R.string.usc_credit_card_amex);
                break;
            default:
                typeString = type;
                break;
        }

        return typeString;
    }

    /**
     * Resolves the drawable with the Usc singleton's context, so Usc.getInstance() must already
     * hold a context when this runs.
     */
    public Drawable getCardTypeDrawable() {
        int cardDrawable;
        switch (UscType.fromValue(type)) {
            case VISA:
                cardDrawable = R.drawable.pk_card_visa;
                break;
            case DISCOVER:
                cardDrawable = R.drawable.pk_card_discover;
                break;
            case MASTERCARD:
                cardDrawable = R.drawable.pk_card_master;
                break;
            case AMERICAN_EXPRESS:
                cardDrawable = R.drawable.pk_card_amex;
                break;
            default:
                cardDrawable = R.drawable.pk_default_card;
                break;
        }

        return ContextCompat.getDrawable(Usc.getInstance().getContext(), cardDrawable);
    }

    /** The card is linked to the offer being shown (screens clear it when a link did not take). */
    public boolean linked;

    public boolean isLinked() {
        return linked;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }
}
