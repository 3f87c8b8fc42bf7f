package com.jalvator.util;

import com.jalvator.api.responses.Reward;

/**
 * Orders cash back rewards best first: compareRewards(a, b) is -1 when a pays more than b, 1 when it
 * pays less and 0 when they pay the same. A reward's value is its range high when it has one ("up to"),
 * else its amount; between equal values a flat reward beats an "up to" one. A missing reward pays
 * least.
 */
public final class RewardHelper {

    private RewardHelper() {}

    public static int compareRewards(Reward first, Reward second) {
        if (first == null || second == null) {
            return first == second ? 0 : first == null ? 1 : -1;
        }
        return Integer.signum(second.compareTo(first));
    }
}
