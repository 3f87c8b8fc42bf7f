/*
 * Builds the sectioned item list for the account screen and maps item types to the fragment
 * classes that open them. refresh starts an in-store sync when one is needed and then launches the
 * promo fetch. buildSections fills a LinkedHashMap from string resources, account data,
 * preferences and feature flags, so the sections keep their insertion order: cash back, an
 * untitled autofill section, the promo widget, then FAQ. It reads promoResponse on every call, so
 * the promo widget appears only once that field holds a response. getFragmentClass works apart
 * from this state and turns an item type into the screen class to open.
 */
package com.jalvator.model

import android.text.TextUtils
import com.jalvator.R
import com.jalvator.adapter.MyJalvatorAdapter
import com.jalvator.analytics.TrackingHelper
import com.jalvator.analytics.data.JalvatorEvent
import com.jalvator.cache.FavoriteModelManager
import com.jalvator.data.UserAccount
import com.jalvator.enums.ScreenName
import com.jalvator.feature.bonus.config.MemberBonusFeatureConfig
import com.jalvator.feature.myAccount.bigFatCheckHistory.BigFatCheckHistoryFeatureConfig
import com.jalvator.feature.myAccount.cashbackBalance.bookkeeper.config.CashbackBalanceFeatureConfig
import com.jalvator.feature.myAccount.favorites.FavoritesFeatureConfig
import com.jalvator.feature.myAccount.paymentSettings.PaymentSettingsFeatureConfig
import com.jalvator.feature.myAccount.promo.MyAccountPromoFeatureConfig
import com.jalvator.api.responses.MyAccountPromoResponse
import com.jalvator.feature.myAccount.promo.task.FetchMyAccountPromoTaskLegacy
import com.jalvator.feature.ccpa.CCPAFeatureConfig
import com.jalvator.feature.purchase.autofill.config.FillrFeatureConfig
import com.jalvator.feature.purchase.autofill.page.onboarding.AutofillProfileOnboardingFragment
import com.jalvator.feature.purchase.autofill.page.root.AutofillProfileRootFragment
import com.jalvator.feature.purchase.browser.rewardsBrowserModuleSupport.BrowserFactory
import com.jalvator.util.InStoreSyncController
import com.jalvator.fragment.CashbackBalanceBrowserFragment
import com.jalvator.fragment.ChooseHowToGetPaidBrowserFragment
import com.jalvator.fragment.MyJalvatorDetailsFragment
import com.jalvator.fragment.MyJalvatorFragment
import com.jalvator.fragment.MyPaymentSettingsFragment
import com.jalvator.fragment.SecondaryFavoriteStoresFragment
import com.jalvator.util.ArrayHelper
import com.jalvator.util.DateFormatterFeatureConfig
import com.jalvator.util.SharedPreferencesHelper
import com.jalvator.util.StringHelper
import com.valvilio.corebase.region.model.UKRegion
import timber.log.Timber
import java.util.Collections

/**
 * Open so it can be subclassed. The promo config is used twice: to start the fetch in refresh and
 * to decide in buildSections whether the promo section gets an item.
 */
