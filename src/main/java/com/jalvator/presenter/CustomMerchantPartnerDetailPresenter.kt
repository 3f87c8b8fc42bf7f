/*
 * Specializes the store detail presenter for stores whose rewards come as tiers. After the base
 * refresh, it turns the store's tiers into TierCoupon rows in a subheader RecyclerView, sets a
 * per-store description and binds the shop button; view writes are skipped when the view is not
 * attached. Launching builds the event from the store itself together with tracking data. Pausing
 * cancels the model's service tasks, and a third event subscription is added on top of the base
 * ones.
 */
package com.jalvator.presenter

import android.view.View
import android.view.ViewGroup

import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.adapter.TierCouponAdapter
import com.jalvator.analytics.feed.TrackingData
import com.jalvator.cache.MerchantSettingsManager
import com.jalvator.data.TierCoupon
import com.jalvator.mapper.TierCouponMapper
import com.jalvator.model.CustomMerchantPartnerDetailModel
import com.jalvator.util.ArrayHelper
import com.jalvator.util.CashBackFormatter
import com.jalvator.util.StringHelper
import com.jalvator.view.CustomMerchantPartnerDetailView
import com.jalvator.widget.ShopButtonView
import com.jalvator.api.model.Tier
import com.valvilio.corebase.utils.RxEventBus
import com.jalvator.util.comparator.TierRewardsComparator

import java.util.Collections

import listener.ViewClickListener

/**
 * partnerModel and partnerView are the same objects passed to the base, so partnerModel and
 * detailModel refer to one model.
 */
