/*
 * Supplies the item lists for the settings screens and builds subscription update lists from
 * stored toggle preferences. The constructor fixes gettingStartedArgs and settingsItems once, from
 * the feature flags and region at that moment. helpItems is rebuilt on each access from the
 * navigator's login state. refresh asks SubscriptionHelper to fetch subscriptions, and
 * buildSubscriptions merges the toggle being changed with the stored values of every settings
 * item.
 */
package com.jalvator.model

import android.content.SharedPreferences
import android.os.Bundle
import com.jalvator.R
import com.jalvator.enums.SettingsItem
import com.jalvator.feature.auth.NativeAuthFeatureConfig
import com.jalvator.feature.myAccount.config.MyAccountNavigator
import com.jalvator.feature.myAccount.settings.help.GettingStartedGuideFeatureConfig
import com.jalvator.feature.onboarding.config.TutorialFeatureConfig
import com.jalvator.api.responses.Subscription
import com.jalvator.feature.settings.config.SubscriptionFeatureConfig
import com.jalvator.feature.subscription.legacy.SubscriptionHelper
import com.jalvator.util.MobileWebHelper
import com.jalvator.util.SharedPreferencesHelper
import com.jalvator.util.StringHelper
import com.valvilio.corebase.region.model.CARegion

class SettingsModel(
    val navigator: MyAccountNavigator,
    val subscriptionFeatureConfig: SubscriptionFeatureConfig
) : BaseModel() {
    val gettingStartedArgs: Bundle
    val settingsItems: List<SettingsItem>

    /**
     * Carries only whether the user is subscribed; the failure event below carries no data.
     */
    class FetchSubscriptionsEvent(val isSubscribed: Boolean)

    class UpdateSubscriptionsFailedEvent

    /**
     * A new list is built on every read. Logged out, it holds only acknowledgements, log out and
     * version, plus getting started when supported; a logged-in user with the guide gets seven
     * entries.
     */
    val helpItems: ArrayList<SettingsItem>
        get() {
            val isUserLoggedIn: Boolean = navigator.isUserLoggedIn()
            val res: ArrayList<SettingsItem> = ArrayList<SettingsItem>()
            if (GettingStartedGuideFeatureConfig.isFeatureSupported()) {
                res.add(SettingsItem.HELP_GETTING_STARTED)
            }
            if (isUserLoggedIn) {
                res.add(SettingsItem.HELP_CONTACT_US)
                res.add(SettingsItem.HELP_RATE_THE_APP)
            }
            res.add(SettingsItem.HELP_ACKNOWLEDGEMENTS)
            if (isUserLoggedIn) {
                res.add(SettingsItem.HELP_ABOUT)
            }
            res.add(SettingsItem.HELP_LOG_OUT)
            res.add(SettingsItem.HELP_VERSION)
            return res
        }

    init {
        val bundle: Bundle = Bundle()
        val title: String? = StringHelper.getString(R.string.help_section_getting_started)
        bundle.putString(
            "url",
            MobileWebHelper.getMobileWebUrl(
                StringHelper.getAbsoluteUrl(TutorialFeatureConfig.getGettingStartedGuidePath()),
                null,
                false,
                true,
                true
            )
        )
        bundle.putString("title", title)
        gettingStartedArgs = bundle
        // Notification deals always comes first. Email subscriptions follows only with native
        // auth, and the cash back and payment notifications are left out in the CA region.
        settingsItems = buildList {
            add(SettingsItem.NOTIFICATION_DEALS)
            if (NativeAuthFeatureConfig.isNativeAuthEnabled()) {
                add(SettingsItem.EMAIL_SUBSCRIPTIONS)
            }
            if (subscriptionFeatureConfig.region != CARegion) {
                add(SettingsItem.NOTIFICATION_CASH_BACK)
                add(SettingsItem.NOTIFICATION_PAYMENT)
            }
        }
    }

    /**
     * The base refresh runs before the subscription fetch.
     */
    override fun refresh(vararg args: String) {
        super.refresh(*args)
        SubscriptionHelper.fetchSubscriptions(true)
    }

    /**
     * The caller's toggle always comes first. A stored settings item follows only when its
     * subscription id differs from that first entry's, so the caller's value wins over the stored
     * one for the same id. Items whose create result is null are skipped.
     */
    fun buildSubscriptions(
        preferenceKey: String,
        isOneUp: Boolean,
        siteWide: Boolean
    ): ArrayList<Subscription> {
        val subscriptions: ArrayList<Subscription> = ArrayList<Subscription>()
        subscriptions.add(Subscription.create(isOneUp, preferenceKey, siteWide))
        val preferences: SharedPreferences = SharedPreferencesHelper.getPreferences()
        val storedSubscriptions: ArrayList<Subscription> = ArrayList<Subscription>()
        val size: Int = settingsItems.size
        var i: Int = 0
        while (i < size) {
            val key: String? = settingsItems.get(i).preferenceKey
            // Unset keys read as false, so settings that were never toggled are included as
            // disabled.
            val isEnabled: Boolean = preferences.getBoolean(key, false)
            val storedSubscription: Subscription? = Subscription.create(isEnabled, key, siteWide)
            if (storedSubscription != null) {
                storedSubscriptions.add(storedSubscription)
            }
            i += 1
        }
        // Skip stored subscriptions whose id is already in the list
        val newSubscriptions: ArrayList<Subscription> = ArrayList<Subscription>()
        for (subscription in storedSubscriptions) {
            if (subscriptions.none { it.subscriptionId == subscription.subscriptionId }) {
                newSubscriptions.add(subscription)
            }
        }
        subscriptions.addAll(newSubscriptions)
        if (NativeAuthFeatureConfig.isNativeAuthEnabled()) {
            val emailSubscriptions = SettingsItem.EMAIL_SUBSCRIPTIONS
            // When the caller is changing the email key, its isOneUp value is used; otherwise the
            // stored value is read, defaulting to false.
            val emailSubscription = Subscription.create(
                if (preferenceKey != emailSubscriptions.preferenceKey) preferences.getBoolean(emailSubscriptions.preferenceKey, false) else isOneUp,
                "emailNewsLetterSubscriptionSiteWideSales",
                siteWide
            )
            // The email entry is added only if no entry already has its id, so it is not repeated
            // when the caller's entry or a stored item already carries that id.
            val alreadyAdded = subscriptions.any { subscription -> subscription.subscriptionId == emailSubscription.subscriptionId }
            if (!alreadyAdded) {
                subscriptions.add(emailSubscription!!)
            }
        }
        return subscriptions
    }
}
