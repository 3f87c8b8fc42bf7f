/*
 * Gson model of one card's link state; absent keys leave cardId at 0 and linked at false.
 */
package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

public class V3LinkedCards {
    @SerializedName("cardId")
    private int cardId;

    @SerializedName("linked")
    private boolean linked;

    public int getCardId() {
        return cardId;
    }

    public boolean isLinked() {
        return linked;
    }
}
