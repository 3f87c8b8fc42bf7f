/*
 * Brings the saved "current campaign" in shared preferences into line with the scheduled campaigns
 * in the Room database. onHandleWork runs on a JobIntentService worker thread. It drops campaigns
 * that have ended, takes the first one left, and through ScheduledCampaignHelper saves it, starts
 * it, leaves it or clears the current one. Whenever the visible campaign state may have changed,
 * it posts ScheduledCampaignChangedEvent on RxEventBus.
 */
package com.jalvator.service

import android.content.Intent
import androidx.core.app.JobIntentService
import com.jalvator.database.RewardsDatabase
import com.jalvator.database.room.entity.ScheduledCampaignModel
import com.jalvator.feature.canada.scheduledCampaign.config.ScheduledCampaignFeatureConfig
import com.jalvator.util.DateFormatterFeatureConfig
import com.jalvator.util.ScheduledCampaignHelper
import com.jalvator.util.SharedPreferencesHelper
import com.valvilio.corebase.region.model.USRegion
import com.valvilio.corebase.utils.RxEventBus
import timber.log.Timber

class ScheduledCampaignJobIntentService : JobIntentService() {

    //region Event classes
    class StartScheduledCampaignSyncEvent
    /**
     * Posted after the stored current campaign has changed or been cleared.
     */
    class ScheduledCampaignChangedEvent
    //endregion

    companion object {
        /**
         * The job id under which work for this service is enqueued.
         */
        const val JOB_ID = 0
    }

    override fun onHandleWork(intent: Intent) {
        // Used both for the time comparisons and for the sync-duration log at the end.
        val startSyncTimestamp = System.currentTimeMillis()

        //Get all scheduled campaigns and keep the ones that have not ended yet
        val scheduledCampaignDao = RewardsDatabase.instance.scheduledCampaignDao()
        val allCampaigns = scheduledCampaignDao.getAll()
        val upcomingCampaigns = arrayListOf<ScheduledCampaignModel>()
        // Campaign dates are compared in seconds, so milliseconds are divided down:
        // 1_700_000_000_123 ms becomes 1_700_000_000 s.
        val currentDateInSecs = startSyncTimestamp / 1000L
        val printDate = DateFormatterFeatureConfig.formatDate(startSyncTimestamp, "MM/dd/yyyy h:mm a")
        Timber.d("*** currentDate: $printDate")

        if (allCampaigns.isNotEmpty()) {
            for (campaign in allCampaigns) {
                // A null endDate counts as 0, so that campaign is treated as already ended and
                // dropped.
                if (currentDateInSecs < (campaign.endDate ?: 0L)) {
                    upcomingCampaigns.add(campaign)
                }
            }
        }
        //Check to see if campaign is active currently
        val hasCampaigns = ScheduledCampaignHelper.hasCampaign()

        if (upcomingCampaigns.isNotEmpty()) {
            //get the current campaign stored in the shared preferences
            val currentCampaign = ScheduledCampaignModel()
            // Rebuilds the stored campaign from preferences; a missing key gives 0 for numbers and
            // null for strings.
            currentCampaign.startDate = SharedPreferencesHelper.getSharedPreferences().getLong(ScheduledCampaignHelper.currentCampaignStartTimeKey, 0L)
            currentCampaign.endDate = SharedPreferencesHelper.getSharedPreferences().getLong(ScheduledCampaignHelper.currentCampaignEndTimeKey, 0L)
            currentCampaign.title = SharedPreferencesHelper.getSharedPreferences().getString(ScheduledCampaignHelper.currentCampaignTitleKey, null)
            currentCampaign.campaignName = SharedPreferencesHelper.getSharedPreferences().getString(ScheduledCampaignHelper.currentCampaignNameKey, null)
            currentCampaign.campaignId = SharedPreferencesHelper.getSharedPreferences().getLong(ScheduledCampaignHelper.currentCampaignIdKey, 0L)
            currentCampaign.campaignType = SharedPreferencesHelper.getSharedPreferences().getString(ScheduledCampaignHelper.currentCampaignTypeKey, null)

            //Extract next campaign from the list of upcoming campaigns
            val nextCampaign = upcomingCampaigns[0]
            Timber.d("*** $nextCampaign")

            // The next campaign has not started yet. If one was active, it is replaced and the
            // event is always posted; otherwise the event is posted only when refreshCampaignState
            // returns true.
            if (currentDateInSecs < (nextCampaign.startDate ?: 0L)) {
                if (hasCampaigns) {
                    //clear out current campaign values
                    ScheduledCampaignHelper.clearCurrentCampaign()

                    //save new campaign values
                    ScheduledCampaignHelper.saveCampaign(nextCampaign)
                    ScheduledCampaignHelper.refreshCampaignState()
                    RxEventBus.post(ScheduledCampaignChangedEvent())
                } else {
                    //save new campaign values
                    ScheduledCampaignHelper.saveCampaign(nextCampaign)
                    //get campaign state
                    if (ScheduledCampaignHelper.refreshCampaignState()) {
                        RxEventBus.post(ScheduledCampaignChangedEvent())
                    }
                }
            } else {
                // The next campaign has already started, and a null startDate counts as 0, which
                // is in the past.
                if (!hasCampaigns) {
                    ScheduledCampaignHelper.startCampaign(nextCampaign)
                } else if (currentCampaign.startDate != nextCampaign.startDate ||
                        currentCampaign.endDate != nextCampaign.endDate ||
                        hasCampaigns && (currentCampaign.title == null || currentCampaign.title != nextCampaign.title) ||
                        (ScheduledCampaignFeatureConfig.instance.region !is USRegion && (currentCampaign.campaignName == null || currentCampaign.campaignName != nextCampaign.campaignName)) ||
                        (ScheduledCampaignFeatureConfig.instance.region is USRegion && (currentCampaign.campaignId != nextCampaign.campaignId)) ||
                        (ScheduledCampaignFeatureConfig.instance.region is USRegion && (currentCampaign.campaignType != nextCampaign.campaignType))) {

                    //start the next campaign to override the current one
                    Timber.d("*** *** Overriding campaign: $currentCampaign")
                    // Any difference triggers the override, including a stored title of null.
                    // Outside the US region the campaign names are compared, and in the US region
                    // the ids and types are compared instead.
                    ScheduledCampaignHelper.startCampaign(nextCampaign)
                } else {
                    // The stored campaign matches the next one, so only its state is refreshed.
                    val currentCampaignState = ScheduledCampaignHelper.refreshCampaignState()
                    if (currentCampaignState) {
                        RxEventBus.post(ScheduledCampaignChangedEvent())
                    }
                }
            }
        } else {
            //there are no scheduled campaigns to be triggered
            Timber.d("*** No scheduled campaigns.")
            // No upcoming campaigns are left, so the stored campaign and its counter flag are
            // cleared, and listeners are told only if a campaign had been active.
            ScheduledCampaignHelper.clearCurrentCampaign()
            SharedPreferencesHelper.getSharedPreferences().edit().putBoolean(ScheduledCampaignHelper.hasCampaignCounterKey, false).apply()
            if (hasCampaigns) {
                RxEventBus.post(ScheduledCampaignChangedEvent())
            }
        }

        //Log how long the sync took
        val endSyncTimestamp = System.currentTimeMillis()
        // Logs the elapsed time from the first timestamp.
        Timber.d("*** syncTime: ${endSyncTimestamp - startSyncTimestamp}ms")
    }
}