open class CustomMerchantPartnerDetailPresenter (
    val partnerModel: CustomMerchantPartnerDetailModel,
    val partnerView: CustomMerchantPartnerDetailView
) : BaseStoreDetailsPresenter(partnerModel, partnerView) {

    final override fun launchStoreDetailFragment() {
        // Nothing happens without a host activity. When the store is null no event is posted, but
        // the model's offer fields are still cleared.
        partnerView.hostActivity()?.let { activity ->
            val event = partnerModel.store?.createLaunchEvent(
                activity,
                TrackingData(
                    partnerModel.getTrackingSource(),
                    R.string.tracking_event_source_value_store_details,
                    partnerModel.getTrackingExtras()
                )
            )
            event?.args?.apply {
                // The model's store extras are written into the event's own arguments before it is
                // posted.
                partnerModel.putStoreExtras(this)
                putAll(this)
            }
            detailModel?.apply {
                mplId = 0L
                couponId = 0L
                couponCode = null
                couponDescription = null
                productUrl = null
                storeUrl = null
                hasExclusiveOffer = false
                sourceName = null
            }
            if (event != null) RxEventBus.post(event)
        }
    }

    final override fun refreshStoreDetails() {
        // The base refresh runs first, so fetches and model binding happen before the tier list is
        // built.
        super.refreshStoreDetails()
        val coupons = ObservableArrayList<TierCoupon>()
        val tiers = partnerModel.store?.tiers
        // Tier coupons are built only for trackable stores that have tiers; Collections.sort
        // reorders the store's own tier list in place with TierRewardsComparator.
        if (!ArrayHelper.isEmpty(tiers) && partnerModel.isStoreTrackable()) {
            Collections.sort(tiers, TierRewardsComparator())
            val cashBackTiers = ArrayList<Tier>()
            if (tiers != null) {
                for (tier in tiers) {
                    if (tier.hasCashBack()) cashBackTiers.add(tier)
                }
            }
            // The cash-back filter only decides whether any coupons are built; the loop below
            // walks every store tier in sorted order.
            if (cashBackTiers.isNotEmpty()) {
                val mapper = TierCouponMapper(JalvatorApp.getInstance().resources)
                val store = partnerModel.store
                val tierCoupons = ArrayList<TierCoupon>()
                if (store != null) {
                    val storeTiers = store.tiers
                    if (storeTiers != null) {
                        for (tier in storeTiers) {
                            val style = CashBackFormatter.CashBackFormatterStyle.STANDARD
                            // Each tier's totalReward is formatted once in the standard style,
                            // with the flag set to false, and the same text is used by every
                            // branch.
                            val cashBack = CashBackFormatter.formatCashBack(style, tier.totalReward, false).toString()
                            val resources = mapper.resources
                            when {
                                // Categories are compared ignoring case; a tier matching none of
                                // the four values adds no coupon. For example, a tier with
                                // category NEW takes this branch.
                                tier.externalCategoryId.equals("new", ignoreCase = true) -> {
                                    // When the store has merchant settings the mapper builds the
                                    // coupon; its last argument is false for the new-customer
                                    // categories and true for the existing ones.
                                    if (MerchantSettingsManager.hasMerchantSettings(store.id)) {
                                        tierCoupons.add(mapper.buildCoupon(cashBack, store, false))
                                    } else {
                                        val title = resources.getString(R.string.ride_sharing_detail_new_rider)
                                        val cashBackText = resources.getString(
                                            R.string.custom_merchant_partner_detail_cash_bonus,
                                            cashBack
                                        )
                                        val description = resources.getString(
                                            R.string.ride_sharing_detail_first_ride_description,
                                            cashBack,
                                            store.name
                                        )
                                        // A null terms value becomes an empty string in the
                                        // coupon.
                                        tierCoupons.add(TierCoupon(title, cashBackText, description, store.terms ?: "", store))
                                    }
                                }
                                tier.externalCategoryId.equals("new_user", ignoreCase = true) -> {
                                    tierCoupons.add(mapper.buildCoupon(cashBack, store, false))
                                }
                                tier.externalCategoryId.equals("existing", ignoreCase = true) -> {
                                    if (MerchantSettingsManager.hasMerchantSettings(store.id)) {
                                        tierCoupons.add(mapper.buildCoupon(cashBack, store, true))
                                    } else {
                                        val title = resources.getString(R.string.ride_sharing_detail_existing_rider)
                                        // This fallback uses getCashBackString for the headline,
                                        // while the new-customer fallback wraps the formatted
                                        // value in the cash-bonus string.
                                        val cashBackText = CashBackFormatter.getCashBackString(style, tier.totalReward)
                                        val description = resources.getString(
                                            R.string.ride_sharing_detail_every_ride_description,
                                            cashBack,
                                            store.name,
                                            StringHelper.getCashBackLabel()
                                        )
                                        tierCoupons.add(TierCoupon(title, cashBackText, description, store.terms ?: "", store))
                                    }
                                }
                                tier.externalCategoryId.equals("existing_user", ignoreCase = true) -> {
                                    tierCoupons.add(mapper.buildCoupon(cashBack, store, true))
                                }
                            }
                        }
                    }
                }
                coupons.addAll(tierCoupons)
            }
        }

        partnerView.run {
            if (isAttached) {
                // A missing subheader is skipped. Otherwise it is shown with a fresh adapter when
                // there are coupons and hidden when there are none.
                subheaderView?.findViewById<ViewGroup>(R.id.couponListSubheader)?.let { couponListSubheader ->
                    if (coupons.isNotEmpty()) {
                        couponListSubheader.visibility = View.VISIBLE
                        val recyclerView = couponListSubheader.findViewById<RecyclerView>(R.id.couponRecyclerView)!!
                        recyclerView.layoutManager = LinearLayoutManager(hostFragment()?.context)
                        // Checking the decoration count stops repeated refreshes from stacking
                        // divider decorations on the same RecyclerView.
                        if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(
                            DividerItemDecoration(hostFragment()?.context, DividerItemDecoration.VERTICAL)
                        )
                        recyclerView.adapter = TierCouponAdapter(coupons)
                    } else couponListSubheader.visibility = View.GONE
                }
            }
        }

        // partner stores that show their own description text
        val description = when (partnerModel.storeId) {
            // Three store ids get their own description resource. Any other id gets an empty
            // string, which hides the text view below.
            13692L -> StringHelper.getString(R.string.lyft_detail_description)
            16269L -> StringHelper.getString(R.string.uber_detail_description)
            16815L -> StringHelper.getString(R.string.grubhub_detail_description)
            else -> ""
        }

        partnerView.run {
            if (isAttached) {
                if (description.isEmpty()) {
                    descriptionTextView?.visibility = View.GONE
                } else {
                    descriptionTextView?.text = description
                    descriptionTextView?.visibility = View.VISIBLE
                }
            }
        }

        // Also called from onViewReady, so the button is bound whether the refresh or the
        // view-ready step comes last.
        bindShopButton()
    }

    fun bindShopButton() {
        val store = partnerModel.store
        partnerView.run {
            if (isAttached) {
                // The safe cast leaves the button unbound when the view is missing or is not a
                // ShopButtonView.
                val shopButton = subheaderView?.findViewById<View>(R.id.customMerchantPartnerDetailsButton) as? ShopButtonView
                shopButton?.setStore(store)
                // Each call sets the store and a new ViewClickListener again, built from the view
                // and 21, so repeated calls end in the same state.
                shopButton?.setOnClickListener(ViewClickListener(partnerView, 21))
            }
        }
    }

    //==============================================================================================
    //Events
    //==============================================================================================

    final override fun subscribeEvents() {
        super.subscribeEvents()
        // Adds a PresenterEventAction built with this presenter and 2, alongside the subscriptions
        // made by the base presenters.
        RxEventBus.toObservable().subscribe(PresenterEventAction(this, 2)).apply {
            subscriptions.add(this)
        }
    }

    //==============================================================================================
    //Lifecycle
    //==============================================================================================

    final override fun onViewReady() {
        super.onViewReady()
        // The view's widgets exist by this point, so the shop button can be looked up and bound.
        bindShopButton()
    }

    final override fun onPause() {
        // Cancels in the same way as cancelTasks: only when a model exists and its store is not
        // missing.
        detailModel?.apply {
            if (!isStoreMissing()) cancelServiceTasks()
        }
    }
}
