/*
 * Serializable contract exposing a cashback kind, one of three, and its upper amount limit.
 */
package com.valvilio.network.cashback.model;

import java.io.Serializable;

public interface UscCashBackInfo extends Serializable {
    float getAmountUpperLimit();

    UscCashBackType getType();

    enum UscCashBackType {
        NONE,
        PERCENTAGE,
        MONETARY_UNIT,
    }
}
