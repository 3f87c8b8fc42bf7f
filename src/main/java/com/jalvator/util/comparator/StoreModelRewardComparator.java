package com.jalvator.util.comparator;

import com.jalvator.data.StoreModel;
import com.jalvator.util.RewardHelper;

import java.util.Comparator;

/** Stores by their current cash back, best first (see {@link RewardHelper#compareRewards}). */
public class StoreModelRewardComparator implements Comparator<StoreModel> {

    @Override
    public int compare(StoreModel first, StoreModel second) {
        return RewardHelper.compareRewards(first.getReward(), second.getReward());
    }
}
