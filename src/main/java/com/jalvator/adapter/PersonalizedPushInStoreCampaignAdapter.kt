/*
 * Adds one more row kind, view type 7, that renders a personalized in-store offer; all other types
 * are handled by the parent adapter. setItems refreshes the cached credit cards before it passes
 * the list on, so offer link buttons bound afterwards get the current cards. A type 7 row reuses
 * InStoreAdapter's offer holder. It sets button visibility from showPreviousCashBack and colours
 * the cash back by store tier. It then branches on offer type, 0 for a link offer and 1 for a
 * redeem code. Clicks post events on RxEventBus, apart from the info button, which uses
 * BusProvider.
 */
package com.jalvator.adapter

import androidx.core.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.api.TenantManager
import com.jalvator.cache.CreditCardsModelManager
import com.jalvator.cache.StoreModelManager
import com.jalvator.event.InStoreCouponLayoutClickedEvent
import com.jalvator.event.RedeemCodeButtonClickedEvent
import com.jalvator.model.MultiListInStorePersonalizedPushCampaignSingleModel
import com.jalvator.usc.api.model.Card
import com.jalvator.util.ImageHelper
import com.jalvator.util.RxEventBus
import com.jalvator.util.StringHelper
import com.jalvator.util.TenantHelper
import com.jalvator.util.TextViewHelper
import com.twotoasters.servos.util.otto.BusProvider

class PersonalizedPushInStoreCampaignAdapter : MultiListAdapter() {

    /**
     * Filled in setItems and handed to the link button of type 0 offers.
     */
    private var creditCards: List<Card>? = null

    /**
     * Applies to rows bound after the call. It controls the default button visibility and whether
     * the previous cash back line can appear.
     */
    fun setShowPreviousCashBack(showPreviousCashBack: Boolean) {
        this.showPreviousCashBack = showPreviousCashBack
    }

    override fun setItems(list: List<*>) {
        // Loaded before super.setItems so that rows bound as a result of the new list already see
        // these cards.
        creditCards = CreditCardsModelManager.getCards()
        super.setItems(list)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        when (getItemViewType(position)) {
            // View type 7 is the personalized offer row; any other type is drawn by the parent
            // adapter.
            7 -> return populatePersonalizedPushInStoreOfferCampaignView(position, convertView, parent)

            else -> return super.getView(position, convertView, parent)
        }
    }

