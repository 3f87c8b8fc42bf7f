/*
 * Wraps a single creditCard object from the server. It counts as valid only when that card carries
 * a non-empty key, and each getter returns false or null when creditCard is missing.
 */
package com.jalvator.usc.api.response;

import android.text.TextUtils;

import com.jalvator.usc.api.param.CreateCreditCardParam;
import com.google.gson.annotations.SerializedName;

public class CreditCardResponse {

    @SerializedName("creditCard")
    private CardResponse creditCard;

    public boolean isPanOnly() {
        return creditCard != null && creditCard.isPanOnly();
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(getKey());
    }

    public String getKey() {
        return creditCard != null ? creditCard.getKey() : null;
    }

    public String getNickname() {
        return creditCard != null ? creditCard.getNickname() : null;
    }

    public String getNumber() {
        return creditCard != null ? creditCard.getNumber() : null;
    }

    /**
     * Inherits the type, number and meta fields of CreateCreditCardParam and adds isPanOnly and
     * key; getNickname reads the nickname from meta.
     */
    public static class CardResponse extends CreateCreditCardParam {

        @SerializedName("isPanOnly")
        private boolean isPanOnly;

        @SerializedName("key")
        private String key;

        private CardResponse(CreditCard creditCard) {
            super(creditCard);
        }

        public boolean isPanOnly() {
            return isPanOnly;
        }

        public String getKey() {
            return key;
        }
    }
}
