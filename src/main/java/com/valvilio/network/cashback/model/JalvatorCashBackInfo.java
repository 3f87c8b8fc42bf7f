/*
 * Reduces store cashback data to a cashback kind and an upper amount limit, the two values
 * UscCashBackInfo exposes. One constructor maps a reward-type string plus explicit and default
 * limits. The other compares a high and a regular cashback string and parses the regular one as a
 * monetary amount. Both constructors fall back to NONE with a limit of 0 when their input does not
 * qualify. The getters return these values as set by the constructor.
 */
package com.valvilio.network.cashback.model;

import android.text.TextUtils;

/**
 * Represents cashback info for a store.
 */
public class JalvatorCashBackInfo implements UscCashBackInfo {

    /**
     * Only "fixed" and "percentage" are matched, case-insensitively, by the first constructor. Any
     * other value, including null, yields NONE.
     */
    public static final String REWARD_TYPE_PERCENTAGE = "percentage";
    public static final String REWARD_TYPE_FIXED = "fixed";
    public static final String REWARD_TYPE_NONE = "none";
    public static final String REWARD_TYPE_COUPONS = "coupons";

    private UscCashBackType type;
    private float upperLimit;

    public String orderAmount;
    public String amount;

    public JalvatorCashBackInfo(String rewardType,
                              float defaultAmountUpperLimit,
                              float amountUpperLimit) {

        // A zero or negative explicit limit counts as absent. For example, "fixed" with default 5
        // and limit 0 gives MONETARY_UNIT with limit 5, while limit 8 gives limit 8.
        boolean hasUpperLimit = amountUpperLimit > 0;

        if (REWARD_TYPE_FIXED.equalsIgnoreCase(rewardType)) {

            type = UscCashBackType.MONETARY_UNIT;
            upperLimit = hasUpperLimit ? amountUpperLimit : defaultAmountUpperLimit;

        } else if (REWARD_TYPE_PERCENTAGE.equalsIgnoreCase(rewardType)) {

            type = UscCashBackType.PERCENTAGE;
            upperLimit = hasUpperLimit ? amountUpperLimit : defaultAmountUpperLimit;

        } else {
            type = UscCashBackType.NONE;
            upperLimit = 0;
        }
    }

    /**
     * Example: highCashback "10" and cashback "5" give MONETARY_UNIT with limit 5.0. Equal strings
     * such as "5" and "5", or an empty one, give NONE with limit 0.
     */
    public JalvatorCashBackInfo(String highCashback, String cashback) {

        if (hasReceivedCashBack(highCashback, cashback)) {

            type = UscCashBackType.MONETARY_UNIT;
            float amountUpperLimit = 0f;

            if (!TextUtils.isEmpty(cashback)) {
                try {
                    // Text that does not parse, such as "abc", is swallowed and leaves the limit
                    // at 0 while the type stays MONETARY_UNIT.
                    amountUpperLimit = Float.valueOf(cashback);
                } catch (NumberFormatException ignored) {
                }
            }

            this.upperLimit = amountUpperLimit;
        } else {
            type = UscCashBackType.NONE;
            upperLimit = 0;
        }
    }

    @Override
    public float getAmountUpperLimit() {
        return upperLimit;
    }

    @Override
    public UscCashBackType getType() {
        return type;
    }

    /**
     * True only when both strings are non-empty and differ by exact, case-sensitive equals.
     */
    private boolean hasReceivedCashBack(String highCashBack, String cashBack) {
        return !TextUtils.isEmpty(highCashBack)
                && !TextUtils.isEmpty(cashBack)
                && !highCashBack.equals(cashBack);
    }
}
