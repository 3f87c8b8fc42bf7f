/*
 * Builds the store detail screen's list headers and summary footer for one store, on top of
 * BaseStoreDetailView. bindModel first derives flags (member bonus, in-store experience, web-only
 * store, valid in-store code) from caches, feature configs and preferences. onLoadContent later
 * reads those flags, together with the base view's storeModel, banner state and cash back texts,
 * to show or hide each subheader inside a StoreDetailSubheadersView that it adds as a list header.
 * In-store-only stores get only the in-store offer sections and no list adapter, while other
 * stores get the online, Just For You, web-only, in-store, tier and summary sections. User taps
 * leave this class as events posted on BusProvider or RxEventBus.
 */
package com.jalvator.view

import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment

import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.adapter.SimilarStoresAdapter
import com.jalvator.adapter.StoreDetailsAdapter
import com.jalvator.adapter.TierAdapter
import com.jalvator.api.model.MerchantSetting
import com.jalvator.api.model.StoreOffer
import com.jalvator.api.model.V3MemberBonus
import com.jalvator.app.di.singleton.SingletonEntryPoint
import com.jalvator.cache.MemberBonusModelManager
import com.jalvator.cache.MerchantSettingsManager
import com.jalvator.data.StoreModel
import com.jalvator.feature.canada.sceneMembership.config.SceneMemberShipFeatureConfig
import com.jalvator.feature.legacyDesign.LegacyColorsConfig
import com.jalvator.feature.store.StoreRewardFeatureConfig
import com.jalvator.feature.termsconditions.TermsAndConditionsFeatureConfig
import com.jalvator.feature.vertical.inStore.config.InStoreNativeFeatureConfig
import com.jalvator.adapter.InStoreAdapter.InStoreInfoClickedEvent
import com.jalvator.widget.LinkButtonCustomView
import com.jalvator.api.helpers.InStoreOfferFactory
import com.jalvator.cache.InStoreOfferModelManager
import com.jalvator.cache.CreditCardsModelManager
import com.jalvator.featureFlag.us.FeatureFlagUSStorage
import com.jalvator.model.StoreDetailModel
import com.jalvator.region.RegionManager
import com.jalvator.util.ArrayHelper
import com.jalvator.util.CashBackFormatter
import com.jalvator.util.QRHelper
import com.jalvator.util.SharedPreferencesHelper
import com.jalvator.util.ShoppingHelper
import com.jalvator.util.StringHelper
import com.jalvator.util.TextViewHelper
import com.jalvator.util.ViewUtils
import com.jalvator.util.currency.CurrencyFeatureConfig
import com.jalvator.widget.CenterAlignmentSpan
import com.jalvator.widget.HollowTenantButton
import com.jalvator.widget.ShopButton
import com.jalvator.api.model.Tier
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.UKRegion
import com.valvilio.corebase.region.model.USRegion
import com.jalvator.util.comparator.TierRewardsComparator

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks
import com.github.ksoichiro.android.observablescrollview.ScrollState

import com.twotoasters.servos.util.otto.BusProvider
import com.valvilio.corebase.utils.RxEventBus

import dagger.hilt.EntryPoints

import listener.ViewClickListener
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections

import timber.log.Timber

/**
 * The terms-and-conditions config is used only for its region, which decides whether the online
 * section shows the Details read-more button.
 */
