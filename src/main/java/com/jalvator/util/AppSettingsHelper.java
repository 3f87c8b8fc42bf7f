/*
 * Turns server settings responses into stored preferences, in-memory merchant settings, stored
 * campaign tables and bus events that the rest of the app reacts to. applyAppSettings handles
 * values that act at once: disabled event names, the sunset or warning state, and a design-token
 * reload. saveAppSettings and saveReferAFriendSettings store values read later, and both call
 * SharedPreferencesHelper.onSettingsUpdated even when their response is null. Campaign lists are
 * written off the calling thread, inside one database transaction that clears the legacy table,
 * refills it and copies its rows into the Room table. The campaignSavePending flag shows whether
 * such a write is running.
 */
package com.jalvator.util;

import android.text.TextUtils;

import com.jalvator.api.TenantManager;
import com.jalvator.api.model.MerchantSetting;
import com.jalvator.api.responses.AppSettingsResponse;
import com.jalvator.api.responses.AppSettingsResponseUS;
import com.jalvator.api.responses.FeaturedCampaign;
import com.jalvator.api.responses.ReferAFriendResponseFEC;
import com.jalvator.api.responses.ScheduledCampaignResponse;
import com.jalvator.cache.MerchantSettingsManager;
import com.jalvator.data.CertificateInfo;
import com.jalvator.database.RewardsDatabase;
import com.jalvator.database.ScheduledCampaignModel;
import com.jalvator.fragment.AppSunsetFragment;
import com.twotoasters.servos.util.otto.BusProvider;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * App Settings Helper
 */
public final class AppSettingsHelper
{
	
	/**
	 * Set to true whenever saveCampaignsInBackground starts a save thread and cleared when that
	 * thread finishes; read through isCampaignSavePending.
	 */
	private static volatile boolean campaignSavePending;

    /**
     * Apply app settings that should take effect immediately.
     */
    public static void applyAppSettings(AppSettingsResponse response)
    {
        // A null response changes nothing here, so the stored disabled events and the sunset state
        // stay as they were.
        if (response != null)
        {
            saveStringSet(response.getDisabledAppboyEvents());
            saveAppSunsetState(response.getVersionControlState());
            // The UI kit's design tokens are loaded again, from the feed's host, when the settings ask for it.
            if (Boolean.TRUE.equals(response.getAutoUpdateDesignToken())) {
                com.valvilio.rewards.radiant.uikitrepository.RepositoryManager.INSTANCE.loadDesignTokens(
                        com.jalvator.network.JalvatorUpdatedApis.getRetrofitBuilder(com.jalvator.api.EndpointManager.getInstance().getRakutenFeedUrl())
                                .build().create(com.valvilio.rewards.radiant.uikitrepository.service.DesignTokenService.class));
            }
        }
    }

    /**
     * Save app settings that should not take effect immediately.
     */
    public static void saveAppSettings(AppSettingsResponseUS response)
    {
        // The steps are independent preference writes, so their order does not matter. The one
        // exception is saveSignUpBonus, which also posts UpdateSignUpBonusEvent.
        if (response != null)
        {
            saveSignUpBonus(response.getSignUpBonusPromotions(), response.getSignUpBonusAmount());
            saveInStoreIds(response.getInStoreIds());
            saveMerchantSettings(response.getMerchantSettings());
            saveCertificateInfo(response.getCertificateInfoList());
            saveFlagIfChanged(response.isInStoreCashbackLocationEnabled());
            savePaymentSettingsFeature(response.isPaymentSettingsFeatureEnabled());
            saveTieredStoreFeature(response.isTieredStoreExperienceFeatureEnabled());
            saveFeaturedTargetedCashback(response.isFeaturedTargetedCashbackStoresEnabled());
            saveRakutenModeDisabled(response.isRakutenModeDisabled());
            saveOptionalBoolean(response.shouldDisableCaching());
            savePayPalAddressRemoval(response.isPayPalAddressRemovalEnabled());
            saveOptionalString(response.getPayPalAuthenticationUrlOverride());
            saveEngagerDisabled(response.isEngagerDisabled());
            saveEngagerFeedRefreshMs(response.getEngagerFeedRefreshMs());
            saveSegmentHttpProxyDisabled(response.isSegmentHttpProxyDisabled());
            saveEngagerTrayDisabled(response.isEngagerTrayDisabled());
        }
        // Runs outside the null check, so listeners are told settings were updated even when no
        // response arrived.
        SharedPreferencesHelper.onSettingsUpdated();
    }

