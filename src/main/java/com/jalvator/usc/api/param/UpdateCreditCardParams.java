/*
 * Builds the body of a card update: a meta object holding the billing address and nickname taken
 * from a CreditCard. The address is turned into a JSON string by a separate Gson call. As a
 * result, billingAddress travels as a string nested inside meta rather than as an object. The
 * getters return null when meta is null.
 */
package com.jalvator.usc.api.param;

import com.jalvator.usc.api.model.UscCreditCardAddress;
import com.jalvator.usc.api.response.CreditCard;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class UpdateCreditCardParams {

    @SerializedName("meta")
    private CardMetaData meta;

    public UpdateCreditCardParams(CreditCard card) {
        // card.getNickname generates and stores a nickname on the card when none is set, so the
        // value sent here may be derived rather than entered.
        this.meta = new CardMetaData(card.getAddress(), card.getNickname());
    }

    public String getAddress() {
        return meta != null ? meta.getAddress() : null;
    }

    public String getNickname() {
        return meta != null ? meta.getNickname() : null;
    }

    protected static class CardMetaData {

        @SerializedName("billingAddress")
        private String address;

        @SerializedName("nickname")
        private String nickname;

        private CardMetaData(UscCreditCardAddress address, String nickname) {
            this.address = serializeAddress(address);
            this.nickname = nickname;
        }

        /**
         * A new Gson instance per call; Gson.toJson(null) yields the text "null", so a card
         * without an address sends that string.
         */
        private String serializeAddress(UscCreditCardAddress address) {
            Gson gson = new Gson();
            return gson.toJson(address);
        }

        public String getAddress() {
            return address;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