class StoreDetailView(
    fragment: Fragment,
    bundle: Bundle,
    val termsConditionsFeatureConfig: TermsAndConditionsFeatureConfig
) : BaseStoreDetailView(fragment, bundle) {
    /**
     * Assigned only by showJustForYou, so onLoadContent uses its initialization state to tell
     * whether the Just For You section has already been set up.
     */
    lateinit var justForYouSubheader: View
    /**
     * Assigned only when the online section is shown; a later targeted-cash-back refresh hides it
     * if it is visible.
     */
    lateinit var onlineSubheader: View
    lateinit var inStoreExperienceButton: Button
    lateinit var storeDetailSubheadersView: StoreDetailSubheadersView
    /**
     * Exposed as a plain field to Java callers; it stays null until showInStoreOffer finds an
     * in-store offer, and bindInStoreOffer skips the link setup while it is null.
     */
    @JvmField
    var inStoreLinkButton: LinkButtonCustomView? = null
    /**
     * True only if all of these hold: the store id is 4767, the in-store feature is supported and
     * enabled, the merchant settings have both codes, and the flag preference lists this store id.
     */
    var hasInStoreExperience = false
    /**
     * Mirrors the QR check in bindModel and is overwritten by each setInStoreExperienceButton
     * call; it picks between the view-code and redeem-code labels.
     */
    var hasInStoreCode = false
    /**
     * Set in bindModel; while it is false, onLoadContent never reads memberBonuses, so the
     * lateinit list is only touched after bindModel has assigned it.
     */
    var hasMemberBonus = false
    var isWebOnlyStore = false
    /**
     * Null when CashBackFormatter returns null for the store's in-store cash back; the in-store
     * experience description is then shown empty.
     */
    var inStoreDescription: SpannableStringBuilder? = null
    /**
     * The model's display text; in Canada a non-empty value is what makes the Details read-more
     * button appear.
     */
    var detailsText: String? = null
    /**
     * Filled from the member bonus cache for the current store id; its size drives the plural text
     * of the member bonus subheader.
     */
    lateinit var memberBonuses: ArrayList<V3MemberBonus>
    /**
     * Set by showInStoreOffer; bindInStoreOffer checks that it is initialized before it fills the
     * offer texts.
     */
    lateinit var inStoreSubheader: View
    /**
     * Inflated only for stores that are not in-store-only; refreshStoreAttributes and
     * bindSummaryView return early until it exists.
     */
    lateinit var storeSummaryView: View

    /**
     * With no coupons, the base handling is replaced by a "no coupons" line that names the store.
     * When the store has neither a banner nor a former rate, a non-empty similar-stores adapter
     * also shows the similar-stores subheader.
     */
    override fun updateStoreCoupons(coupons: List<*>?) {
        if (ArrayHelper.isEmpty(coupons)) {
            storeDetailSubheadersView.findViewById<TextView>(R.id.noCouponsSubheader)!!.apply {
                visibility = View.VISIBLE
                text = StringHelper.getString(R.string.store_details_no_coupons_text, storeName)
            }
        } else {
            super.updateStoreCoupons(coupons)
        }

        // Matches the condition under which getStoreAdapter creates a SimilarStoresAdapter, so the
        // header is only shown above similar-store rows.
        if (!hasBannerImage && !hasFormerRate && (adapter?.count ?: 0) > 0) {
            storeDetailSubheadersView.findViewById<View>(R.id.similarStoresSubheader)!!.apply {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Does nothing once the view is inactive. Otherwise it caches every flag that onLoadContent
     * and setInStoreExperienceButton later read, so it must run before the content is loaded.
     */
    override fun bindModel(storeDetailModel: StoreDetailModel) {
        if (isActive()) {
            super.bindModel(storeDetailModel)
            val isMemberBonusSupported = EntryPoints.get(
                JalvatorApp.getInstance(),
                SingletonEntryPoint::class.java
            ).memberBonusFeatureConfig().isFeatureSupported()
            // The any() check requires at least one cached bonus that is valid and tied to this
            // store id; a store id of zero or less never qualifies.
            hasMemberBonus = isMemberBonusSupported && storeDetailModel.storeId > 0L &&
                !ArrayHelper.isEmpty(MemberBonusModelManager.getInstance().memberBonuses) &&
                MemberBonusModelManager.getInstance().memberBonuses.any {
                    (it as V3MemberBonus).isValid() && it.hasStoreId(storeDetailModel.storeId)
                }
            memberBonuses = MemberBonusModelManager.getInstance().getMemberBonusesForStore(storeDetailModel.storeId)
            // The checks run left to right and stop at the first false one, so the preference set
            // is only read for store 4767 when the feature and merchant codes are in place.
            hasInStoreExperience = isInStoreExperienceStore(storeDetailModel.storeId) &&
                isInStoreExperienceFeatureSupported && hasMerchantCodes(
                MerchantSettingsManager.merchantSettings.get(storeDetailModel.storeId)
            ) &&
                FeatureFlagUSStorage.getPreferences()
                    .getStringSet("KEY_IN_STORE_EXPERIENCE_IDS", null)
                    .let { storeIds ->
                        !ArrayHelper.isEmpty(storeIds) && storeIds!!.any {
                            // Entries that are not numbers are logged and treated as 0. A set of
                            // {"abc", "4767"} therefore still matches store 4767 through its
                            // second entry.
                            val inStoreStoreId = try {
                                it.toLong()
                            } catch (e: NumberFormatException) {
                                Timber.w(
                                    e,
                                    "NumberFormatException in converting In-Store Experience storeId: %s",
                                    it
                                )
                                0L
                            }
                            storeDetailModel.storeId == inStoreStoreId
                        }
                    }
            isWebOnlyStore = StoreModel.isWebOnlyStore(storeDetailModel.storeId)
            inStoreDescription = CashBackFormatter.formatCashBack(storeDetailModel.inStoreCashBack)?.let { SpannableStringBuilder(it) }
            // The stored expiry defaults to 0 and the stored code defaults to null when no QR code
            // has been saved.
            hasInStoreCode = QRHelper.isCodeValid(
                SharedPreferencesHelper.getPreferences().getLong("KEY_BESTBUY_QR_EXPIRATION_TIME_MS", 0),
                SharedPreferencesHelper.getPreferences().getString("KEY_BESTBUY_QR_CODE", null)
            )
            detailsText = storeDetailModel.getDisplayText()
        }
    }

    /**
     * Both the code and the affiliate id must be non-empty; a missing settings entry for the store
     * returns false.
     */
    private fun hasMerchantCodes(merchantSetting: MerchantSetting?): Boolean =
        merchantSetting != null &&
            !merchantSetting.bestBuyCode.isNullOrEmpty() &&
            !merchantSetting.bestBuyAffiliateId.isNullOrEmpty()

    /**
     * Computed on every read, so a change to the feature flag is picked up the next time bindModel
     * runs.
     */
    private val isInStoreExperienceFeatureSupported: Boolean
        get() {
            val inStoreNativeFeatureConfig = InStoreNativeFeatureConfig.instance
            return inStoreNativeFeatureConfig.isFeatureSupported() &&
                inStoreNativeFeatureConfig.featureFlagManager.isInStoreExperienceEnabled()
        }

    private fun isInStoreExperienceStore(storeId: Long): Boolean =
        storeId == 4767L

    /**
     * The adapter is created lazily, once, and the banner and former-rate state at that first call
     * decides its type. Later calls return the same instance even if that state has changed.
     */
    override fun getStoreAdapter(): BaseAdapter? {
        if (isActive() && adapter == null) {
            adapter = if (!hasBannerImage && !hasFormerRate) {
                SimilarStoresAdapter()
            } else {
                StoreDetailsAdapter()
            }
        }
        return adapter
    }

    override fun findViews() {
        super.findViews()
    }

    /**
     * The first call with isAnimating false builds every header and the footer, then sets
     * isAnimating. Calls made while isAnimating is true only handle targeted cash back: they
     * create the subheader container if it is missing, hide the online section and set up Just For
     * You if that has not been done yet.
     */
    override fun onLoadContent() {
        if (!isActive()) {
            return
        }
        if (isAnimating) {
            if (storeModel?.hasTargetedCashBack == true) {
                // Guards the lateinit container, because this short path can run before the full
                // build has created it.
                if (!::storeDetailSubheadersView.isInitialized) {
                    storeDetailSubheadersView =
                        StoreDetailSubheadersView(getAppCompatActivity()!!, observableListView)
                    observableListView.addHeaderView(storeDetailSubheadersView)
                }
                if (::onlineSubheader.isInitialized && onlineSubheader.visibility == View.VISIBLE) {
                    onlineSubheader.visibility = View.GONE
                }
                if (!::justForYouSubheader.isInitialized) {
                    showJustForYou()
                }
            }
            return
        }
        isAnimating = true
        setupHeaderView()
        // Each full build creates a new container and adds it as another header view of the list.
        storeDetailSubheadersView =
            StoreDetailSubheadersView(getAppCompatActivity()!!, observableListView)
        observableListView.addHeaderView(storeDetailSubheadersView)
        val isInStore = storeModel != null && storeModel?.isInStoreOnly() == true
        // In-store-only stores skip the entire online, tier and web-only branch below and show
        // just the in-store offer and its optional description.
        if (isInStore) {
            showInStoreOffer()
            if (InStoreNativeFeatureConfig.instance.isFeatureSupported()) {
                val inStoreOffer = InStoreOfferModelManager.getOfferForStoreModel(storeModel)
                val inStoreDescriptionSubheaderView =
                    storeDetailSubheadersView.findViewById<View>(R.id.inStoreDescriptionSubheader)!!
                // The description subheader needs an offer, a description on the model and the
                // description not marked hidden; in every other case it is hidden.
                if (inStoreOffer != null && storeModel?.hasInStoreDescription == true &&
                    storeModel?.isInStoreDescriptionHidden == false
                ) {
                    inStoreDescriptionSubheaderView.visibility = View.VISIBLE
                } else {
                    inStoreDescriptionSubheaderView.visibility = View.GONE
                }
            }
        } else {
            // App Exclusive Label
            val appExclusiveLabel =
                storeDetailSubheadersView.findViewById<View>(R.id.storeAppExclusiveSubheader)!!
            // The label shows only for boosted stores with a banner image, and never while Scene
            // membership is enabled.
            if (hasBannerImage && this.isBoosted &&
                !SceneMemberShipFeatureConfig.isSceneMembershipEnabled()
            ) {
                appExclusiveLabel.visibility = View.VISIBLE
                appExclusiveLabel.setBackgroundColor(
                    ContextCompat.getColor(
                        JalvatorApp.getInstance(), R.color.rakuten_black
                    )
                )
            } else {
                appExclusiveLabel.visibility = View.GONE
            }
            // Member bonuses are shown only on banner layouts; the plural string receives the
            // bonus count both as the quantity and as the value to format.
            if (hasBannerImage && hasMemberBonus && !ArrayHelper.isEmpty(memberBonuses) && storeModel != null) {
                val memberBonusSubheaderView =
                    storeDetailSubheadersView.findViewById<View>(R.id.memberBonusSubheader)!!
                memberBonusSubheaderView.apply {
                    LegacyColorsConfig.applyBackground(this)
                    visibility = View.VISIBLE
                    findViewById<TextView>(R.id.messageTextView)!!.apply {
                        text = StringHelper.getQuantityString(
                            R.plurals.member_bonus_header_text,
                            memberBonuses.size,
                            memberBonuses.size
                        )
                    }
                    // Taps are routed through ViewClickListener with this view and the code 25.
                    setOnClickListener(
                        ViewClickListener(
                            this@StoreDetailView,
                            25
                        )
                    )
                }
            }
            // The online subheader is replaced by the Just For You subheader for targeted cash back
            if (!isWebOnlyStore && storeModel != null &&
                !(storeModel!!.hasTargetedCashBack && storeModel!!.isTargetedCashBackActive() &&
                    !SharedPreferencesHelper.getPreferences().getBoolean("USER_UNBRANDED_TCB", false))
            ) {
                onlineSubheader = storeDetailSubheadersView.findViewById(R.id.onlineSubheader)!!
                onlineSubheader.apply {
                    visibility = View.VISIBLE
                    val rewardFeatureConfig = StoreRewardFeatureConfig.instance
                    // With reward display enabled and a former rate present, this is false
                    // whatever the text is. Otherwise it needs a cash back text that differs from
                    // the no-reward format string.
                    val hasCashbackRate = (!rewardFeatureConfig.isRewardDisplayEnabled() || !hasFormerRate) &&
                        cashBackText != null &&
                        cashBackText != StringHelper.getString(R.string.CASHBACK_FORMAT_NO_REWARD)

                    storeDetailSubheadersView.findViewById<TextView>(R.id.onlineTitleTextView)!!.apply {
                        setText(
                            when {
                                (!hasBannerImage && hasCashbackRate) -> R.string.no_cashback_online_heading
                                // Reached only when the first case does not apply, so store 4289
                                // gets the exclusions heading only on banner layouts or when it
                                // has no cash back rate.
                                storeModel?.id == 4289L -> R.string.exclusions
                                else -> R.string.online
                            }
                        )
                        // The title stays hidden outside the US and UK regions, and whenever there
                        // is no cash back rate.
                        ViewUtils.setVisible(
                            this, hasCashbackRate &&
                                listOf(USRegion.instance, UKRegion.instance).contains(
                                    rewardFeatureConfig.region
                                )
                        )
                    }

                    // Shop now button
                    storeDetailSubheadersView.findViewById<ShopButton>(R.id.shopNowDetailsButton)!!.apply {
                        bind(storeModel)
                        setOnClickListener { BusProvider.post(StoreDetailShopNowClickedEvent()) }
                    }

                    // Previous Cashback Text View
                    val previousCashBackTextView =
                        storeDetailSubheadersView.findViewById<TextView>(R.id.onlinePrevCashBackTextView)!!
                    // The former rate is shown on banner layouts, or when there is no current
                    // rate; without a former text it is hidden either way.
                    if ((hasBannerImage || !hasCashbackRate) && formerCashBackText != null) {
                        previousCashBackTextView.apply {
                            visibility = View.VISIBLE
                            text = formerCashBackText
                        }
                    } else {
                        previousCashBackTextView.visibility = View.GONE
                    }

                    // Cashback Text View
                    if (cashBackText != null) {
                        storeDetailSubheadersView.findViewById<TextView>(R.id.onlineCashBackTextView)!!.apply {
                            setTextColor(LegacyColorsConfig.getCashBackTextColor())
                            text = cashBackText
                            visibility = View.VISIBLE
                        }

                        val merchantName = storeName

                        // Description Text View
                        val descriptionTextView =
                            storeDetailSubheadersView.findViewById<TextView>(R.id.onlineDescriptionTextView)!!

                        // Read More button
                        val readMoreButton = storeDetailSubheadersView.findViewById<HollowTenantButton>(
                            R.id.onlineReadMoreButton
                        )!!

                        // In Canada the store's cash back description is used. Elsewhere it is
                        // storeUrl and storeLogoUrl joined together, but only when both are
                        // non-empty; otherwise it is null.
                        val thirdPartyUrl =
                            if (storeModel != null && rewardFeatureConfig.region == CARegion.instance) {
                                storeModel?.getCashBackDescription()
                            } else if (!TextUtils.isEmpty(
                                    storeUrl
                                ) && !TextUtils.isEmpty(storeLogoUrl)
                            ) {
                                storeUrl + storeLogoUrl
                            } else {
                                null
                            }
                        val isExclusionsStore = storeModel!!.id == 4289L
                        val displayAsUnbranded =
                            rewardFeatureConfig.region == CARegion.instance &&
                                !storeModel!!.getCashBackDescription().isNullOrEmpty()
                        // These stores show the third party description text
                        if ((isExclusionsStore || displayAsUnbranded) && thirdPartyUrl != null) {
                            descriptionTextView.text = thirdPartyUrl
                            ViewUtils.setVisible(readMoreButton, true)
                            readMoreButton.text = StringHelper.getString(R.string.read_more)
                            readMoreButton.setOnClickListener {
                                // The tap scrolls to the last position of the list, so the scroll
                                // uses the count at tap time rather than at setup.
                                observableListView?.let { listView ->
                                    val listCount = listView.count
                                    if (listCount > 0) {
                                        // scroll to the bottom of the list view
                                        listView.smoothScrollToPositionFromTop(listCount - 1, 0)
                                    }
                                }
                            }
                        } else {
                            // This button opens the details through an RxEventBus event, whereas
                            // the branch above only scrolls the list.
                            if (termsConditionsFeatureConfig.getRegion() == CARegion.instance &&
                                !TextUtils.isEmpty(detailsText)
                            ) {
                                ViewUtils.setVisible(
                                    readMoreButton,
                                    true
                                )
                                val details = StringHelper.getString(R.string.details)
                                val detailsReadMore = details + " ▶"
                                // Both spans cover only the appended space and arrow. For a label
                                // of length 7 they cover indices 7 to 9, so the arrow is drawn at
                                // half size and centered while the label keeps its normal size.
                                val spannableString =
                                    SpannableString(detailsReadMore).apply {
                                        setSpan(
                                            RelativeSizeSpan(0.5f),
                                            details.length,
                                            detailsReadMore.length,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )

                                        setSpan(
                                            CenterAlignmentSpan(),
                                            details.length,
                                            detailsReadMore.length,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                    }

                                readMoreButton.text = spannableString
                                readMoreButton.setOnClickListener {
                                    RxEventBus.post(
                                        StoreDetailReadMoreClickedEvent()
                                    )
                                }
                            } else {
                                ViewUtils.setVisible(
                                    readMoreButton,
                                    false
                                )
                            }
                            // Banner layouts with a cash back rate get the earn sentence built
                            // from the rate and the merchant name.
                            if (hasBannerImage && hasCashbackRate) {
                                descriptionTextView.text = StringHelper.getString(
                                    R.string.store_earn_on_line,
                                    cashBackText,
                                    merchantName
                                )
                            } else {
                                // Ellipsizing is removed and the line limit is lifted so that the
                                // longer fallback texts show in full.
                                descriptionTextView.apply {
                                    ellipsize = null
                                    maxLines = Int.MAX_VALUE
                                    text = when {
                                        // The first matching case wins: store id 1 has its own
                                        // text, then coupons-only stores with reward display
                                        // enabled, and every other store gets the no-rewards
                                        // sentence with its name.
                                        storeModel?.id == 1L -> {
                                            StringHelper.getText(R.string.store_on_line_amazon_non_affiliate)
                                        }

                                        storeModel!!.isCouponsOnly() &&
                                            rewardFeatureConfig.isRewardDisplayEnabled() -> {
                                            StringHelper.getString(R.string.store_earn_on_line_coupons_only)
                                        }

                                        else -> {
                                            StringHelper.getString(R.string.store_earn_on_line_no_rewards, merchantName)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Called after the online section so that targeted-cash-back stores get the Just For
            // You section in its place; showJustForYou checks its own conditions.
            showJustForYou()

            // Web Only Store Header
            if (isWebOnlyStore && storeModel != null) {
                // Web-only stores get their own header with the cash back rate and a shop button
                // that uses click action 21.
                storeDetailSubheadersView.findViewById<View>(R.id.webMerchantExperienceSubheader)!!
                    .visibility = View.VISIBLE
                storeDetailSubheadersView.findViewById<TextView>(R.id.webOnlyCashBackTextView)!!.apply {
                    text = cashBackText
                    setTextColor(LegacyColorsConfig.getCashBackTextColor())
                }
                storeDetailSubheadersView.findViewById<ShopButton>(R.id.webOnlyShopNowButton)!!.apply {
                    bind(storeModel)
                    setOnClickListener(ClickAction(21))
                }
            }

            // Non-in-store stores can still show an in-store offer when the native in-store
            // feature finds one for this store.
            showInStoreOffer()

            // in Store header
            if (hasBannerImage && hasInStoreExperience) {
                storeDetailSubheadersView.findViewById<View>(R.id.inStoreExperienceSubheader)!!
                    .visibility = View.VISIBLE
                storeDetailSubheadersView.findViewById<TextView>(R.id.inStoreExperienceDescriptionTextView)!!.apply {
                    text = inStoreDescription
                }
                setInStoreExperienceButton(hasInStoreCode)
            }

            // Tiered Categories header
            val tiers = storeModel?.tiers
            if (hasBannerImage && !ArrayHelper.isEmpty(tiers)) {
                // The store's tier list is sorted in place, so the See All event and the visible
                // rows below share this sorted order.
                Collections.sort(tiers, TierRewardsComparator())
                if (tiers!!.isNotEmpty()) {
                    val tierSubheaderView =
                        storeDetailSubheadersView.findViewById<ViewGroup>(R.id.tierCategoriesSubheader)!!
                    tierSubheaderView.apply {
                        visibility = View.VISIBLE
                        val seeAll = findViewById<TextView>(R.id.tiersSeeAllButton)!!
                        seeAll.setOnClickListener { BusProvider.post(StoreSeeAllTierCategoriesClicked(tiers)) }
                        val itemHeight = this@StoreDetailView.resources
                            .getDimensionPixelSize(R.dimen.store_detail_tier_item_height)
                        val tierCount = tiers.size
                        // Store id 1 shows up to 10 tiers, and every other store shows up to 3.
                        val maxVisibleTiers = if (storeModel?.id == 1L) 10 else 3
                        val visibleHeight: Int
                        val extraHeight: Int
                        // With 5 tiers, a max of 3 and an item height of h, the list is 3h tall.
                        // An extra row of height h says "+2 more" and shows the cash back text of
                        // the fourth sorted tier, tiers[3], the first one hidden.
                        if (tierCount > maxVisibleTiers) {
                            visibleHeight = maxVisibleTiers * itemHeight
                            extraHeight = itemHeight
                            ViewUtils.setVisible(seeAll, true)
                            val moreTier = LayoutInflater.from(hostActivity())
                                .inflate(R.layout.item_store_category_tier, this, false)
                            val nameText = moreTier.findViewById<TextView>(R.id.tierNameTextView)!!
                            nameText.text = StringHelper.getString(R.string.plus_more, tierCount - maxVisibleTiers)
                            val cashbackText = moreTier.findViewById<TextView>(R.id.tierCashbackTextView)!!
                            cashbackText.text =
                                (tiers[maxVisibleTiers] as Tier).moreCashBackText
                            cashbackText.setTextColor(LegacyColorsConfig.getCashBackTextColor())

                            val lParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, extraHeight)
                            lParams.gravity = Gravity.CENTER
                            // Add an additional item showing how many more tiers there are
                            addView(moreTier, lParams)
                        } else {
                            // With 2 tiers and a max of 3, the list is 2h tall, there is no extra
                            // row and See All is hidden.
                            visibleHeight = itemHeight * tierCount
                            extraHeight = 0
                            // If the number of tiers is not more than the maximum number of visible tiers,
                            // then we will allow the user to see just that amount
                            ViewUtils.setVisible(seeAll, false)
                        }

                        val tiersListView =
                            findViewById<ListView>(R.id.tiersListView)!!
                        // The nested ListView is given a fixed height for exactly the visible
                        // rows, because it sits inside another list's header.
                        tiersListView.layoutParams.height = visibleHeight
                        // Only the first min(max, count) sorted tiers go to the adapter; the See
                        // All event still carries the full list.
                        val finalVisibleTiers = tiers.subList(
                            0,
                            Math.min(
                                maxVisibleTiers,
                                tierCount
                            )
                        )
                        tiersListView.adapter =
                            TierAdapter(finalVisibleTiers)
                        val titleTextHeight = this@StoreDetailView.resources.getDimensionPixelSize(
                            R.dimen.store_detail_header_tier_title_height
                        )
                        // The subheader height is the title height plus the list height plus the
                        // extra row. For 5 tiers and a max of 3 that is title + 3h + h.
                        tierSubheaderView.layoutParams.height =
                            titleTextHeight + visibleHeight + extraHeight
                    }
                }
            }
        }

        // The summary footer is skipped only for in-store-only stores; with no model at all it is
        // still added and bound.
        if (storeModel == null || storeModel?.isInStoreOnly() != true) {
            // Store Summary
            storeSummaryView = LayoutInflater.from(hostActivity())
                .inflate(R.layout.view_store_detail_summary, observableListView, false)
            observableListView.addFooterView(storeSummaryView)
            bindSummaryView()
        }

        // Web-only and in-store-only stores get no adapter, so only the header and footer views
        // are shown. All other stores use the lazily created adapter.
        observableListView.adapter =
            if (isWebOnlyStore || (storeModel != null && storeModel?.isInStoreOnly() == true)) null else getStoreAdapter()
        observableListView.setScrollViewCallbacks(object : ObservableScrollViewCallbacks {
            override fun onDownMotionEvent() {}

            // Each scroll position is forwarded to the base view's applyScrollOffset while the
            // view is active; the down and up motion callbacks are not used.
            override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {
                if (isActive()) {
                    applyScrollOffset(scrollY)
                }
            }

            override fun onUpOrCancelMotionEvent(scrollState: ScrollState) {}
        })
    }

    /**
     * Requires storeDetailSubheadersView to exist. It sets inStoreSubheader and inStoreLinkButton
     * before calling bindInStoreOffer, which reads both.
     */
    fun showInStoreOffer() {
        if (InStoreNativeFeatureConfig.instance.isFeatureSupported()) {
            val inStoreOffer = InStoreOfferModelManager.getOfferForStoreModel(storeModel)
            inStoreSubheader = storeDetailSubheadersView.findViewById(R.id.inStoreSubheader)!!
            inStoreSubheader.apply {
                if (inStoreOffer == null) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    val inStoreOfferInfo = InStoreOfferFactory.from(inStoreOffer)
                    val infoButton = findViewById<View>(R.id.inStoreTextView)!!
                    infoButton.setOnClickListener {
                        // The info tap carries the details built by InStoreOfferFactory from the
                        // offer, captured when the section was bound.
                        RxEventBus.post(InStoreInfoClickedEvent(inStoreOfferInfo))
                    }
                    inStoreLinkButton = findViewById(R.id.linkButtonView)
                    bindInStoreOffer(inStoreOffer)
                }
            }
        }
    }

    /**
     * Shown only for stores that are not web-only, whose targeted cash back exists and is active,
     * and whose user is not flagged with the USER_UNBRANDED_TCB preference. Assigning
     * justForYouSubheader here is what marks the section as set up for onLoadContent.
     */
    fun showJustForYou() {
        // Just For You Subheader
        if (!isWebOnlyStore && storeModel != null &&
            storeModel?.hasTargetedCashBack == true && storeModel?.isTargetedCashBackActive() == true &&
            !SharedPreferencesHelper.getPreferences().getBoolean("USER_UNBRANDED_TCB", false)
        ) {
            justForYouSubheader =
                storeDetailSubheadersView.findViewById(R.id.justForYouSubheader)!!
            justForYouSubheader.apply {
                visibility = View.VISIBLE
                val justForYouTextView =
                    storeDetailSubheadersView.findViewById<TextView>(R.id.justForYouTextView)!!
                val drawable = ContextCompat.getDrawable(
                    JalvatorApp.getInstance(),
                    R.drawable.ic_increased_cashback
                )
                if (drawable != null) {
                    // mutate() is called first so that the gold tint applies to this drawable
                    // instance and not to the state other users of the resource share.
                    DrawableCompat.setTint(
                        drawable.mutate(),
                        ContextCompat.getColor(
                            JalvatorApp.getInstance(),
                            R.color.eba_gold
                        )
                    )
                    justForYouTextView.setCompoundDrawablesWithIntrinsicBounds(
                        drawable,
                        null,
                        null,
                        null
                    )
                }
                val limitedTimeTcbTextView =
                    storeDetailSubheadersView.findViewById<TextView>(R.id.limitedTimeTCBTextView)!!
                val dividerJFY = storeDetailSubheadersView.findViewById<View>(R.id.jfyDividerView)!!
                // Measuring with a spec of 0 means unspecified, which yields the text's natural
                // width; the divider is then sized to match that width.
                limitedTimeTcbTextView.measure(0, 0)
                dividerJFY.layoutParams.width = limitedTimeTcbTextView.measuredWidth
                storeDetailSubheadersView.findViewById<AppCompatButton>(R.id.shopNowJFYButton).apply {
                    setOnClickListener(ClickAction(22))
                }
                // The base rate is shown only when a former cash back text exists; the target rate
                // shows the current cash back text.
                if (formerCashBackText != null) {
                    storeDetailSubheadersView.findViewById<TextView>(R.id.baseCashBackView)!!.apply {
                        visibility = View.VISIBLE
                        text = formerCashBackText
                    }
                }
                if (cashBackText != null) {
                    storeDetailSubheadersView.findViewById<TextView>(R.id.targetCashBackView)!!.apply {
                        text = cashBackText
                    }
                }
            }
        }
    }

    /**
     * Does nothing while inactive. The styling and click handler are always set, but the label is
     * only written for banner layouts with an in-store experience, based on the passed flag.
     */
    fun setInStoreExperienceButton(hasInStoreCode: Boolean) {
        if (isActive()) {
            this.hasInStoreCode = hasInStoreCode
            inStoreExperienceButton = storeDetailSubheadersView.findViewById(R.id.inStoreExperienceButton)!!
            inStoreExperienceButton.apply {
                setBackgroundResource(R.drawable.selector_button_white_violet)
                TextViewHelper.setTextColor(
                    hostActivity(), this,
                    R.color.selector_button_solid_text_violet
                )
                setOnClickListener {
                    BusProvider.post(StoreDetailQRCodeClickedEvent())
                }
                if (hasBannerImage && hasInStoreExperience) {
                    text = if (hasInStoreCode) {
                        StringHelper.getString(R.string.store_details_in_store_experience_button_view_code)
                    } else {
                        StringHelper.getString(R.string.store_details_in_store_experience_button_redeem_code)
                    }
                }
            }
        }
    }

    /**
     * Empty or null text hides the row and returns. Otherwise the row shows the label in bold,
     * followed by a colon and the text, parsed as HTML in legacy mode.
     */
    fun setSummaryLabelText(labelResId: Int, viewId: Int, text: String?) {
        val textView = storeSummaryView.findViewById<TextView>(viewId)!!
        if (TextUtils.isEmpty(text)) {
            if (textView.visibility == View.VISIBLE) {
                textView.visibility = View.GONE
            }
            return
        }
        textView.apply {
            setText(
                Html.fromHtml("<b>${StringHelper.getString(labelResId)}: </b>$text", Html.FROM_HTML_MODE_LEGACY)
            )
            visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing while inactive. The link button is set up when it exists, and the offer texts
     * are filled only after showInStoreOffer has assigned inStoreSubheader.
     */
    fun bindInStoreOffer(inStoreOffer: StoreOffer) {
        if (isActive()) {
            val creditCardOfferModel =
                CreditCardsModelManager.getCards()
            inStoreLinkButton?.let {
                JalvatorApp.getInstance()
                // Passes the offer, the fixed id 22932, the cached credit cards and the
                // store-details tracking source to the link button.
                it.setup(
                    inStoreOffer,
                    22932L,
                    creditCardOfferModel,
                    R.string.tracking_event_source_value_store_details
                )
            }

            if (::inStoreSubheader.isInitialized) {
                inStoreSubheader.let {
                    val detailTextView = it.findViewById<TextView>(R.id.inStorePrevCashBackTextView)!!
                    val formerCashbackText = inStoreOffer.prevCashBackText
                    if (!TextUtils.isEmpty(formerCashbackText)) {
                        detailTextView.text = formerCashbackText
                        detailTextView.visibility = View.VISIBLE
                    } else {
                        // INVISIBLE rather than GONE, so the row keeps its space even when the
                        // offer has no former cash back.
                        detailTextView.visibility = View.INVISIBLE
                    }
                    it.findViewById<TextView>(R.id.inStoreCashBackTextView)!!.apply {
                        text = inStoreOffer.cashBackText
                        setTextColor(InStoreNativeFeatureConfig.instance.getCashBackTextColor())
                    }
                    it.findViewById<TextView>(R.id.earnInStoreTextView)!!.text = inStoreOffer.subtitle
                    it.findViewById<TextView>(R.id.inStoreExpirationTextView)!!.text =
                        inStoreOffer.expirationText
                }
            }
        }
    }

    /** The store's attributes arrived: the summary footer is bound again. */
    fun refreshStoreAttributes() {
        // Before onLoadContent has inflated the footer, or for in-store-only stores, there is
        // nothing to rebind and the call is skipped.
        if (::storeSummaryView.isInitialized) {
            bindSummaryView()
        }
    }

    /**
     * Each section is only ever made visible here and never hidden again, so a rebind adds
     * sections whose data has appeared but does not hide sections whose data has gone.
     */
    fun bindSummaryView() {
        if (!::storeSummaryView.isInitialized) {
            return
        }
        // Stats
        val showReportingStats = !RegionManager.isDefaultRegion() || storeModel == null ||
            storeModel!!.id != 2423L && !storeModel!!.isCouponsOnly() &&
            (storeModel!!.isTargetedCashBackActive() || "none" != storeModel!!.getReward().display)
        // Even when allowed, the stats block appears only when the average or the total cash back
        // is above zero; each amount is then formatted only if it is positive.
        if (showReportingStats && storeModel != null &&
            (storeModel!!.averageCashBack > 0 || storeModel!!.totalCashBack > 0)
        ) {
            storeSummaryView.findViewById<View>(R.id.storeSummaryLayout)!!.visibility =
                View.VISIBLE
            // Reporting Delay
            val reportingCashBackTextView =
                storeSummaryView.findViewById<TextView>(R.id.reportingCashBackTextView)

            // Average Cash Back
            if (storeModel!!.averageCashBack > 0) {
                storeSummaryView.findViewById<TextView>(R.id.averageCashBackTextView)?.text =
                    CurrencyFeatureConfig.instance.formatAmount(null, storeModel!!.averageCashBack)
            }

            // Total Cash Back
            if (storeModel!!.totalCashBack > 0) {
                storeSummaryView.findViewById<TextView>(R.id.totalCashBackTextView)?.text =
                    CurrencyFeatureConfig.instance.formatAmount(null, storeModel!!.totalCashBack)
            }

            // Reporting Delay
            val cal = Calendar.getInstance()
            // The delay text depends on the current hour of the day, so a rebind at another time
            // can produce different text; empty text leaves the row as it was.
            val reportingDelayDate = ShoppingHelper.getReportingDelayText(
                storeModel!!.reportingDays,
                cal[Calendar.HOUR_OF_DAY],
                storeModel!!.isBusinessDays,
                true
            )
            if (!TextUtils.isEmpty(reportingDelayDate) && reportingCashBackTextView != null) {
                reportingCashBackTextView.visibility = View.VISIBLE
                reportingCashBackTextView.text = reportingDelayDate
            }
        }

        // Types of Cash Back for the merchant
        if (storeModel != null && storeModel!!.id != 2423L) {
            val cashBackTypes = storeModel!!.getCashBackDescription()
            if (!TextUtils.isEmpty(cashBackTypes)) {
                val cashbackTypesTextView =
                    storeSummaryView.findViewById<View>(R.id.cashbackFactsLayout)
                cashbackTypesTextView?.let { it ->
                    it.visibility = View.VISIBLE
                    storeSummaryView.findViewById<TextView>(R.id.cashbackDescriptionTextView)?.let {
                        it.text = cashBackTypes
                    }
                }
            }
        }

        // Special rules for cashback rewards
        if ((!TextUtils.isEmpty(storeUrl) || !TextUtils.isEmpty(storeLogoUrl))) {
            storeSummaryView.findViewById<View>(R.id.specialConditionsLayout)!!.visibility =
                View.VISIBLE
            storeSummaryView.findViewById<TextView>(R.id.specialConditionsTitleTextView)!!.apply {
                text = StringHelper.getString(
                    if (storeModel != null && storeModel!!.id == 4289L) {
                        R.string.exclusions
                    } else {
                        R.string.store_details_special_conditions
                    }
                )
            }

            setSummaryLabelText(
                R.string.exclusions,
                R.id.specialConditionsRewardTextView,
                storeUrl
            )

            // Special rules for non-cashback rewards
            setSummaryLabelText(
                R.string.store_details_special_non_rewards_title,
                R.id.specialConditionsNonRewardTextView, storeLogoUrl
            )
        }

        // Online Store - Shipping Time
        if (storeModel != null && !TextUtils.isEmpty(storeModel!!.shippingInfo)) {
            storeSummaryView.findViewById<View>(R.id.shippingLayout)!!.visibility =
                View.VISIBLE
            storeSummaryView.findViewById<TextView>(R.id.shippingTextView)!!.apply {
                text = storeModel!!.shippingInfo
            }
        }

        // Store Description
        val storeDescription = storeModel?.getDescription()
        if (!TextUtils.isEmpty(storeDescription)) {
            val descriptionView = storeSummaryView.findViewById<View>(R.id.descriptionLayout)!!
            descriptionView.visibility = View.VISIBLE
            storeSummaryView.findViewById<TextView>(R.id.descriptionTextView)!!.apply {
                text = storeDescription
            }
        }
    }

    /**
     * Posted on BusProvider by the tier See All tap and carries the whole sorted tier list, not
     * just the rows shown.
     */
    class StoreSeeAllTierCategoriesClicked(@JvmField val tiers: List<*>)
    /**
     * Posted on BusProvider by the in-store experience button, whichever code label it shows.
     */
    class StoreDetailQRCodeClickedEvent
    /**
     * Posted on RxEventBus only by the Canada Details button; the third-party read-more button
     * scrolls instead of posting.
     */
    class StoreDetailReadMoreClickedEvent
    /**
     * Posted on BusProvider by the online section's shop button; the web-only and Just For You
     * shop buttons use ClickAction instead.
     */
    class StoreDetailShopNowClickedEvent
}
