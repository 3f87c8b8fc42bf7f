/*
 * Orders Tier objects by their total reward, leaving the actual ordering rule to
 * RewardHelper.compareRewards. The raw Comparator entry point casts both arguments and hands them
 * to compareTiers.
 */
package com.jalvator.util.comparator;

import com.jalvator.api.model.Tier;
import com.jalvator.util.RewardHelper;

import java.util.Comparator;

//========================================================================================================
/**
 * Sorting for Tiers by their total reward.
 *
 */
public class TierRewardsComparator implements Comparator
{

	//------------------------------------------------------------------------------------------------

	@Override
	public int compare(Object data1, Object data2)
	{
		// As a raw Comparator, it throws ClassCastException for any non-Tier argument, and a null
		// argument fails once its reward is read.
		return compareTiers( (Tier)data1, (Tier) data2);
	}

	//------------------------------------------------------------------------------------------------

	public int compareTiers(Tier tier1, Tier tier2)
	{
		return RewardHelper.compareRewards(tier1.getTotalReward(), tier2.getTotalReward());
	}

	//------------------------------------------------------------------------------------------------
}
