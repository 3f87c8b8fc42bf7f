package com.jalvator.util;

import android.net.Uri;
import android.text.TextUtils;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.data.StoreModel;
import com.jalvator.model.BrowseModel;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * The shopping-trip URL the in-app browser opens for a store, and the text that tells when a
 * store's cash back is reported.
 */
public final class ShoppingHelper {

    /** Purchases from this hour of the day on count from the next day. */
    private static final int LATE_PURCHASE_HOUR = 17;

    private ShoppingHelper() {}

    /**
     * A custom URL wins; once the page has loaded, the cached URL of that page is reused; else the
     * store's shopping URL. The selected deal, the reward and the navigation that opened the browser
     * are added as query parameters when they are set (ids above 0).
     */
    public static String buildShoppingUrl(StoreModel store, boolean isLoaded, long dealId,
                                          BrowseModel.Navigation navigation, long rewardId,
                                          String customUrl, String cachedUrl) {
        String url;
        if (!TextUtils.isEmpty(customUrl)) {
            url = customUrl;
        } else if (isLoaded && !TextUtils.isEmpty(cachedUrl)) {
            return cachedUrl;
        } else {
            url = store != null ? store.getUrl() : null;
        }
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (dealId > 0) {
            builder.appendQueryParameter("dealId", String.valueOf(dealId));
        }
        if (rewardId > 0) {
            builder.appendQueryParameter("rewardId", String.valueOf(rewardId));
        }
        if (navigation != null && navigation.getPrimaryId() > 0) {
            builder.appendQueryParameter("navigationId", String.valueOf(navigation.getPrimaryId()));
            if (navigation.getSecondaryId() > 0) {
                builder.appendQueryParameter("referrerId", String.valueOf(navigation.getSecondaryId()));
            }
        }
        return builder.build().toString();
    }

    /**
     * "Cash Back is reported by <date>" (withDate) or "... within N days"; null when the store
     * gives no delay. Counting starts today, or tomorrow for a purchase from 17:00 on; with
     * businessDays, Saturdays and Sundays are not counted.
     */
    public static String getReportingDelayText(int reportingDays, int hourOfDay, boolean businessDays,
                                               boolean withDate) {
        if (reportingDays <= 0) {
            return null;
        }
        if (!withDate) {
            return JalvatorApp.getInstance().getResources()
                    .getQuantityString(R.plurals.store_reporting_delay_days, reportingDays, reportingDays);
        }
        Calendar date = Calendar.getInstance();
        if (hourOfDay >= LATE_PURCHASE_HOUR) {
            date.add(Calendar.DAY_OF_YEAR, 1);
        }
        int remaining = reportingDays;
        while (remaining > 0) {
            date.add(Calendar.DAY_OF_YEAR, 1);
            int day = date.get(Calendar.DAY_OF_WEEK);
            if (!businessDays || (day != Calendar.SATURDAY && day != Calendar.SUNDAY)) {
                remaining--;
            }
        }
        String formatted = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date.getTime());
        return StringHelper.getString(R.string.store_reporting_delay_date, formatted);
    }
}
