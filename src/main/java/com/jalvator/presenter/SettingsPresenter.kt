/*
 * Builds the settings screen's sections and handles taps on its rows. On construction,
 * updateSections fills the view's adapter with a map from upper-cased section titles to item
 * lists. Taps come in through onSettingsItemClicked: switch rows post a subscription change
 * through one of two tasks, chosen by SecureApiFeatureConfig, and other rows log out, open the
 * store, or launch a fragment through openItem. Bus events reach this presenter through the
 * subscription made in subscribeToEvents, and a failed save redraws the list and posts a snackbar.
 */
package com.jalvator.presenter

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.jalvator.FragmentLauncher
import com.jalvator.R
import com.jalvator.adapter.SettingsAdapter
import com.jalvator.api.responses.SubscriptionFEC
import com.jalvator.data.UserAccount
import com.jalvator.enums.SettingsItem
import com.jalvator.event.ShowSnackbarEvent
import com.jalvator.feature.myAccount.help.HelpUrlsFeatureConfig
import com.jalvator.feature.purchase.browser.rewardsBrowserModuleSupport.BrowserFactory
import com.jalvator.fragment.DebugFragment
import com.jalvator.fragment.PresenterSubscriber
import com.jalvator.model.SettingsModel
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig
import com.jalvator.task.PostSubscriptionsTask
import com.jalvator.task.V3PostSubscriptionsTask
import com.jalvator.util.MobileWebHelper
import com.jalvator.util.Snack
import com.jalvator.util.StringHelper
import com.jalvator.view.SettingsView
import com.google.android.material.snackbar.Snackbar
import com.valvilio.corebase.utils.RxEventBus
import com.squareup.otto.Subscribe
import java.util.Locale

