/*
 * Holds up to five rewards parsed from the "channel", "total", "targetSet", "global" and "base"
 * keys and picks which one to show. getTotalHighReward returns the total reward when present;
 * otherwise it compares the set rewards pairwise through RewardHelper.compareRewards, taking the
 * first of a pair only when that call returns -1. getPreviousReward chooses among the channel,
 * global and base rewards relative to a reward already shown. The setters let callers build the
 * same state without JSON.
 */
package com.jalvator.api.responses;

import com.jalvator.util.RewardHelper;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RewardResponse implements Serializable {

	@SerializedName("channel")
	private Reward channelReward;

	@SerializedName("total")
	private Reward totalReward;

	@SerializedName("targetSet")
	private Reward targetSetReward;

	@SerializedName("global")
	private Reward globalReward;

	@SerializedName("base")
	private Reward baseReward;

	@SerializedName("isDailyDouble")
	private boolean isDailyDouble;

	/**
	 * Gson uses this constructor, so absent keys leave the rewards null and the daily-double flag
	 * false.
	 */
	public RewardResponse() { }

	public Reward getTotalHighReward() {
		if (totalReward != null) {
			return totalReward;
		} else if (channelReward != null && targetSetReward != null) {
			// With both channel and target-set rewards present, global and base are never
			// consulted; target-set wins only on -1, and any other result gives channel.
			return RewardHelper.compareRewards(targetSetReward, channelReward) == -1 ? targetSetReward : channelReward;
		} else if (targetSetReward != null) {
			// Example: with only targetSet and base present, the result is targetSet if
			// compareRewards(targetSet, base) returns -1, otherwise base.
			if (globalReward != null) {
				return RewardHelper.compareRewards(targetSetReward, globalReward) == -1 ? targetSetReward : globalReward;
			} else if (baseReward != null) {
				return RewardHelper.compareRewards(targetSetReward, baseReward) == -1 ? targetSetReward : baseReward;
			} else {
				return targetSetReward;
			}
		} else if (channelReward != null) {
			if (globalReward != null) {
				return RewardHelper.compareRewards(channelReward, globalReward) == -1 ? channelReward : globalReward;
			} else if (baseReward != null) {
				return RewardHelper.compareRewards(channelReward, baseReward) == -1 ? channelReward : baseReward;
			} else {
				return channelReward;
			}
		} else if (globalReward != null) {
			if (baseReward != null) {
				return RewardHelper.compareRewards(globalReward, baseReward) == -1 ? globalReward : baseReward;
			} else {
				return globalReward;
			}
		} else {
			// Reached only when none of the first four rewards is set, so the result is null if
			// base is also unset.
			return baseReward;
		}
	}

	/**
	 * Picks the previous reward among the channel, global and base rewards, relative to the given reward.
	 *
	 * @param compareReward reward currently being displayed, may be null
	 *
	 * @return the channel, global or base reward, or the given reward when none of those is set
	 */
	public Reward getPreviousReward(Reward compareReward) {
		if (compareReward != null) {
			// With none of the three candidates set, the given reward is echoed back unchanged.
			if (channelReward == null && globalReward == null && baseReward == null) {
				return compareReward;
			} else if (channelReward != null && RewardHelper.compareRewards(compareReward, channelReward) == -1) {
				// Channel is chosen only when it beats the given reward and
				// compareRewards(channel, global) gives -1 or 0; otherwise control falls through
				// to the global check.
				int channelComparison = RewardHelper.compareRewards(channelReward, globalReward);
				if (channelComparison == -1 || channelComparison == 0) {
					return channelReward;
				}
			}
			if (globalReward != null && RewardHelper.compareRewards(compareReward, globalReward) == -1) {
				return globalReward;
			}
			// Every remaining case returns the base reward, which may be null.
			int baseComparison = RewardHelper.compareRewards(compareReward, baseReward);
			if (baseComparison == -1 || baseComparison == 0) {
				return baseReward;
			}
			return baseReward;
		} else {
			// With no given reward, channel wins on -1 or 0 against global, then global wins on -1
			// against base, and base is returned otherwise.
			if (channelReward != null) {
				int channelComparison = RewardHelper.compareRewards(channelReward, globalReward);
				if (channelComparison == -1 || channelComparison == 0) {
					return channelReward;
				}
			}
			if (globalReward != null && RewardHelper.compareRewards(globalReward, baseReward) == -1) {
				return globalReward;
			} else {
				return baseReward;
			}
		}
	}

	public Reward getBaseReward() {
		return baseReward;
	}

	/**
	 * True only when compareRewards returns 0 for the given reward and the target-set reward.
	 */
	public boolean hasTargetSetExclusiveCashBack(Reward compareReward) {
		return RewardHelper.compareRewards(compareReward, targetSetReward) == 0;
	}

	public boolean hasChannelExclusiveCashBack(Reward compareReward) {
		return RewardHelper.compareRewards(compareReward, channelReward) == 0;
	}

	public void setTotalReward(Reward totalReward) {
		this.totalReward = totalReward;
	}

	public void setTargetSetReward(Reward targetSetReward) {
		this.targetSetReward = targetSetReward;
	}

	public void setChannelReward(Reward channelReward) {
		this.channelReward = channelReward;
	}

	public void setGlobalReward(Reward globalReward) {
		this.globalReward = globalReward;
	}

	public void setBaseReward(Reward baseReward) {
		this.baseReward = baseReward;
	}

	public boolean isDailyDouble() {
		return isDailyDouble;
	}

	public void setIsDailyDouble(boolean isDailyDouble) {
		this.isDailyDouble = isDailyDouble;
	}
}