    public static void saveReferAFriendSettings(ReferAFriendResponseFEC responseFec)
    {
        // With a null response, only the onSettingsUpdated call below runs.
        if (responseFec != null)
        {
            // This starts a background thread, which posts the success event once it has finished
            // writing campaigns.
            refreshScheduledCampaigns(responseFec.getScheduledCampaigns());

            ReferAFriendResponseFEC.SignUpBonus bonus = responseFec.getSignUpBonus();
            // A missing bonus block leaves the stored promotion and amount untouched; it is not
            // treated as a cleared bonus.
            if (bonus != null)
            {
                saveSignUpBonus(bonus.getBonusPromotions(), bonus.getBonusAmount());
            }

            saveMerchantSettings(responseFec.getMerchantSettings());
            saveRakutenModeDisabled(responseFec.isRakutenModeDisabled());
            saveTransitionMessageDisabled(responseFec.shouldDisableTransitionMessage());
        }

        SharedPreferencesHelper.onSettingsUpdated();
    }

    private static void saveOptionalString(String value)
    {
        // Null or empty keeps the previously stored override rather than clearing it.
        if (!TextUtils.isEmpty(value))
        {
            SharedPreferencesHelper.setPayPalAuthenticationUrlOverride(value);
        }
    }

    private static void saveFlagIfChanged(boolean value)
    {
        // An unset preference reads as false. A false value from the server is then not written,
        // and the key stays unset.
        boolean original = SharedPreferencesHelper.isInStoreCashbackLocationEnabled(false);
        if (value != original)
        {
            SharedPreferencesHelper.setInStoreCashbackLocationEnabled(value);
        }
    }

    private static void saveStringSet(Set<String> values)
    {
        // Null or empty clears the stored set, so events disabled earlier become enabled again.
        if(!ArrayHelper.isEmpty(values))
        {
            SharedPreferencesHelper.setDisabledAppboyEvents(values);
        }
        else
        {
            SharedPreferencesHelper.clearDisabledAppboyEvents();
        }
    }

    private static void saveInStoreIds(List<Long> inStoreIds)
    {
        // The list is converted to an array before storing. Null or empty removes the stored IDs.
        if(!ArrayHelper.isEmpty(inStoreIds))
        {
            SharedPreferencesHelper.setInStoreIds(ArrayHelper.toArray(inStoreIds));
        }
        else
        {
            SharedPreferencesHelper.clearInStoreIds();
        }
    }

    private static void savePayPalAddressRemoval(boolean enabled)
    {
        SharedPreferencesHelper.setPayPalAddressRemovalEnabled(enabled);
    }

    private static void savePaymentSettingsFeature(boolean enabled)
    {
        SharedPreferencesHelper.setPaymentSettingsFeatureEnabled(enabled);
    }

    private static void saveTieredStoreFeature(boolean enabled)
    {
        SharedPreferencesHelper.setTieredStoreExperienceFeatureEnabled(enabled);
    }

    private static void saveFeaturedTargetedCashback(boolean enabled)
    {
        SharedPreferencesHelper.setFeaturedTargetedCashbackStoresEnabled(enabled);
    }

    private static void saveRakutenModeDisabled(boolean enabled)
    {
        SharedPreferencesHelper.setRakutenModeDisabled(enabled);
    }

    private static void saveTransitionMessageDisabled(boolean disabled)
    {
        SharedPreferencesHelper.setTransitionMessageDisabled(disabled);
    }

    private static void saveEngagerDisabled(boolean engagerDisabled)
    {
        SharedPreferencesHelper.setEngagerDisabled(engagerDisabled);
    }

