/*
 * Shows one store's detail screen, driven by a presenter built lazily from the fragment arguments.
 * onCreate copies the arguments into fields and strips the one-shot keys so that a recreated
 * fragment does not apply them again. On first creation it also records a store visit.
 * createPresenter() picks a model, view and presenter by store id and caches the presenter.
 * onActivityCreated and the favourite-click subscription both act on that presenter's detail
 * model. Because storeId is set in onCreate, the layout choice and the presenter choice depend on
 * onCreate having run first.
 */
package com.jalvator.fragment

import android.os.Bundle
import com.jalvator.R
import com.jalvator.cache.MerchantSettingsManager
import com.jalvator.data.StoreModel
import com.jalvator.data.StoreModelAd
import com.jalvator.feature.termsconditions.TermsAndConditionsFeatureConfig
import com.jalvator.model.CustomMerchantPartnerDetailModel
import com.jalvator.model.StoreDetailModel
import com.jalvator.presenter.BasePresenter
import com.jalvator.presenter.BaseStoreDetailsPresenter
import com.jalvator.presenter.CustomMerchantPartnerDetailPresenter
import com.jalvator.presenter.StoreDetailPresenter
import com.jalvator.util.StoreHistoryHelper
import com.jalvator.view.CustomMerchantPartnerDetailView
import com.jalvator.view.LyftDetailView
import com.jalvator.view.StoreDetailView
import com.jalvator.view.UberDetailView
import com.valvilio.corebase.analytics.branch.TrackingBranchData
import com.valvilio.corebase.utils.RxEventBus
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable

@AndroidEntryPoint(BaseToolbarFragment::class)
open class StoreDetailFragment : Hilt_StoreDetailFragment() {
    /**
     * Read from the arguments in onCreate and copied onto whichever model createPresenter builds.
     */
    var trackingBranchData: TrackingBranchData? = null

    /**
     * Passed to every StoreDetailView built below; it must be replaced before createPresenter runs
     * for a replacement to take effect.
     */
    var termsAndConditionsFeatureConfig: TermsAndConditionsFeatureConfig = TermsAndConditionsFeatureConfig

    /** When set, the store will automatically link the coupon/offer */
    protected var automaticallyLinkOffer = false

    /**
     * Copied onto the model as hasExclusiveOffer.
     */
    protected var launchBrowseFragment = false

    /**
     * Zero means no id was given; createPresenter then needs storeUrlName to build a full model.
     */
    protected var storeId: Long = 0
    /**
     * couponId and mpl start at DEFAULT_INT (0) and keep that value when their argument is absent.
     */
    private var couponId = DEFAULT_INT.toLong()
    private var mpl: Long = DEFAULT_INT.toLong()
    private var storeName: String? = null
    private var storeUrlName: String? = null
    private var couponCode: String? = null
    private var couponDescription: String? = null
    private var productUrl: String? = null
    private var affiliateUrl: String? = null
    private var storeUrl: String? = null

    /**
     * Depends on storeId, so it gives the plain store layout until onCreate has read the id.
     */
    override fun getLayoutResourceId(): Int {
        return if (StoreModel.isLyftStore(storeId)) {
            R.layout.fragment_lyft_detail
        } else {
            R.layout.fragment_store_detail
        }
    }

    override fun getActionBarTitle(): String? {
        return null
    }

    override fun shouldResetToolbarNavigation(): Boolean {
        return true
    }

    override fun shouldOverrideToolbarBackgroundColor(): Boolean {
        return false
    }

