/*
 * Holds the promo text and expiry time for the updated onboarding promotion screen, on top of the
 * amount kept by its parent. The expiry is kept in epoch seconds and turned into a short
 * month-and-day label when asked for.
 */
package com.jalvator.model;

import android.text.TextUtils;

import com.jalvator.R;
import com.jalvator.util.DateFormatter;
import com.jalvator.util.StringHelper;

public class UpdatedOnboardingPromotionActivityModel extends OnboardingActivityModel {


    private long epochSeconds;
    private String promoText;


    public UpdatedOnboardingPromotionActivityModel(String promoAmount, String promoText, long promoExpEpochSec) {
        super(promoAmount);


        this.promoText = promoText;
        this.epochSeconds = promoExpEpochSec;
    }


    public String getFormattedDate() {
        // Seconds are scaled to milliseconds first, so a value of 90 becomes 90000 ms before it is
        // formatted with the "MMM d" pattern.
        return DateFormatter.formatMillis(epochSeconds * 1000, "MMM d");
    }


    public void setEpochSeconds(long epochSeconds) {
        this.epochSeconds = epochSeconds;
    }


    public void setPromoText(String promoText) {
        this.promoText = promoText;
    }


    public String getPromoText() {
        // A null or empty promo text falls back to the default onboarding promo string.
        return TextUtils.isEmpty(promoText) ? StringHelper.getString(R.string.onboarding_message_top_promo) : promoText;
    }
}
