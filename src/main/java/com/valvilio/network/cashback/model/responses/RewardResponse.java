/*
 * Holds the base, channel, global, target-set and total rewards of a cashback response, with Gson
 * annotations mapping each field to its JSON key, and chooses among them. The selection methods
 * compare rewards through Kotlin's compareValues. That function ranks null below any non-null
 * value and otherwise calls Reward.compareTo, so every choice follows Reward's ordering. The
 * setters only store values and no getter changes state, so the methods can be called in any
 * order.
 */
package com.valvilio.network.cashback.model.responses;

import com.google.gson.annotations.SerializedName;
import com.valvilio.network.model.responses.Reward;

import java.io.Serializable;

import kotlin.comparisons.ComparisonsKt;

public class RewardResponse implements Serializable {

    @SerializedName("base")
    private Reward baseReward;

    @SerializedName("channel")
    private Reward channelReward;

    @SerializedName("global")
    private Reward globalReward;

    @SerializedName("isDailyDouble")
    private boolean isDailyDouble;

    /**
     * Read only by hasTargetSetExclusiveCashBack and getTotalHighReward; getPreviousReward ignores
     * it.
     */
    @SerializedName("targetSet")
    private Reward targetSetReward;

    /**
     * When non-null, getTotalHighReward returns this at once without looking at any other reward.
     */
    @SerializedName("total")
    private Reward totalReward;

    public Reward getBaseReward() {
        return this.baseReward;
    }

    /**
     * With a non-null reward, it is returned as is only when channel, global and base are all
     * null. Otherwise channel, then global, then base is tried, each gated on compareValues results. With
     * a null reward, only the stored rewards decide the result.
     */
    public Reward getPreviousReward(Reward reward) {
        if (reward != null) {
            if (this.channelReward == null && this.globalReward == null && this.baseReward == null) {
                return reward;
            }
            // Channel needs compareValues to give -1 against the passed reward, and -1 or 0 against
            // global.
            if (this.channelReward != null && ComparisonsKt.compareValues(reward, this.channelReward) == -1
                    && (ComparisonsKt.compareValues(this.channelReward, this.globalReward) == -1 || ComparisonsKt.compareValues(this.channelReward, this.globalReward) == 0)) {
                return this.channelReward;
            }
            // Global wins when it ranks above the passed reward; e.g. reward amount 2 and global
            // amount 5 give Float.compare(2, 5) = -1, so global is returned.
            if (this.globalReward != null && ComparisonsKt.compareValues(reward, this.globalReward) == -1) {
                return this.globalReward;
            }
            // Reached when neither channel nor global qualified; base is returned on both
            // branches, including null when base is absent.
            if (ComparisonsKt.compareValues(reward, this.baseReward) == -1 || ComparisonsKt.compareValues(reward, this.baseReward) == 0) {
                return this.baseReward;
            }
            return this.baseReward;
        }
        // Since null ranks lowest, a channel with a null global also gives compareValues 1 and
        // takes this branch, so channel set with global null yields base.
        if (this.channelReward == null || (ComparisonsKt.compareValues(this.channelReward, this.globalReward) != -1 && ComparisonsKt.compareValues(this.channelReward, this.globalReward) != 0)) {
            // Global replaces base only when ComparisonsKt.compareValues(global, base) is -1. A null global yields base,
            // which may itself be null.
            return (this.globalReward == null || ComparisonsKt.compareValues(this.globalReward, this.baseReward) != -1) ? this.baseReward : this.globalReward;
        }
        // Channel is kept when it ranks at or below global; e.g. channel amount 3 against global
        // amount 3 compares 0.
        return this.channelReward;
    }

    /**
     * True when both compare equal under compareTo or both are null; equal values where one side
     * uses a range high and the other an amount do not count as equal.
     */
    public boolean hasChannelExclusiveCashBack(Reward reward) {
        return ComparisonsKt.compareValues(reward, this.channelReward) == 0;
    }

    public boolean hasTargetSetExclusiveCashBack(Reward reward) {
        return ComparisonsKt.compareValues(reward, this.targetSetReward) == 0;
    }

    /**
     * After total, if both target set and channel exist the one ranked lower wins. With only one
     * of them, it is paired with global if present, else base, and again the lower-ranked wins.
     * Ties always go to the second operand, and with neither, global is weighed against base the
     * same way or base alone is returned, possibly null.
     */
    public Reward getTotalHighReward() {
        if (this.totalReward != null) {
            return this.totalReward;
        }
        if (this.channelReward == null || this.targetSetReward == null) {
            if (this.targetSetReward != null) {
                if (this.globalReward != null) {
                    return ComparisonsKt.compareValues(this.targetSetReward, this.globalReward) == -1 ? this.targetSetReward : this.globalReward;
                } else if (this.baseReward != null) {
                    return ComparisonsKt.compareValues(this.targetSetReward, this.baseReward) == -1 ? this.targetSetReward : this.baseReward;
                } else {
                    return this.targetSetReward;
                }
            } else if (this.channelReward != null) {
                if (this.globalReward != null) {
                    return ComparisonsKt.compareValues(this.channelReward, this.globalReward) == -1 ? this.channelReward : this.globalReward;
                } else if (this.baseReward != null) {
                    return ComparisonsKt.compareValues(this.channelReward, this.baseReward) == -1 ? this.channelReward : this.baseReward;
                } else {
                    return this.channelReward;
                }
            } else if (this.globalReward != null) {
                // E.g. global amount 4 and base amount 4 compare 0, so base is returned.
                return this.baseReward != null ? ComparisonsKt.compareValues(this.globalReward, this.baseReward) == -1 ? this.globalReward : this.baseReward : this.globalReward;
            } else {
                return this.baseReward;
            }
        } else {
            // Target set range high 8 and channel amount 8 tie on value, but the ranged side
            // compares -1, so target set is returned.
            return ComparisonsKt.compareValues(this.targetSetReward, this.channelReward) == -1 ? this.targetSetReward : this.channelReward;
        }
    }

    public boolean isDailyDouble() {
        return this.isDailyDouble;
    }

    public void setBaseReward(Reward reward) {
        this.baseReward = reward;
    }

    public void setChannelReward(Reward reward) {
        this.channelReward = reward;
    }

    public void setGlobalReward(Reward reward) {
        this.globalReward = reward;
    }

    public void setIsDailyDouble(boolean isDailyDouble) {
        this.isDailyDouble = isDailyDouble;
    }

    public void setTargetSetReward(Reward reward) {
        this.targetSetReward = reward;
    }

    public void setTotalReward(Reward reward) {
        this.totalReward = reward;
    }
}