    override fun shouldOverrideToolbarMenuItemColors(): Boolean {
        return false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Tracking happens only on first creation, not after a restore. createPresenter returns
        // the cached presenter if one already exists.
        if (savedInstanceState == null && sourceTrackingData != null) {
            val storeDetailsPresenter = createPresenter() as BaseStoreDetailsPresenter
            storeDetailsPresenter.detailModel?.trackViewedMerchant(storeId, storeName, storeUrlName, sourceTrackingData)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        val arguments = arguments
        if (arguments != null) {
            // getLong yields 0 when the key is absent, which createPresenter treats as no id.
            storeId = arguments.getLong("store_id")
            storeName = arguments.getString("store_name")
            storeUrlName = arguments.getString("store_url_name")
            val storeModelAd = arguments.getParcelable<StoreModelAd.StoreAd>("store_ad")
            // The current field values act as defaults, so an absent key leaves a field unchanged.
            couponId = arguments.getLong("coupon_id", couponId)
            couponCode = arguments.getString("coupon_code", couponCode)
            couponDescription = arguments.getString("coupon_description", couponDescription)

            // todo how to use MPL now?
            mpl = arguments.getLong("mpl", mpl)
            launchBrowseFragment = arguments.getBoolean("launch_browse_fragment", launchBrowseFragment)
            productUrl = arguments.getString("product_url", productUrl)
            storeUrl = arguments.getString("store_url", storeUrl)
            affiliateUrl = arguments.getString("affiliate_url", affiliateUrl)
            // Read without a default, so a missing key gives false.
            automaticallyLinkOffer = arguments.getBoolean("automatically_link_offer")
            // An absent key yields null, so tracking data stays unset.
            trackingBranchData = arguments.getSerializable("tracking_branch_data") as TrackingBranchData?
            arguments.remove("automatically_link_offer")
            // Strips the one-shot keys so that a recreated fragment reusing the same arguments
            // falls back to defaults. The store id, name, URL name and tracking data stay.
            arguments.remove("coupon_id")
            arguments.remove("coupon_code")
            arguments.remove("coupon_description")
            arguments.remove("store_trackable")
            arguments.remove("mpl")
            arguments.remove("launch_browse_fragment")
            arguments.remove("product_url")
            arguments.remove("affiliate_url")
            arguments.remove("store_url")
        }
        // Skipped on restore, so a configuration change doesn't record a second visit.
        if (savedInstanceState == null) {
            // Track and bump store
            StoreHistoryHelper.recordVisit(storeId)
        }
    }

    override fun startSubscriptions() {
        super.startSubscriptions()
        // Added to compositeSubscription, whose lifetime is handled by the base fragment.
        compositeSubscription.add(
            RxEventBus.toObservable()
                .subscribe { event: Any? ->
                    if (event is FavoriteHeartClickedEvent) {
                        // The safe cast ignores the click when no presenter exists yet or when it
                        // is of another type.
                        val storeDetailsPresenter = presenter as? BaseStoreDetailsPresenter
                        storeDetailsPresenter?.detailModel?.toggleFavoriteStatus()
                    }
                }
        )
    }

    override fun createPresenter(): BasePresenter {
        // Built once per fragment instance; later calls return the cached presenter.
        if (presenter == null) {
            // Either a positive id or a URL name is enough for a full model; for example, id 0
            // with a non-null URL name still takes this branch.
            if (storeId > DEFAULT_INT || storeUrlName != null) {
                // Lyft stores and custom merchant partners get the partner model and presenter;
                // all other stores get the plain store model.
                if (StoreModel.isLyftStore(storeId) || MerchantSettingsManager.isCustomMerchantPartner(storeId)) {
                    val model = CustomMerchantPartnerDetailModel(storeId, storeName, storeUrlName)
                    // Both pending flags start true on the partner model.
                    model.detailsPending = true
                    model.syncPending = true
                    model.branchTrackingData = trackingBranchData
                    model.mplId = mpl
                    model.couponId = couponId
                    model.couponCode = couponCode
                    model.couponDescription = couponDescription
                    model.productUrl = productUrl
                    model.storeUrl = storeUrl
                    model.hasExclusiveOffer = launchBrowseFragment
                    // Two fixed store ids get their own view classes; every other partner store
                    // gets the generic partner view.
                    val view = when (storeId) {
                        13692L -> {
                            LyftDetailView(this@StoreDetailFragment, Bundle())
                        }

                        16269L -> {
                            UberDetailView(this@StoreDetailFragment, Bundle())
                        }

                        else -> {
                            CustomMerchantPartnerDetailView(this@StoreDetailFragment, Bundle())
                        }
                    }
                    presenter = CustomMerchantPartnerDetailPresenter(
                        model, view
                    )
                } else {
                    val model = StoreDetailModel(storeId, storeName, storeUrlName)
                    model.branchTrackingData = trackingBranchData
                    model.mplId = mpl
                    model.couponId = couponId
                    model.couponCode = couponCode
                    model.couponDescription = couponDescription
                    model.productUrl = productUrl
                    model.storeUrl = storeUrl
                    model.hasExclusiveOffer = launchBrowseFragment
                    // automaticallyLinkOffer reaches the model only on this branch, as
                    // inStoreEnabled; the partner branch never reads it.
                    model.inStoreEnabled = automaticallyLinkOffer
                    val view = StoreDetailView(this@StoreDetailFragment, Bundle(), termsAndConditionsFeatureConfig)
                    val storeDetailPresenter = StoreDetailPresenter(model, view)
                    // The view is passed to the presenter's constructor and also assigned to its
                    // storeDetailView property.
                    storeDetailPresenter.storeDetailView = view
                    presenter = storeDetailPresenter
                }
            } else {
                // Use default constructor...
                val view = StoreDetailView(this@StoreDetailFragment, Bundle(), termsAndConditionsFeatureConfig)
                val storeDetailPresenter = StoreDetailPresenter(view)
                storeDetailPresenter.storeDetailView = view
                presenter = storeDetailPresenter
            }
        }
        return presenter
    }

    /**
     * Carries no data; posting it on RxEventBus makes startSubscriptions toggle the favourite
     * status.
     */
    class FavoriteHeartClickedEvent : Serializable {
        companion object {
            private const val serialVersionUID = 5595785121794630287L
        }
    }

    companion object {
        /**
         * Used both as the unset value for couponId and mpl and as the lower bound a store id must
         * exceed.
         */
        const val DEFAULT_INT = 0
    }
}
