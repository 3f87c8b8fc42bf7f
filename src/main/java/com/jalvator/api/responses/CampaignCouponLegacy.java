/*
 * Coupon variant whose expiry is a timestamp string and whose score comes from a nested scores
 * object.
 */
package com.jalvator.api.responses;

import com.jalvator.util.DateFormatterFeatureConfig;
import com.google.gson.annotations.SerializedName;

public class CampaignCouponLegacy extends CampaignCoupon {

    @SerializedName("expires")
    private String expires;

    @SerializedName("scores")
    private Scores scores;

    @Override
    public long getExpires() {
        final long endDate = DateFormatterFeatureConfig.parseDateToMillis(expires, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        // A parse result of zero or less falls back to 2556057600000 ms.
        return endDate > 0 ? endDate : 2556057600000L;
    }

    @Override
    public int getScore() {
        // A missing scores object scores 0.
        return scores != null ? scores.getScore1() : 0;
    }

    public class Scores {
        private int score1;

        private Scores() {
        }

        public int getScore1() {
            return score1;
        }
    }
}
