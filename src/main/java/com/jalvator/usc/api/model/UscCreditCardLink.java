/*
 * One entry of a card's links list, holding the network number Gson reads from the network field.
 */
package com.jalvator.usc.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UscCreditCardLink implements Serializable {

    private static final int RCLON_NETWORK_ID = 20;
    private static final long serialVersionUID = -1629913072031524615L;

    @SerializedName("network")
    private int network;

    /**
     * CreditCard.isRegistered scans its links with this; a link counts only when its network
     * equals RCLON_NETWORK_ID exactly.
     */
    public boolean isLinked() {
        return network == RCLON_NETWORK_ID;
    }
}