    private fun populatePersonalizedPushInStoreOfferCampaignView(position: Int, convertView: View?, parent: ViewGroup): View {
        val multiListInStorePersonalizedPushCampaignSingleModel = getItem(position) as MultiListInStorePersonalizedPushCampaignSingleModel
        val storeOfferModel = multiListInStorePersonalizedPushCampaignSingleModel.inStoreOffer
        // The store is looked up from the offer's id and name, and it supplies the logo, the tier
        // and the previous cash back.
        val storeModel = StoreModelManager.getStoreModel(storeOfferModel.storeId, storeOfferModel.storeName)
        val holder: InStoreAdapter.StoreOfferViewHolder
        val view: View

        // A recycled view must carry a StoreOfferViewHolder tag; otherwise a new view is inflated
        // from the model's own layout and tagged.
        if (convertView == null) {
            view = LayoutInflater.from(parent.context).inflate(multiListInStorePersonalizedPushCampaignSingleModel.layoutId, parent, false)
            holder = InStoreAdapter.StoreOfferViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as InStoreAdapter.StoreOfferViewHolder
        }

        // These are only defaults: offer types 0 and 1 set both buttons again below, so this
        // toggle lasts only for other offer types.
        if (showPreviousCashBack) {
            holder.infoButton.visibility = View.VISIBLE
            holder.linkButton.visibility = View.VISIBLE
        } else {
            holder.infoButton.visibility = View.GONE
            holder.linkButton.visibility = View.GONE
        }

        // Load logos
        ImageHelper.loadStoreLogo(holder.logoView, storeModel, R.dimen.logo_default_width, R.dimen.logo_default_height)

        // Check if store is secondary or not
        val isSecondary = storeModel.isSecondaryCashBack()

        // Set cash back amount text
        holder.cashBackTextView.text = storeOfferModel.cashBackText
        // Stores with secondary cash back use the tenant's secondary colour; all others use the
        // primary cash back colour.
        if (isSecondary)
            TenantHelper.setSecondaryTextColor(holder.cashBackTextView)
        else
            TextViewHelper.setTextColor(holder.cashBackTextView, ContextCompat.getColor(JalvatorApp.getInstance(), R.color.cash_back_primary))

        // Populate previous cash back text
        if (showPreviousCashBack && storeModel.hasPreviousCashBack()) {
            val prevCashBackText = storeModel.previousCashBackText
            holder.prevCashBackTextView.text = prevCashBackText
            // An empty text hides the line rather than leaving a blank gap.
            holder.prevCashBackTextView.visibility = if (TextUtils.isEmpty(prevCashBackText)) View.GONE else View.VISIBLE
        } else {
            // Hiding it explicitly stops a recycled view from keeping the line shown for an
            // earlier row.
            holder.prevCashBackTextView.visibility = View.GONE
        }

        // Load listeners for triggering store web page
        holder.container.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                RxEventBus.post(InStoreCouponLayoutClickedEvent(storeModel))
            }
        })

        // Populate subtitle text
        holder.subtitleTextView.text = storeOfferModel.subtitle

        // Populate expiration text
        holder.expirationTextView.text = storeOfferModel.expirationText

        // Populate content specific to offer type
        when (storeOfferModel.offerType) {
            // For a link offer, compound drawables a recycled view may have had are cleared, and
            // expiration, info and link are shown while the action button is hidden.
            0 -> {
                // Always show exp text for non-QR offer
                holder.expirationTextView.text = storeOfferModel.expirationText
                holder.expirationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                holder.expirationTextView.visibility = View.VISIBLE

                // Show and set listener on info button
                holder.infoButton.visibility = View.VISIBLE
                holder.infoButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // This click goes to BusProvider, not RxEventBus, so listeners must
                        // subscribe there.
                        BusProvider.post(InStoreAdapter.InStoreInfoClickedEvent(storeOfferModel))
                    }
                })

                // Show and setup link button
                holder.linkButton.visibility = View.VISIBLE
                holder.actionButton.visibility = View.GONE
                // Binds the link with the cards cached in setItems and the campaign's title
                // resource.
                holder.linkButton.bindOffer(parent.context, storeOfferModel, 23091L, creditCards, multiListInStorePersonalizedPushCampaignSingleModel.campaignTitleResId)
            }

            // For a redeem code offer, the action button replaces the link, and both the
            // expiration text and the info button are hidden.
            1 -> {
                // Show and setup redeem code button
                holder.linkButton.visibility = View.GONE
                holder.actionButton.visibility = View.VISIBLE
                holder.expirationTextView.visibility = View.GONE

                // Set button text and style
                if (storeOfferModel.hasValidQRCode()) {
                    holder.actionButton.setTextColor(ContextCompat.getColor(parent.context, R.color.black))
                    holder.actionButton.setBackgroundResource(TenantManager.getInstance().solidSecondaryButtonDrawable)
                    holder.actionButton.text = StringHelper.getString(R.string.redeem_code_in_store_button_text)
                } else {
                    TextViewHelper.applyTextColor(parent.context, holder.actionButton, R.color.white)
                    holder.actionButton.setBackgroundResource(TenantManager.getInstance().buttonSecondaryBorderDrawableRes)
                    holder.actionButton.text = StringHelper.getString(R.string.redeem_code_online_button_text)
                }

                // Set listener
                holder.actionButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The event carries both the offer and its store.
                        RxEventBus.post(RedeemCodeButtonClickedEvent(storeOfferModel, storeModel))
                    }
                })

                holder.infoButton.visibility = View.GONE
            }
        }

        return view
    }
}