    private static void saveEngagerFeedRefreshMs(Long engagerFeedRefreshMs)
    {
        // Null clears the stored interval instead of writing zero, so readers fall back to their
        // own default.
        if (engagerFeedRefreshMs != null)
        {
            SharedPreferencesHelper.setEngagerFeedRefreshMs(engagerFeedRefreshMs.longValue());
        }
        else
        {
            SharedPreferencesHelper.clearEngagerFeedRefreshMs();
        }
    }

    private static void saveSegmentHttpProxyDisabled(boolean disabled)
    {
        SharedPreferencesHelper.setSegmentHttpProxyDisabled(disabled);
    }

    private static void saveOptionalBoolean(final Boolean value)
    {
        // Unlike the plain boolean setters, null clears the key, which keeps "not sent" distinct
        // from false.
        if (value != null)
        {
            SharedPreferencesHelper.setCachingDisabled(value.booleanValue());
        }
        else
        {
            SharedPreferencesHelper.clearCachingDisabled();
        }
    }

    private static void saveEngagerTrayDisabled(boolean enabled)
    {
        SharedPreferencesHelper.setEngagerTrayDisabled(enabled);
    }

    private static void saveMerchantSettings(List<MerchantSetting> merchantSettings)
    {
        // Later entries with the same merchant ID replace earlier ones, because HashMap.put
        // overwrites the value.
        final Map<Long, MerchantSetting> settingsMap = new HashMap<>();
        if(!ArrayHelper.isEmpty(merchantSettings))
        {
            for(MerchantSetting setting: merchantSettings)
            {
                if(setting != null)
                {
                    long merchantId = setting.getMerchantId();
                    // IDs of zero or below are dropped; for example, IDs 5, 0 and -2 keep only 5.
                    if (merchantId > 0)
                    {
                        settingsMap.put(merchantId, setting);
                    }
                }
            }
            // Runs only for a non-empty list. A null or empty list keeps the manager's previous
            // settings, yet the state below is still set to loaded.
            MerchantSettingsManager.getInstance().setMerchantSettings(settingsMap);
        }
        MerchantSettingsManager.getInstance().setState(MerchantSettingsManager.STATE_LOADED);

        // Posted on every call, including calls that changed no settings.
        RxEventBus.post(new MerchantSettingsUpdatedEvent());
    }

    /**
     * Pin certain certificate hashes for enhanced certificate pinning
     *
     * @param certificateInfoList the list of certificate info
     */
    private static void saveCertificateInfo(List<CertificateInfo> certificateInfoList)
    {
        // A null list, or a list whose entries all fail validation, ends in clearCertificatePins,
        // so stale pins are not kept.
        if(certificateInfoList != null)
        {
            Set<String> pins = new HashSet<>();
            for (CertificateInfo certificateInfo : certificateInfoList)
            {
                // Only the pin of a passing entry is kept, and duplicate pins collapse into one in
                // the set.
                if(CertificateHelper.isValidCertificate(certificateInfo.getHost(), certificateInfo.getPin(), certificateInfo.getExpiration()))
                {
                    pins.add(certificateInfo.getPin());
                }
            }
            if(!pins.isEmpty())
            {
                SharedPreferencesHelper.setCertificatePins(pins);
                // The early return skips the clear below.
                return;
            }
        }
        SharedPreferencesHelper.clearCertificatePins();
    }

    private static void refreshScheduledCampaigns(final List<ScheduledCampaignResponse> scheduledCampaigns)
    {
        // Null skips the save. An empty list still starts the thread, which clears both tables and
        // then posts the success event.
        if (scheduledCampaigns != null)
        {
            AppSettingsHelper.saveCampaignsInBackground(scheduledCampaigns, null, true);
        }
    }

