package com.jalvator.util;

import com.jalvator.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * The "Expires" line shown under a coupon or offer.
 */
public final class ExpirationHelper {

    private ExpirationHelper() {
    }

    /** "Expires" and the short date; null when there is no date. */
    public static String getExpirationText(Date expiration) {
        if (expiration == null) {
            return null;
        }
        return StringHelper.getString(R.string.in_store_offer_expires, DateFormat.getDateInstance(DateFormat.SHORT).format(expiration));
    }
}
