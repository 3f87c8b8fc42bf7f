package com.jalvator.util;

import android.content.SharedPreferences;

import com.jalvator.database.room.entity.ScheduledCampaignModel;
import com.jalvator.service.ScheduledCampaignJobIntentService;
import com.valvilio.corebase.utils.RxEventBus;

import timber.log.Timber;

/**
 * Utility class providing info and functions for our "Scheduled Campaigns" feature.
 */
public final class ScheduledCampaignHelper {

    /** Log tag of the scheduled campaign feature. */
    public static final String TAG = "ScheduledCampaignHelper";

    /**
     * Key to store shared preferences with the last sync time for scheduled campaigns.
     */
    public static final String lastSyncTimeKey = ScheduledCampaignHelper.class.getCanonicalName() + ".KEY_LAST_SYNC_TIME";
    /**
     * Key to store shared preferences with a flag indicating that a campaign is currently running
     */
    public static final String hasCampaignKey = ScheduledCampaignHelper.class.getCanonicalName() + ".KEY_HAS_CAMPAIGN";
    /**
     * Key for the last computed active state of the campaign
     */
    public static final String hasCampaignCounterKey = ScheduledCampaignHelper.class.getCanonicalName() + ".KEY_HAS_CAMPAIGN_COUNTER";
    /**
     * Shared pref key to store Campaign Title for scheduled campaigns
     */
    public static final String currentCampaignTitleKey = ScheduledCampaignHelper.class.getCanonicalName() + ".KEY_CURRENT_CAMPAIGN_TITLE";
    /**
     * Shared pref key to store Campaign Name for scheduled campaigns
     */
    public static final String currentCampaignNameKey = ScheduledCampaignHelper.class.getCanonicalName() + ".KEY_CURRENT_CAMPAIGN_NAME";
    /**
     * Shared pref key to store Campaign Start Time for scheduled campaigns
     */
    public static final String currentCampaignStartTimeKey = ScheduledCampaignHelper.class.getCanonicalName() + ".KEY_CURRENT_CAMPAIGN_START_TIME";
    /**
     * Shared pref key to store Campaign End Time for scheduled campaigns
     */
    public static final String currentCampaignEndTimeKey = ScheduledCampaignHelper.class.getCanonicalName() + ".KEY_CURRENT_CAMPAIGN_END_TIME";
    /**
     * Shared pref key to store Campaign id for scheduled campaigns
     */
    public static final String currentCampaignIdKey = ScheduledCampaignHelper.class.getCanonicalName() + ".KEY_CURRENT_CAMPAIGN_Id";
    /**
     * Shared pref key to store Campaign type for scheduled campaigns
     */
    public static final String currentCampaignTypeKey = ScheduledCampaignHelper.class.getCanonicalName() + ".KEY_CURRENT_CAMPAIGN_TYPE";
    /**
     * Shared pref key for whether the debug override is enabled
     */
    public static final String debugOverrideEnabledKey = ScheduledCampaignHelper.class.getCanonicalName() + ".KEY_DEBUG_OVERRIDE_ENABLED";

    public static final String debugOverrideStatusKey = ScheduledCampaignHelper.class.getCanonicalName()+".KEY_DEBUG_OVERRIDE_STATUS";

    public static final String debugOverrideStressTypeKey = ScheduledCampaignHelper.class.getCanonicalName()+".KEY_DEBUG_OVERRIDE_STRESS_TYPE";
    /**
     * Shared pref key that overrides the current time with the selected time
     */
    public static final String debugOverrideTimeKey = ScheduledCampaignHelper.class.getCanonicalName() + ".KEY_DEBUG_OVERRIDE_TIME";
    /**
     * Shared pref key for the selected debug override time type
     */
    public static final String debugOverrideTimeTypeKey = ScheduledCampaignHelper.class.getCanonicalName() + ".KEY_DEBUG_OVERRIDE_TIME_TYPE";

    /* Recomputes whether the campaign is active and stores it. Returns true if the state changed */
    public static boolean refreshCampaignState() {
        SharedPreferences sharedPreferences = SharedPreferencesHelper.getPreferences();
        // Compares against the last computed state, not hasCampaignKey, so a change is reported
        // once per transition.
        boolean hadCampaign = sharedPreferences.getBoolean(hasCampaignCounterKey, false);
        // The stored end time is in seconds; times 1000 gives milliseconds, e.g. 3600 s becomes
        // 3,600,000 ms. A missing key reads as 0, which is in the past, so the campaign counts as
        // inactive.
        long campaignEndTimeEpoch = SharedPreferencesHelper.getPreferences().getLong(currentCampaignEndTimeKey, 0) * 1000;
        long timeNow = System.currentTimeMillis();
        long timeLeftMs = 0;

        // Campaign ended if end date in past or if time diff is too high - max 8h
        if(hasCampaign()) {
            long remainingTime = campaignEndTimeEpoch - timeNow;

            // Only an end within 8 hours (28,800,000 ms) counts: 2 h left is active, while 10 h
            // left or an end already past leaves timeLeftMs at 0 or below, so inactive.
            if (remainingTime <= 8 * 60 * 60 * 1000) {
                timeLeftMs = remainingTime;
            }
        }
        boolean campaignIsActive = timeLeftMs > 0;
        // An unchanged state returns false and skips the write.
        if(hadCampaign != campaignIsActive) {
            SharedPreferencesHelper.getPreferences().edit().putBoolean(hasCampaignCounterKey, campaignIsActive).apply();
            return true;
        }

        return false;
    }

