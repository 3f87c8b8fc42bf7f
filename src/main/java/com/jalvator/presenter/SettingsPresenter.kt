package com.jalvator.presenter

import android.os.Bundle
import android.text.TextUtils
import com.jalvator.FragmentLauncher
import com.jalvator.R
import com.jalvator.enums.SettingsItem
import com.jalvator.event.ShowSnackbarEvent
import com.jalvator.feature.myAccount.help.HelpUrlsFeatureConfig
import com.jalvator.feature.purchase.browser.rewardsBrowserModuleSupport.BrowserFactory
import com.jalvator.fragment.DebugFragment
import com.jalvator.fragment.PresenterSubscriber
import com.jalvator.model.SettingsModel
import com.jalvator.util.MobileWebHelper
import com.jalvator.util.Snack
import com.jalvator.util.StringHelper
import com.jalvator.view.SettingsView
import com.google.android.material.snackbar.Snackbar
import com.valvilio.corebase.utils.RxEventBus
import com.squareup.otto.Subscribe
import java.util.Locale

/**
 * Builds its sections once at construction, so the adapter has data before any event arrives.
 */
class SettingsPresenter(
    val model: SettingsModel,
    val view: SettingsView
) : BasePresenter(model, view) {

    init {
        updateSections()
    }

    override fun subscribeToEvents() {
        RxEventBus.toObservable().subscribe(PresenterSubscriber(this, 10))
            .run { subscriptions.add(this) }
    }

    /**
     * After a failed save, every row is rebound from the adapter's data and a short error snackbar
     * is posted on the bus.
     */
    @Subscribe
    fun onUpdateSubscriptionsFailed(event: SettingsModel.UpdateSubscriptionsFailedEvent?) {
        view.adapter?.notifyDataSetChanged()
        Snack.Builder(R.string.settings_api_saving_error).apply { duration = Snackbar.LENGTH_SHORT }.build()
            .run { RxEventBus.post(ShowSnackbarEvent(this)) }
    }

    override fun updateSections() {
        with(model) {
            val settingsItems = settingsItems
            val dataMap = mutableMapOf<String, Any>()
            // The push section appears only when there are items and the subscription feature is
            // supported. mutableMapOf keeps insertion order, so it always comes before help.
            if (!settingsItems.isEmpty() && subscriptionFeatureConfig.isFeatureSupported()) {
                // The uppercased header string is the map key. A null string fails at !! instead
                // of adding an untitled section.
                StringHelper.getString(R.string.settings_section_push_notifications)
                    ?.uppercase(Locale.getDefault())!!.let {
                        dataMap[it] = settingsItems
                    }
            }
            if (helpItems.isNotEmpty()) {
                StringHelper.getString(R.string.help)?.uppercase(Locale.getDefault())!!.let {
                    dataMap[it] = helpItems
                }
            }
            // With no adapter attached, the sections are dropped silently.
            view.adapter?.setDataMapWithList(dataMap)
        }
    }

    fun openItem(item: SettingsItem) {
        // Both whens must list the same items. Any other item throws IllegalArgumentException
        // before anything is launched.
        val fragmentClass: Class<*> = when (item) {
            SettingsItem.EMAIL_SUBSCRIPTIONS,
            SettingsItem.NOTIFICATION_DEALS,
            SettingsItem.NOTIFICATION_CASH_BACK,
            SettingsItem.NOTIFICATION_PAYMENT -> BrowserFactory.browserFragmentClass()
            SettingsItem.HELP_CONTACT_US -> DebugFragment::class.java
            else -> {
                throw IllegalArgumentException("Invalid section.")
            }
        }
        val fragmentArgs: Bundle? = when (item) {
            SettingsItem.EMAIL_SUBSCRIPTIONS -> Bundle().apply {
                putString("title", StringHelper.getString(R.string.about_rakuten))
                val url = StringHelper.safeString(
                    HelpUrlsFeatureConfig.aboutUrl()
                )
                // With an empty URL the "url" key is left out entirely rather than stored empty.
                if (!TextUtils.isEmpty(url)) {
                    putString(
                        "url",
                        MobileWebHelper.buildMobileWebUrl(url, null, true, true, true)
                    )
                }
                putBoolean("EXTRA_ENABLE_LOCAL_STORAGE", true)
                putBoolean("EXTRA_ENABLE_CHATBOT_SUPPORT", true)
            }
            SettingsItem.NOTIFICATION_DEALS -> model.gettingStartedArgs
            SettingsItem.NOTIFICATION_CASH_BACK -> Bundle().apply {
                putString("title", StringHelper.getString(R.string.help_contact_customer_service))
                val url = HelpUrlsFeatureConfig.contactCustomerServiceUrl()
                if (!TextUtils.isEmpty(url)) {
                    putString(
                        "url",
                        url?.let { MobileWebHelper.buildMobileWebUrl(it, null, true, true, true) }
                    )
                }
                putBoolean("EXTRA_ENABLE_LOCAL_STORAGE", true)
                putBoolean("EXTRA_ENABLE_CHATBOT_SUPPORT", true)
            }
            SettingsItem.NOTIFICATION_PAYMENT -> Bundle().apply {
                putBoolean("openLinksInBrowser", true)
                putString(
                    "url",
                    StringHelper.getString(R.string.help_acknowledgments_local_file_path)
                )
                putString("title", StringHelper.getString(R.string.acknowledgments))
            }
            // HELP_CONTACT_US launches with no arguments.
            SettingsItem.HELP_CONTACT_US -> null
            else -> {
                throw IllegalArgumentException("Invalid section.")
            }
        }
        FragmentLauncher.launchFragment(0, fragmentArgs, fragmentClass)
    }
}
