/*
 * Fills list rows for single in-store offer models itself and hands every other row type to
 * MultiListAdapter. setItems loads the credit card list before rows are bound, and getView passes
 * that list to the send-to-friend button of default offers. Rows reuse their StoreOfferViewHolder
 * through the view tag, so texts, colors and listeners are set again on each bind. The offer type
 * then decides the row's shape: type 1 shows a code button in place of the store actions and
 * expiration, and type 0 shows the store actions and expiration.
 */
package com.jalvator.feature.personalizedPushCampaign.inStore

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.media3.common.b
import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.adapter.MultiListAdapter
import com.jalvator.adapter.holder.StoreOfferViewHolder
import com.jalvator.cache.StoreModelManager
import com.jalvator.feature.vertical.inStore.config.InStoreNativeFeatureConfig
import com.jalvator.feature.vertical.wallet.oldNative.model.CreditCardsModelManager
import com.jalvator.util.ImageHelper
import com.jalvator.util.QRHelper
import com.jalvator.util.SharedPreferencesHelper
import com.jalvator.util.StringHelper
import com.jalvator.util.TextViewHelper
import java.util.ArrayList

/**
 * The adapter for the Personalized Push Campaign for inStore List view
 */
class PersonalizedPushInStoreCampaignAdapter : MultiListAdapter() {
    /**
     * Refreshed on each setItems call; it stays null until the first call.
     */
    private var creditCards: ArrayList<Any>? = null

