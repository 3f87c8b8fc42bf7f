/*
 * Holds one reward's amount, currency code, description, display text and upper range bound,
 * keeping the numbers as text and parsing them to float on each read. Instances are filled either
 * through the private fields (as Gson does when reading RewardResponse) or through RewardBuilder,
 * whose private constructor stores the floats as text and always sets range. compareTo orders
 * rewards by one effective value each, and RewardResponse relies on that ordering to choose among
 * rewards.
 */
package com.valvilio.network.model.responses;

import android.text.TextUtils;

import java.io.Serializable;

public final class Reward implements Serializable, Comparable<Reward> {
    /**
     * Empty, null or unparseable text reads as 0 in getAmount.
     */
    private String amount;
    private String amountCurrencyCode;
    private String description;
    private String display;
    private String rangeHigh;
    /**
     * Takes precedence over the rangeHigh string in getRangeHigh whenever non-null.
     */
    private RewardRange range;

    private Reward(float amount, String amountCurrencyCode, String description, String display, float rangeHigh) {
        this.amount = Float.toString(amount);
        this.amountCurrencyCode = amountCurrencyCode;
        this.description = description;
        this.display = display;
        this.rangeHigh = Float.toString(rangeHigh);

        // Because range is always set here, getRangeHigh on a built reward reads range and never
        // the rangeHigh string.
        range = new RewardRange();
        range.setHigh(rangeHigh);
    }

    public float getAmount() {
        if (!TextUtils.isEmpty(amount)) {
            try {
                return Float.valueOf(amount);
            } catch (NumberFormatException ignored) {

            }
        }
        return 0;
    }

    public float getRangeHigh() {
        if (range == null) {
            if (!TextUtils.isEmpty(rangeHigh)) {
                try {
                    return Float.valueOf(rangeHigh);
                } catch (NumberFormatException ignored) {

                }
            }
            return 0;
        } else {
            return range.getHigh();
        }
    }

    public String getAmountCurrencyCode() {
        return amountCurrencyCode;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplay() {
        // Lower-cased with the default locale, as the no-argument toLowerCase does; null stays
        // null.
        return display != null ? display.toLowerCase() : null;
    }

    @Override
    public int compareTo(Reward o) {
        float currentRangeHigh = getRangeHigh();
        // A positive range high is the compared value, else the amount; e.g. range high 0 with
        // amount 5 compares as 5.
        float currentValue = currentRangeHigh > 0 ? currentRangeHigh : getAmount();

        float otherRangeHigh = o.getRangeHigh();
        float otherValue = otherRangeHigh > 0 ? otherRangeHigh : o.getAmount();

        int comparisonResult = Float.compare(currentValue, otherValue);
        // On equal values the reward with a positive range high ranks lower: range high 10 against
        // amount 10 gives -1 from the ranged side and 1 from the other.
        if (comparisonResult == 0) {
            if (currentRangeHigh > 0 && otherRangeHigh > 0 || currentRangeHigh <= 0 && otherRangeHigh <= 0) {
                return 0;
            }
            if (currentRangeHigh > 0) {
                return -1;
            }
            return 1;
        }
        return comparisonResult;
    }

    public boolean hasCashBack() {
        // Either a positive amount or a positive range high counts; unparseable text counts as 0.
        return getAmount() > 0 || getRangeHigh() > 0;
    }

    public static class RewardRange implements Serializable {

        private String high;

        public float getHigh() {
            if (!TextUtils.isEmpty(high)) {
                try {
                    return Float.valueOf(high);
                } catch (NumberFormatException ignored) {

                }
            }
            return 0;
        }

        public void setHigh(float high) {
            // Stored as text so getHigh parses it back, matching how deserialized values are held.
            this.high = Float.toString(high);
        }
    }

    /**
     * Unset amount and range high stay 0 and unset strings stay null, so a reward built with
     * neither has no cash back.
     */
    public static class RewardBuilder {
        private float amount;
        private String amountCurrencyCode;
        private String description;
        private String display;
        private float rangeHigh;

        public RewardBuilder amount(float amount) {
            this.amount = amount;
            return this;
        }

        public RewardBuilder amountCurrencyCode(String amountCurrencyCode) {
            this.amountCurrencyCode = amountCurrencyCode;
            return this;
        }

        public Reward build() {
            return new Reward(amount, amountCurrencyCode, description, display, rangeHigh);
        }

        public RewardBuilder description(String description) {
            this.description = description;
            return this;
        }

        public RewardBuilder display(String display) {
            this.display = display;
            return this;
        }

        public RewardBuilder rangeHigh(float rangeHigh) {
            this.rangeHigh = rangeHigh;
            return this;
        }
    }
}