    /* Sets debug Override params. */
    public static void setDebugOverride(boolean isEnabled, long overrideTime, int overrideType, int overrideStatus, int overrideStressType) {
        // apply() updates the in-memory preferences at once and writes to disk later; all five
        // values go in one edit.
        SharedPreferencesHelper.getPreferences().edit()
                .putBoolean(debugOverrideEnabledKey, isEnabled)
                .putLong(debugOverrideTimeKey, overrideTime)
                .putInt(debugOverrideTimeTypeKey, overrideType)
                .putInt(debugOverrideStatusKey, overrideStatus)
                .putInt(debugOverrideStressTypeKey, overrideStressType)
                .apply();
    }

    /* Store campaign with false active status */
    public static void saveCampaign(ScheduledCampaignModel c) {
        // The active flag is forced false, so a saved campaign stays off until startCampaign;
        // every field overwrites the previous campaign's.
        SharedPreferencesHelper.getPreferences().edit()
                .putBoolean(hasCampaignKey, false)
                .putString(currentCampaignNameKey, c.getCampaignName())
                .putString(currentCampaignTitleKey, c.getTitle())
                .putLong(currentCampaignStartTimeKey, c.getStartDate())
                .putLong(currentCampaignEndTimeKey, c.getEndDate())
                .putLong(currentCampaignIdKey, c.getCampaignId())
                .putString(currentCampaignTypeKey, c.getCampaignType())
                .apply();
    }

    /* Method to trigger the campaign. Do not call when saving */
    public static void startCampaign(ScheduledCampaignModel c) {
        Timber.d("*** *** startCampaign: "+c.getTitle());
        SharedPreferencesHelper.getPreferences().edit()
                .putBoolean(hasCampaignKey, true)
                .putString(currentCampaignNameKey, c.getCampaignName())
                .putString(currentCampaignTitleKey, c.getTitle())
                .putLong(currentCampaignStartTimeKey, c.getStartDate())
                .putLong(currentCampaignEndTimeKey, c.getEndDate())
                .putLong(currentCampaignIdKey, c.getCampaignId())
                .putString(currentCampaignTypeKey, c.getCampaignType())
                .apply();

        // Must run after the edit above, since it reads hasCampaign() and the end time; apply()
        // makes them visible in memory straight away, and the event below then follows the
        // recomputed state.
        ScheduledCampaignHelper.refreshCampaignState();

        /* Broadcast that a campaign has just been turned on */
        RxEventBus.post(new ScheduledCampaignJobIntentService.ScheduledCampaignChangedEvent());
    }

    /**
     * Reads only the stored flag; the end time and the 8-hour window are checked in
     * refreshCampaignState.
     */
    public static boolean hasCampaign() {
        SharedPreferences sharedPreferences = SharedPreferencesHelper.getPreferences();
        return sharedPreferences.getBoolean(hasCampaignKey, false);
    }

    // The running campaign under the names the dash reads it by ----------------------------------------

    /** The time left until the running campaign ends, in milliseconds (0 or less when it has ended). */
    public static long getTimeRemaining() {
        long end = SharedPreferencesHelper.getPreferences().getLong(currentCampaignEndTimeKey, 0) * 1000;
        return end - System.currentTimeMillis();
    }

    /** A running campaign shows a countdown to its end. */
    public static boolean shouldShowCountdown() {
        return hasCampaign() && getTimeRemaining() > 0;
    }

    /** The countdown counts days when a day or more is left. */
    public static boolean shouldShowDays() {
        return getTimeRemaining() >= 24L * 60 * 60 * 1000;
    }

    public static boolean isScheduled() {
        return hasCampaign();
    }

    public static long getCampaignId() {
        return getActiveCampaignId();
    }

    public static String getTitle() {
        return getCampaignTitle();
    }

    public static boolean isCampaignActive() {
        return hasCampaign();
    }

    public static boolean isScheduledCampaignActive() {
        return hasCampaign();
    }

    public static boolean hasActiveCampaign() {
        return hasCampaign();
    }

    public static boolean isCampaignRunning() {
        return hasCampaign();
    }

    /** A running campaign has its own tab of the dash (its feed). */
    public static boolean hasCampaignFeed() {
        return hasCampaign();
    }

    /** The running campaign's title, which its dash tab shows; null when none was saved. */
    public static String getCampaignTitle() {
        return SharedPreferencesHelper.getPreferences().getString(currentCampaignTitleKey, null);
    }

    public static String getCampaignFeedTitle() {
        return getCampaignTitle();
    }

    /** The running campaign's name, by which its stores are asked for. */
    public static String getScheduledCampaignName() {
        return SharedPreferencesHelper.getPreferences().getString(currentCampaignNameKey, null);
    }

    public static long getActiveCampaignId() {
        return SharedPreferencesHelper.getPreferences().getLong(currentCampaignIdKey, 0L);
    }

    public static void clearCurrentCampaign() {
        Timber.d("removeCurrentCampaign");

        // Clears the flag and campaign fields but not hasCampaignCounterKey, so the next
        // refreshCampaignState reports a change if that counter was still true.
        SharedPreferencesHelper.getPreferences()
                .edit()
                .putBoolean(hasCampaignKey, false)
                .remove(currentCampaignNameKey)
                .remove(currentCampaignTitleKey)
                .remove(currentCampaignStartTimeKey)
                .remove(currentCampaignEndTimeKey)
                .remove(currentCampaignIdKey)
                .remove(currentCampaignTypeKey)
                .apply();
    }
}