class SettingsPresenter(
    val model: SettingsModel,
    val view: SettingsView
) : BasePresenter(model, view) {

    /**
     * Runs while the presenter is being built, so the model's item lists and view.adapter must
     * already be ready; if the adapter is still null, nothing is shown until updateSections runs
     * again.
     */
    init {
        updateSections()
    }

    override fun subscribeToEvents() {
        // The returned subscription is kept in the inherited subscriptions collection rather than
        // dropped.
        RxEventBus.observable().subscribe(PresenterSubscriber(this, 10))
            .run { subscriptions.add(this) }
    }

    /**
     * A row with a switch saves the member's subscriptions with the new value; the other rows act or open their page.
     */
    fun onSettingsItemClicked(event: SettingsAdapter.SettingsItemClickedEvent) {
        val item = event.item
        val preferenceKey = item.preferenceKey
        // A non-empty preference key is what marks a switch row; the return keeps such a row from
        // also reaching the action dispatch below.
        if (!TextUtils.isEmpty(preferenceKey)) {
            saveSubscription(preferenceKey, event.checked)
            return
        }
        when (item) {
            SettingsItem.HELP_LOG_OUT -> logOut()
            SettingsItem.HELP_RATE_THE_APP -> rateTheApp()
            else -> openItem(item)
        }
    }

    private fun saveSubscription(preferenceKey: String, checked: Boolean) {
        // The model builds the full list from the changed key and its new value (third argument
        // false), and the result is cast to ArrayList because both tasks receive it in that form.
        @Suppress("UNCHECKED_CAST")
        val subscriptions = model.buildSubscriptions(preferenceKey, checked, false) as ArrayList<SubscriptionFEC>
        // When the secure V3 API is supported, the V3 task is set up through its properties before
        // it starts; otherwise the older task takes the same data as call arguments.
        if (SecureApiFeatureConfig.isSecureV3ApiSupported()) {
            V3PostSubscriptionsTask(true, true).apply {
                this.subscriptions = subscriptions
                this.preferenceKey = preferenceKey
                subscribed = checked
            }.beginServiceTask()
        } else {
            // This task takes the key, the value and the list as its arguments.
            PostSubscriptionsTask().beginServiceTask(preferenceKey, checked, subscriptions)
        }
    }

    /** Signs the member out and returns to the onboarding screens, as at a start without a member. */
    private fun logOut() {
        // Sign-out happens before the context check, so a view with no context still logs the
        // member out but stays on this screen.
        UserAccount.getInstance().logOut()
        val context = view.context ?: return
        // NEW_TASK together with CLEAR_TASK removes the existing activities, so Back cannot return
        // to settings after logging out.
        context.startActivity(
            Intent().setClassName(context, "com.jalvator.activity.TutorialActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    /** Opens the app's page in the store app, or on the store's site where no store app is installed. */
    private fun rateTheApp() {
        val context = view.context ?: return
        val packageName = context.packageName
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // For example, on a device with no app that handles market: links, startActivity throws
        // ActivityNotFoundException and the same package id is opened as a web address instead.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    @Subscribe
    fun onUpdateSubscriptionsFailed(event: SettingsModel.UpdateSubscriptionsFailedEvent?) {
        // Rebinds every row so the switches are redrawn from the adapter's data after the save
        // failed.
        view.adapter?.notifyDataSetChanged()
        Snack.Builder(R.string.settings_api_saving_error).apply { duration = Snackbar.LENGTH_SHORT }.build()
            .run { RxEventBus.post(ShowSnackbarEvent(this)) }
    }

    override fun updateSections() {
        with(model) {
            val settingsItems = settingsItems
            val dataMap = linkedMapOf<String, Any>()
            // The notifications section is added only when it has items and the subscription
            // feature is on; it goes in first, so the insertion-ordered map shows it above help.
            if (!settingsItems.isEmpty() && subscriptionFeatureConfig.isFeatureSupported()) {
                // The !! throws if the title string comes back null.
                StringHelper.getString(R.string.settings_section_push_notifications)
                    ?.uppercase(Locale.getDefault())!!.let {
                        dataMap[it] = settingsItems
                    }
            }
            // With both lists non-empty the map holds two entries, notifications then help; with
            // both empty the adapter gets an empty map.
            if (helpItems.isNotEmpty()) {
                StringHelper.getString(R.string.help)?.uppercase(Locale.getDefault())!!.let {
                    dataMap[it] = helpItems
                }
            }
            view.adapter?.setDataMapWithList(dataMap)
        }
    }

    fun openItem(item: SettingsItem) {
        // This when and the arguments when below must list the same items; any other item, such as
        // HELP_LOG_OUT passed in directly, throws IllegalArgumentException.
        val fragmentClass: Class<*> = when (item) {
            SettingsItem.HELP_ABOUT,
            SettingsItem.HELP_GETTING_STARTED,
            SettingsItem.HELP_CONTACT_US,
            SettingsItem.HELP_ACKNOWLEDGEMENTS -> BrowserFactory.browserFragmentClass()
            SettingsItem.HELP_VERSION -> DebugFragment::class.java
            else -> {
                throw IllegalArgumentException("Invalid section.")
            }
        }
        val fragmentArgs: Bundle? = when (item) {
            SettingsItem.HELP_ABOUT -> Bundle().apply {
                putString("title", StringHelper.getString(R.string.about_rakuten))
                // safeString is applied to the about URL before the emptiness check, so the "url"
                // key is only set when a non-empty address exists.
                val url = StringHelper.safeString(
                    HelpUrlsFeatureConfig.aboutUrl()
                )
                if (!TextUtils.isEmpty(url)) {
                    putString(
                        "url",
                        MobileWebHelper.buildMobileWebUrl(url, null, true, true, true)
                    )
                }
                putBoolean("EXTRA_ENABLE_LOCAL_STORAGE", true)
                putBoolean("EXTRA_ENABLE_CHATBOT_SUPPORT", true)
            }
            // The getting-started arguments are prepared by the model instead of being built here.
            SettingsItem.HELP_GETTING_STARTED -> model.gettingStartedArgs
            SettingsItem.HELP_CONTACT_US -> Bundle().apply {
                putString("title", StringHelper.getString(R.string.help_contact_customer_service))
                val url = HelpUrlsFeatureConfig.contactCustomerServiceUrl()
                // The contact URL is nullable, so it is checked for emptiness and unwrapped with
                // let before being turned into a mobile-web address.
                if (!TextUtils.isEmpty(url)) {
                    putString(
                        "url",
                        url?.let { MobileWebHelper.buildMobileWebUrl(it, null, true, true, true) }
                    )
                }
                putBoolean("EXTRA_ENABLE_LOCAL_STORAGE", true)
                putBoolean("EXTRA_ENABLE_CHATBOT_SUPPORT", true)
            }
            SettingsItem.HELP_ACKNOWLEDGEMENTS -> Bundle().apply {
                putBoolean("openLinksInBrowser", true)
                putString(
                    "url",
                    StringHelper.getString(R.string.help_acknowledgments_local_file_path)
                )
                putString("title", StringHelper.getString(R.string.acknowledgments))
            }
            // The version row opens the debug menu, with no arguments.
            SettingsItem.HELP_VERSION -> null
            else -> {
                throw IllegalArgumentException("Invalid section.")
            }
        }
        // The class and arguments chosen above are handed together to FragmentLauncher.
        FragmentLauncher.launchFragment(0, fragmentArgs, fragmentClass)
    }
}