    /**
     * Each call starts a new thread and returns at once. Featured campaigns are saved only when
     * the scheduled list is null or empty; if both are empty the table is left cleared.
     * markTransactionSuccessful is reached only when every save completes, and endTransaction
     * runs in all cases.
     */
    public static void saveCampaignsInBackground(
        final List<ScheduledCampaignResponse> scheduledCampaigns,
        final List<FeaturedCampaign> featuredCampaigns
    )
    {
        saveCampaignsInBackground(scheduledCampaigns, featuredCampaigns, false);
    }

    public static void saveCampaignsInBackground(
        final List<ScheduledCampaignResponse> scheduledCampaigns,
        final List<FeaturedCampaign> featuredCampaigns,
        final boolean postSuccess
    )
    {
        // Set before the thread starts, so a caller checking isCampaignSavePending right after
        // this call already sees true.
        campaignSavePending = true;
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Clearing, saving and copying run in one transaction, so a failure before
                // markTransactionSuccessful rolls back the clear as well.
                DbTransactionHelper.beginNonExclusiveTransaction();
                try
                {
                    // Always runs first, so the old rows are removed even when both lists are
                    // empty.
                    ActiveAndroidHelper.clearScheduledCampaigns();

                    // Scheduled campaigns take priority. For example, with two scheduled and three
                    // featured entries, only the two scheduled ones are saved.
                    if (!ArrayHelper.isEmpty(scheduledCampaigns))
                    {
                        saveScheduledCampaigns(scheduledCampaigns);
                    }
                    else
                    {
                        if (!ArrayHelper.isEmpty(featuredCampaigns))
                        {
                            saveFeaturedCampaigns(featuredCampaigns);
                        }
                    }
                    // The sync service and the debug screen read the campaigns from the Room table.
                    ArrayList<com.jalvator.database.room.entity.ScheduledCampaignModel> rows = new ArrayList<>();
                    // Reads back what was just saved, so the Room copy holds only entries that
                    // passed validation.
                    for (ScheduledCampaignModel c : ActiveAndroidHelper.getScheduledCampaigns())
                    {
                        rows.add(new com.jalvator.database.room.entity.ScheduledCampaignModel(c.getEndDate(), c.getStartDate(), c.getTitle(), c.getCampaignName(), c.getCampaignId(), c.getCampaignType()));
                    }
                    RewardsDatabase.getInstance().scheduledCampaignDao().replaceAll(rows);
                    // Skipped when any earlier step throws; endTransaction then ends the
                    // transaction without committing.
                    DbTransactionHelper.markTransactionSuccessful();
                }
                finally
                {
                    DbTransactionHelper.endTransaction();
                    campaignSavePending = false;
                }
                // Reached only when the try block completed. An exception propagates past this
                // point after the finally block, so no success event is posted.
                if (postSuccess)
                {
                    RxEventBus.post(new FetchScheduledCampaignsTaskSuccessEvent());
                }
            }
        });
        thread.start();
    }

    /**
     * Read from the volatile field, so other threads see the value the save thread last wrote.
     */
    public static boolean isCampaignSavePending()
    {
        return campaignSavePending;
    }

    private static void saveFeaturedCampaigns(List<FeaturedCampaign> campaigns)
    {
        Timber.d("saveScheduledCampaigns");
        for (FeaturedCampaign c: campaigns)
        {
            // The properties object is checked for null before it is passed to isValid. Entries
            // failing any check are logged and skipped, not saved.
            if (c != null && c.getProperties() != null && c.isValid(c.getProperties()))
            {
                Timber.d(c.toString());
                new ScheduledCampaignModel(c).save();
            }
            else
            {
                Timber.d("*** response is null!");
            }
        }
    }

    private static void saveScheduledCampaigns(List<ScheduledCampaignResponse> responses)
    {
        Timber.d("saveScheduledCampaigns");
        for(ScheduledCampaignResponse r: responses)
        {
            // Null or invalid responses are logged and skipped; the remaining entries are still
            // saved.
            if(r != null && r.isValid())
            {
                Timber.d(r.toString());
                new ScheduledCampaignModel(r).save();
            }
            else
            {
                Timber.d("*** response is null!");
            }
        }
    }

    private static void saveSignUpBonus(List<AppSettingsResponse.BonusPromotion> promotions, String signUpBonusAmount)
    {
        // These defaults remain when no promotion is active, so the event then carries a null
        // title and an end date of 0.
        long endDate = 0;
        String title = null;
        float bonusAmount = 0;
        if(!ArrayHelper.isEmpty(promotions))
        {
            // Converted to seconds, which is the unit isActive is given here.
            long currentTime = System.currentTimeMillis() / 1000L;
            for(AppSettingsResponse.BonusPromotion promotion: promotions)
            {
                // The first active promotion in list order wins; any later active ones are ignored
                // because of the break.
                if(promotion.isActive(currentTime))
                {
                    endDate = promotion.getEndDate();
                    title = promotion.getTitle();
                    SharedPreferencesHelper.setSignUpBonusPromotion(promotion);
                    bonusAmount = StringHelper.parseAmount(promotion.getBonusAmount());
                    break;
                }
            }
        }

        // Also true when an active promotion's amount parses to 0. The promotion stored just above
        // is then cleared, but its title and end date still go into the event.
        if(bonusAmount == 0)
        {
            SharedPreferencesHelper.clearSignUpBonusPromotion();
            bonusAmount = StringHelper.parseAmount(signUpBonusAmount);
        }

        // Zero or negative amounts store nothing and post no event, so the previously stored
        // amount string stays.
        if(bonusAmount > 0)
        {
            try
            {
                // Uses the tenant's fallback currency code with the device locale's number format.
                Currency currency = Currency.getInstance(TenantManager.getInstance().getFallbackCurrencyCode());
                NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
                format.setCurrency(currency);
                // No decimals are shown; for example, 25.0 with a US-dollar code under an en-US
                // locale gives "$25".
                format.setMaximumFractionDigits(0);
                String formattedBonusAmount = format.format(bonusAmount);

                SharedPreferencesHelper.setSignUpBonusAmount(formattedBonusAmount);
                RxEventBus.post(new UpdateSignUpBonusEvent(formattedBonusAmount, title, endDate));
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Check to see if the app needs to launch the app sunset fragment as soon as it launches
     */
    private static void saveAppSunsetState(String state)
    {
        // An empty or null state clears the stored sunset and warning flags.
        if (!TextUtils.isEmpty(state))
        {
            boolean isSunsetting = SharedPreferencesHelper.isAppSunset();
            boolean isWarning = SharedPreferencesHelper.isAppWarning();

            // Matched case-insensitively. Any other value stores both flags as false.
            boolean currentSunsetting = state.equalsIgnoreCase("sunset");
            boolean currentWarning = state.equalsIgnoreCase("warn");

            SharedPreferencesHelper.setAppSunsetState(currentSunsetting, currentWarning);

            // Events fire only when a state becomes newly active, and sunset wins over warning.
            // For example, a stored warning followed by "SUNSET" posts the sunset event only.
            if (currentSunsetting && !isSunsetting)
            {
                BusProvider.post(new AppSunsetFragment.LaunchAppSunsetFragmentEvent());
            }
            else if (currentWarning && !isWarning)
            {
                BusProvider.post(new AppSunsetFragment.LaunchAppWarningEvent());
            }
        }
        else
        {
            SharedPreferencesHelper.clearAppSunsetState();
        }
    }


    public static class FetchScheduledCampaignsTaskSuccessEvent
    {
    	
    }
    
    /**
     * Posted by saveSignUpBonus with the formatted amount, and with the title and end date of the
     * chosen promotion when one was active.
     */
    public static class UpdateSignUpBonusEvent
    {
        private long endDate;
        private String title;
        private final String amount;

        public UpdateSignUpBonusEvent(String amount, String title, long endDate)
        {
            this.amount = amount;
            this.title = title;
            this.endDate = endDate;
        }

        public long getEndDate()
        {
            return endDate;
        }

        public String getAmount()
        {
            return amount;
        }

        public String getTitle()
        {
            return title;
        }
    }

    public static class MerchantSettingsUpdatedEvent
    {
    }
}
