/*
 * Request body for creating a card: it sends the meta block from UpdateCreditCardParams together
 * with the card's type and number.
 */
package com.jalvator.usc.api.param;

import com.jalvator.usc.api.response.CreditCard;
import com.google.gson.annotations.SerializedName;

public class CreateCreditCardParam extends UpdateCreditCardParams {

    @SerializedName("type")
    private String type;

    @SerializedName("number")
    private String number;

    public CreateCreditCardParam(CreditCard card) {
        super(card);
        this.number = card.getObfuscatedNumber();
        this.type = card.getType();
    }

    public String getNumber() {
        return number;
    }

    public String getType() {
        return type;
    }
}
