/*
 * Request body that serializes a single card id under the cardId key.
 */
package com.jalvator.api.model;

import com.google.gson.annotations.SerializedName;

public class V3CreditCardParam {
    @SerializedName("cardId")
    long cardId;

    public V3CreditCardParam(long cardId) {
        this.cardId = cardId;
    }
}
