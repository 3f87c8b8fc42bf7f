/*
 * Request body naming the id of the credit card to mark as the default.
 */
package com.jalvator.usc.api.param;

public class MakeCardDefaultParams {

    private long creditCardId;

    public MakeCardDefaultParams(long creditCardId) {
        this.creditCardId = creditCardId;
    }
}