open class MyJalvatorModel(
    val promoFeatureConfig: MyAccountPromoFeatureConfig,
    @JvmField val memberBonusFeatureConfig: MemberBonusFeatureConfig,
    val isUalFeatureEnabled: Boolean
) : BaseModel() {
    /**
     * A nullable promo payload exposed as a plain field for Java callers; while it is null,
     * buildSections emits an empty promo section.
     */
    @JvmField
    var promoResponse: MyAccountPromoResponse? = null

    /** The screen shows the lifetime cash back and the email in its own toolbar (MyJalvatorView's). */
    @JvmField
    var enabled: Boolean = true

    /**
     * Item kinds that getFragmentClass resolves to screens; TYPE_PRIVACY, TYPE_UNKNOWN and
     * TYPE_PROMO fall to its else branch and yield null.
     */
    enum class MyJalvatorItemType {
        TYPE_CASHBACK_BALANCE,
        TYPE_MISSING_CASHBACK,
        TYPE_HELP,
        TYPE_HIGH_SECURITY,
        TYPE_PAYMENT,
        TYPE_FAVORITES,
        TYPE_WEBVIEW,
        TYPE_PRIVACY,
        TYPE_AUTOFILL,
        TYPE_UNKNOWN,
        TYPE_PROMO
    }

    /**
     * Returns a string resource id rather than the label text itself.
     */
    val eventSource: Int
        get() = R.string.tracking_event_source_value_my_jalvator

    /**
     * Final, so subclasses cannot drop the sync check or the promo fetch. The base refresh runs
     * first, and a sync is scheduled only when InStoreSyncController reports that one is needed.
     */
    final override fun refresh(vararg args: String) {
        super.refresh(*args)
        if (InStoreSyncController.isSyncNeeded()) {
            InStoreSyncController.scheduleSync()
        }
        // A new task object is made and started on each refresh, so each refresh starts its own
        // fetch.
        FetchMyAccountPromoTaskLegacy(promoFeatureConfig).beginServiceTask()
    }

    /**
     * The cash back, untitled and promo keys are always present, though their arrays may be empty,
     * while the FAQ key is added only when its label array is non-empty. Every call reads the
     * current preferences, flags and favorites, so the result reflects state at call time.
     */
    fun buildSections(
        accountData: UserAccount,
        privacyLink: CCPAFeatureConfig.PrivacyLink
    ): LinkedHashMap<String, Array<MyJalvatorAdapter.ItemObject?>> {
        val sections = LinkedHashMap<String, Array<MyJalvatorAdapter.ItemObject?>>()
        val cashBackTitle: String = StringHelper.getString(R.string.my_jalvator_section_cash_back)
        val cashBackItems = ArrayList<MyJalvatorAdapter.ItemObject?>()
        val cashBackLabels: Array<String?>? = StringHelper.getStringArray(R.array.my_jalvator_list_cash_back)
        // Stays null unless FAQ labels exist; null means the FAQ section is left out rather than
        // shown empty.
        var faqItems: Array<MyJalvatorAdapter.ItemObject?>? = null
        if (cashBackLabels != null) {
            // Only the first two labels are used: index 0 becomes the balance row, and index 1
            // becomes the check row when that feature is supported. Any further labels are
            // ignored.
            for (i in cashBackLabels.indices) {
                if (i == 0) {
                    val balanceItem = MyJalvatorAdapter.ItemObject(cashBackLabels[i])
                    balanceItem.typeCode = 0
                    balanceItem.amount = accountData.getCashBackBalance().toFloat()
                    balanceItem.currencyCode = accountData.balanceCurrencyCode
                    val pendingDate: String? = accountData.getPendingDate(DateFormatterFeatureConfig.getDatePattern())
                    // The subtitle appears only when there is a pending date, as the
                    // pending-description text, a space, then the date; otherwise it is null.
                    balanceItem.subtitle = if (!TextUtils.isEmpty(pendingDate)) StringHelper.getString(R.string.my_jalvator_cash_pending_description) + " " + pendingDate else null
                    cashBackItems.add(balanceItem)
                } else if (i == 1 && BigFatCheckHistoryFeatureConfig.isFeatureSupported()) {
                    val checkItem = MyJalvatorAdapter.ItemObject(cashBackLabels[i])
                    checkItem.typeCode = 1
                    checkItem.amount = accountData.bigFatCheckAmount.toFloat()
                    checkItem.currencyCode = accountData.bigFatCheckCurrencyCode
                    val datePattern: String? = DateFormatterFeatureConfig.getDatePattern()
                    val createdDateMillis: Long = accountData.createdDateMillis
                    // Date sources are tried in order: positive millis first, then no date if the
                    // string is empty, then the string is either reformatted from the
                    // date-time-millis pattern or read as epoch seconds, as the formatter config
                    // decides.
                    val checkDate: String? = if (createdDateMillis > 0) {
                        DateFormatterFeatureConfig.formatMillis(createdDateMillis, datePattern)
                    } else if (TextUtils.isEmpty(accountData.createdDate)) {
                        null
                    } else if (DateFormatterFeatureConfig.usesDateStringFormat()) {
                        DateFormatterFeatureConfig.reformatDate(accountData.createdDate, "yyyy-MM-dd' 'HH:mm:ss'.'SSS", datePattern)
                    } else {
                        // The created date is then given in epoch seconds
                        try {
                            // Seconds are scaled to milliseconds, so 1500 becomes 1500000; a
                            // non-numeric string is logged and leaves the subtitle null.
                            DateFormatterFeatureConfig.formatMillis(accountData.createdDate.toLong() * 1000, datePattern)
                        } catch (e: NumberFormatException) {
                            Timber.w(e, "NumberFormatException with getCreatedDate(): " + e.message)
                            null
                        }
                    }
                    checkItem.subtitle = if (!TextUtils.isEmpty(checkDate)) StringHelper.getString(R.string.my_jalvator_big_fat_check_description) + " " + checkDate else null
                    cashBackItems.add(checkItem)
                }
            }
        }
        // The favorites and payment rows are added only when at least one cash back row exists,
        // which is the case whenever the label array has any entries, because index 0 always adds
        // the balance row.
        val isCashBackEmpty: Boolean = ArrayHelper.isEmpty(cashBackItems)
        if (!isCashBackEmpty) {
            if (FavoritesFeatureConfig.isFeatureSupported()) {
                val favoritesItem = MyJalvatorAdapter.ItemObject(StringHelper.getString(R.string.my_jalvator_favorite_section_primary_text))
                favoritesItem.typeCode = 3
                // The count is the size of the current favorites collection, or 0 when it is
                // empty. For example, 3 stores select the plural resource for 3 with 3 as its
                // argument, while 0 shows the no-favorites message.
                val count: Int = if (FavoriteModelManager.favoriteStores.get().isNotEmpty()) {
                    Collections.synchronizedList(FavoriteModelManager.favoriteStores.get().toList()).size
                } else {
                    0
                }
                favoritesItem.subtitle = if (count > 0) StringHelper.getQuantityString(
                    R.plurals.user_favorite_stores,
                    count,
                    count
                ) else StringHelper.getString(R.string.no_favorite_store_message)
                cashBackItems.add(favoritesItem)
            }
            if (PaymentSettingsFeatureConfig.isFeatureSupported()) {
                val paymentItem = MyJalvatorAdapter.ItemObject(StringHelper.getString(R.string.payment_settings_how_to_get_paid))
                UserAccount.getInstance()
                // Badge the entry until a payment address has been saved
                paymentItem.showBadge = !(SharedPreferencesHelper.getPreferences()
                    .getBoolean("USER_HAS_PAYMENT_ADDRESS", false) && PaymentSettingsFeatureConfig.isFeatureSupported())
                paymentItem.typeCode = 4
                paymentItem.subtitle = StringHelper.getString(R.string.secondary_payment_option_text)
                cashBackItems.add(paymentItem)
            }
        }
        sections.put(cashBackTitle, cashBackItems.toTypedArray())
        // The section keyed by an empty string is always inserted: with the autofill row when that
        // feature is supported, otherwise with an empty array.
        if (FillrFeatureConfig.isFeatureSupported()) {
            sections.put(
                "",
                arrayOf<MyJalvatorAdapter.ItemObject?>(MyJalvatorAdapter.ItemObject(StringHelper.getString(R.string.autofill_profile_section_body)))
            )
        } else {
            sections.put("", arrayOfNulls<MyJalvatorAdapter.ItemObject>(0))
        }
        // Read into a local once, so the null check and the item both use the same value even if
        // the field changes in between.
        val myAccountPromoResponse: MyAccountPromoResponse? = promoResponse
        // The literal title serves as both the section key and the item label. When the feature is
        // off or no response is set, the key still exists with no items.
        if (!promoFeatureConfig.isFeatureSupported() || myAccountPromoResponse == null) {
            sections.put("My Account Promo Widget", arrayOfNulls<MyJalvatorAdapter.ItemObject>(0))
        } else {
            val promoItem = MyJalvatorAdapter.ItemObject("My Account Promo Widget")
            promoItem.promoResponse = myAccountPromoResponse
            sections.put("My Account Promo Widget", arrayOf<MyJalvatorAdapter.ItemObject?>(promoItem))
        }
        val faqTitle: String = StringHelper.getString(R.string.my_jalvator_section_faq)
        val faqLabels: Array<String?>? = StringHelper.getStringArray(R.array.my_jalvator_list_faq)
        if (!ArrayHelper.isArrayEmpty(faqLabels)) {
            var labels: Array<String?> = faqLabels!!
            // When privacy is disabled the privacy label is dropped; otherwise a privacy-prompt
            // view event is tracked with the account screen name on every build.
            if (privacyLink == CCPAFeatureConfig.PrivacyLink.DISABLED) {
                // Leave out the privacy entry at index 4
                val labelsWithoutPrivacy = arrayOfNulls<String>(if (labels.size > 4) labels.size - 1 else labels.size)
                var j = 0
                for (i in labels.indices) {
                    if (i != 4) {
                        labelsWithoutPrivacy[j++] = labels[i]
                    }
                }
                labels = labelsWithoutPrivacy
            } else {
                val screenName: ScreenName = ScreenName.MY_ACCOUNT
                val trackingProperties = HashMap<String, String>()
                trackingProperties.put(
                    StringHelper.getString(R.string.tracking_event_screen_name),
                    screenName.label
                )
                TrackingHelper.trackEvent(JalvatorEvent.VIEW_PRIVACY_PROMPT, trackingProperties)
            }
            // Each label becomes one item. typeCode equals the index for 0 to 3, and for 4 only
            // when the privacy link has a string resource; higher indices keep the default
            // typeCode.
            faqItems = arrayOfNulls<MyJalvatorAdapter.ItemObject>(labels.size)
            for (i in labels.indices) {
                val label: String? = labels[i]
                var faqItem = MyJalvatorAdapter.ItemObject(label)
                if (i == 1) {
                    // The label at index 1 is a format string filled with StringHelper's format
                    // argument, and the formatted text is also written back into labels.
                    val formattedLabel: String = java.lang.String.format(label, StringHelper.getFormatArgument())
                    labels[i] = formattedLabel
                    faqItem = MyJalvatorAdapter.ItemObject(formattedLabel)
                    faqItem.typeCode = 1
                } else if (i == 4 && privacyLink.stringRes != null) {
                    val privacyLabel: String = StringHelper.getString(privacyLink.stringRes!!)
                    labels[i] = privacyLabel
                    faqItem = MyJalvatorAdapter.ItemObject(privacyLabel)
                    faqItem.typeCode = 4
                } else if (i == 3) {
                    faqItem.typeCode = 3
                } else if (i == 0) {
                    faqItem.typeCode = 0
                } else if (i == 2) {
                    faqItem.typeCode = 2
                }
                faqItems[i] = faqItem
            }
        }
        if (faqItems != null) {
            sections.put(faqTitle, faqItems)
        }
        return sections
    }

    companion object {

        /**
         * Feature flags, the payment region and an onboarding preference choose between
         * alternative screens; types with no mapping return null.
         */
        @JvmStatic
        fun getFragmentClass(type: MyJalvatorItemType): Class<*>? {
            when (type) {
                MyJalvatorItemType.TYPE_CASHBACK_BALANCE -> {
                    // The cash back balance opens the browser-based balance screen when that
                    // feature is supported, otherwise the details screen it shares with missing
                    // cash back.
                    return if (CashbackBalanceFeatureConfig.isFeatureSupported()) CashbackBalanceBrowserFragment::class.java else MyJalvatorDetailsFragment::class.java
                }
                MyJalvatorItemType.TYPE_MISSING_CASHBACK -> return MyJalvatorDetailsFragment::class.java
                MyJalvatorItemType.TYPE_HIGH_SECURITY -> return MyJalvatorFragment::class.java
                MyJalvatorItemType.TYPE_PAYMENT -> {
                    // The UK region opens the browser flow for choosing how to get paid; every
                    // other region opens the native payment settings.
                    return if (PaymentSettingsFeatureConfig.region is UKRegion) ChooseHowToGetPaidBrowserFragment::class.java else MyPaymentSettingsFragment::class.java
                }
                MyJalvatorItemType.TYPE_FAVORITES -> return SecondaryFavoriteStoresFragment::class.java
                // Help and web view both use whatever browser fragment class BrowserFactory
                // supplies.
                MyJalvatorItemType.TYPE_HELP, MyJalvatorItemType.TYPE_WEBVIEW -> return BrowserFactory.getBrowserFragmentClass()
                MyJalvatorItemType.TYPE_AUTOFILL -> {
                    // Onboarding is shown until the seen-onboarding flag is true; a missing flag
                    // counts as not seen.
                    return if (SharedPreferencesHelper.getPreferences()
                            .getBoolean("KEY_SEEN_AUTOFILL_PROFILE_ONBOARDING", false)
                    ) AutofillProfileRootFragment::class.java else AutofillProfileOnboardingFragment::class.java
                }
                else -> return null
            }
        }
    }
}
