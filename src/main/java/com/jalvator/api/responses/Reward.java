package com.jalvator.api.responses;

import com.jalvator.util.StringHelper;

import java.io.Serializable;

/**
 * Amounts are kept as strings and parsed with StringHelper.toFloat on every read.
 */
public class Reward implements Serializable, Comparable<Reward>{

    private String amount;
    private String amountCurrencyCode;
    private String description;
    private String display;
    private String rangeHigh;
    private RewardRange range;

    public Reward() { }

    /**
     * The floats are stored as strings. A range is also built, so getRangeHigh reads the range
     * rather than the rangeHigh string.
     */
    public Reward(float rewardAmount, String currencyCode, String rewardDescription, String rewardDisplay,
                  float rangeHigh) {
        amount = Float.toString(rewardAmount);
        amountCurrencyCode = currencyCode;
        description = rewardDescription;
        display = rewardDisplay;
        this.rangeHigh = Float.toString(rangeHigh);
        range = new RewardRange();
        range.setHigh(rangeHigh);
    }

    /**
     * Compare this reward object with another one, using the range high when it is greater than 0 and the amount otherwise.
     * If both values are equal and only one of the rewards has a range high greater than 0, that reward is treated as less.
     *
     * @param anotherReward reward object that will compared with this reward
     *
     * @return -1 if this reward is less than, 1 if this reward is greater than, 0 it they are equal
     */
    @Override
    public int compareTo(Reward anotherReward) {
        int result;
        float thisRangeHigh = getRangeHigh();
        float subjectRangeHigh = anotherReward.getRangeHigh();
        float thisAmount = thisRangeHigh > 0f ? thisRangeHigh : getAmount();
        float subjectAmount = subjectRangeHigh > 0f ? subjectRangeHigh : anotherReward.getAmount();
        result = Float.compare(thisAmount, subjectAmount);
        // Tie example: a reward with range high 5.0 against a flat 5.0 amount gives -1 for the
        // ranged one.
        if (result == 0) {
            // && binds tighter than ||, so this reads "both ranged or both flat", which is an
            // exact tie.
            if (thisRangeHigh > 0f && subjectRangeHigh > 0f || thisRangeHigh <= 0f && subjectRangeHigh <= 0f) {
                return 0;
            } else if (thisRangeHigh > 0f) {
                return -1;
            } else {
                return 1;
            }
        }
        return result;
    }

    public float getAmount() {
        return StringHelper.toFloat(amount);
    }

    public String getAmountCurrencyCode() {
        return amountCurrencyCode;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplay() {
        // The value is lowercased on every read. Null stays null.
        return display != null ? display.toLowerCase() : null;
    }

    public float getRangeHigh() {
        // A present range takes precedence over the rangeHigh string.
        return range == null ? StringHelper.toFloat(rangeHigh) : range.getHigh();
    }

    public static class RewardRange implements Serializable {

        private String high;

        public float getHigh() {
            return StringHelper.toFloat(high);
        }

        public void setHigh(float high) {
            this.high = Float.toString(high);
        }
    }
}