    public override fun setItems(list: List<Any>) {
        // Loaded before the items are handed on, so rows bound for the new list see the current
        // cards.
        creditCards = CreditCardsModelManager.getCreditCards()
        super.setItems(list)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val viewType = getItemViewType(position)

        // View type of MultiListInStorePersonalizedPushCampaignSingleModel
        if (viewType == 7) {
            val holder: StoreOfferViewHolder
            val inStoreOfferModel =
                getItem(position) as MultiListInStorePersonalizedPushCampaignSingleModel
            val inStoreOffer = inStoreOfferModel.inStoreOffer
            // The store model found by the offer's id and name drives the logo, the cash back
            // color, the tags and the logo click target.
            val storeModel = StoreModelManager.getStoreModel(
                inStoreOffer.storeId,
                inStoreOffer.storeName
            )

            // A new row is inflated and its holder is stored in the tag. A recycled row reuses
            // that holder, which assumes convertView came from this same view type.
            if (convertView == null) {
                view = b.e(parent, R.layout.item_in_store_personalized_push_campaign, parent, false)
                holder = StoreOfferViewHolder(view)
                view.tag = holder
            } else {
                holder = convertView.tag as StoreOfferViewHolder
                view = convertView
            }

            val showActions = showActions

            // Show or hide store action buttons
            val sendToFriendButton = holder.sendToFriendButton
            val storeDetailButton = holder.storeDetailButton
            // Set here from showActions, but offer types 1 and 0 override these buttons below, so
            // for those types the offer type wins.
            if (showActions) {
                storeDetailButton.visibility = View.VISIBLE
                sendToFriendButton.visibility = View.VISIBLE
            } else {
                storeDetailButton.visibility = View.GONE
                sendToFriendButton.visibility = View.GONE
            }

            ImageHelper.loadStoreLogo(
                imageView = holder.storeLogoImageView,
                storeModel = storeModel,
                maxWidth = R.dimen.campaign_store_logo_width,
                maxHeight = R.dimen.campaign_store_logo_height
            )

            // Cash back
            val isActiveCashBack = storeModel.isCashBackActive()
            val cashBackText = inStoreOffer.cashBackText
            val cashBackTextView = holder.cashBackTextView
            cashBackTextView.text = cashBackText
            // Active cash back uses the configured color; otherwise the text is set to light gray.
            if (isActiveCashBack) {
                val cashBackTextColor = InStoreNativeFeatureConfig.getCashBackTextColor()
                cashBackTextView.setTextColor(cashBackTextColor)
            } else {
                TextViewHelper.setTextColor(
                    ContextCompat.getColor(
                        JalvatorApp.appContext,
                        R.color.eba_gray_light
                    ), cashBackTextView
                )
            }

            // Store tags
            val storeTagsText = holder.storeTagsTextView
            // Example: with showActions true and an empty store tag, the tag view is GONE; a
            // non-empty tag makes it VISIBLE; with showActions false it is always hidden.
            if (showActions && storeModel.shouldShowStoreTag()) {
                val storeTag = storeModel.getStoreTag()
                storeTagsText.text = storeTag
                storeTagsText.visibility =
                    if (TextUtils.isEmpty(storeTag)) View.GONE else View.VISIBLE
            } else {
                storeTagsText.visibility = View.GONE
            }

            // Store interactions
            val storeImageView = holder.storeImageView
            // Logo taps go to a StoreModelClickListener built from the store model, while the
            // detail button below gets one built from the offer.
            val storeSelectClickListener = StoreModelClickListener(storeModel)
            storeImageView.setOnClickListener(storeSelectClickListener)

            // Subtitle
            val subtitle = inStoreOffer.getSubtitle()
            val subtitleTextView = holder.subtitleTextView
            subtitleTextView.text = subtitle

            // Expiration text
            val expirationText = inStoreOffer.getExpirationText()
            val expirationTextView = holder.expirationTextView
            expirationTextView.text = expirationText

            // QR code
            val inStoreOfferType = inStoreOffer.offerType
            val shopNowBestBuyButton = holder.shopNowBestBuyButton
            // Offer types other than 0 and 1 match neither branch, so their buttons and expiration
            // visibility keep the state already on the row.
            when (inStoreOfferType) {
                1 -> {
                    // Hide all logic related to Store Action Buttons
                    storeDetailButton.visibility = View.GONE
                    sendToFriendButton.visibility = View.GONE

                    // The button colors and background are set on every bind, because the row may
                    // be a recycled one.
                    expirationTextView.visibility = View.GONE
                    shopNowBestBuyButton.visibility = View.VISIBLE

                    val context = parent.context
                    TextViewHelper.setTextColorResource(
                        context,
                        shopNowBestBuyButton,
                        R.color.selector_button_solid_text_violet
                    )

                    shopNowBestBuyButton.setBackgroundResource(R.drawable.selector_button_white_violet)

                    // Check if the user qr Code is available or not.
                    val preferences = SharedPreferencesHelper.getAppPreferences()
                    // The stored code and expiry time choose the button label: a code that
                    // QRHelper.isQrCodeValid accepts shows view_code, otherwise redeem_code. A
                    // missing code reads as null and a missing time reads as 0.
                    val qrCode = preferences.getString("KEY_BESTBUY_QR_CODE", null)
                    val expirationTime =
                        preferences.getLong("KEY_BESTBUY_QR_EXPIRATION_TIME_MS", 0)

                    shopNowBestBuyButton.text = if (QRHelper.isQrCodeValid(expirationTime, qrCode)) {
                        StringHelper.formatString(R.string.view_code)
                    } else {
                        StringHelper.formatString(R.string.redeem_code)
                    }

                    val clickListener = InStoreOfferClickListener(
                        inStoreOffer,
                        storeModel
                    )

                    shopNowBestBuyButton.setOnClickListener(clickListener)
                }
                0 -> { // Default offer type
                    // Sets the expiration text again, removes compound drawables on all four sides
                    // and makes the view visible, since type 1 rows hide it.
                    expirationTextView.text = inStoreOffer.getExpirationText()
                    expirationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    expirationTextView.visibility = View.VISIBLE

                    // Show store details button
                    storeDetailButton.visibility = View.VISIBLE
                    storeDetailButton.setOnClickListener(StoreModelClickListener(inStoreOffer))

                    // Show send to friend button
                    sendToFriendButton.visibility = View.VISIBLE

                    // Hide the other BestBuy button
                    shopNowBestBuyButton.visibility = View.GONE

                    parent.context
                    // Binds the offer with the credit cards cached in setItems, which are still
                    // null if setItems has not run yet.
                    holder.sendToFriendButton.bindInStoreOffer(
                        inStoreOffer,
                        23091L,
                        creditCards,
                        R.string.tracking_event_source_value_ppc
                    )
                }
            }
        } else {
            // Every other view type is built by MultiListAdapter.
            view = super.getView(position, convertView, parent)
        }

        return view
    }
}
