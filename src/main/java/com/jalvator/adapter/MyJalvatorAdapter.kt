/*
 * Binds a sectioned list in which each row is an ItemObject and each section header is a title
 * string. bindItemViewHolder decides, row by row, whether to show the title, subtitle, amount,
 * badge and divider. When the row's title equals the promo widget marker, it also fills the promo
 * card from the row's promoResponse. Promo card taps go through PromoClickListener and row taps
 * through ItemClickAction. The companion's showPromoCopiedAndLaunch posts a snackbar event and
 * then a fragment launch event on RxEventBus. getSectionFromItem throws whenever it is called.
 */
package com.jalvator.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.jalvator.R
import com.jalvator.adapter.holder.MyJalvatorItemViewHolder
import com.jalvator.adapter.holder.MyJalvatorSectionViewHolder
import com.jalvator.analytics.feed.TrackingData
import com.jalvator.cache.StoreModelManager
import com.jalvator.event.LaunchFragmentEvent
import com.jalvator.event.ShowSnackbarEvent
import com.jalvator.feature.image.BaseUrlFeatureConfig
import com.jalvator.feature.legacyDesign.LegacyColorsConfig
import com.jalvator.feature.myAccount.paymentSettings.PaymentSettingsFeatureConfig
import com.jalvator.api.responses.MyAccountPromoResponse
import com.jalvator.feature.purchase.browser.rewardsBrowserModuleSupport.BrowserFactory
import com.jalvator.util.ImageHelper
import com.jalvator.util.Snack
import com.jalvator.util.StringHelper
import com.jalvator.util.currency.CurrencyFeatureConfig
import com.jalvator.util.extensions.setSafeClickListener
import com.google.android.material.snackbar.Snackbar
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.utils.RxEventBus
import com.valvilio.rewards.uikit.RrukLabelView
import com.twotoasters.sectioncursoradapter.adapter.SectionArrayAdapter
import com.twotoasters.sectioncursoradapter.adapter.viewholder.ViewHolder

/**
 * Both type parameters are Any?, but the bind methods cast items to ItemObject and sections to
 * String, so any other type throws ClassCastException at bind time.
 */
open class MyJalvatorAdapter(
    context: Context,
    itemLayout: Int,
    sectionLayout: Int,
) : SectionArrayAdapter<Any?, Any?>(context, itemLayout, sectionLayout) {
    companion object {
        @JvmField
        val DEFAULT_INDEX: Int = 0

        /**
         * Handle user accepting a promotion. Show a snack bar and then launch the store page
         */
        @JvmStatic
        fun showPromoCopiedAndLaunch(
            storeId: Int,
            mplId: Int,
            text: String?,
        ) {
            // The given text is appended right after the resource string, with no separator added
            // here.
            val copyMessage = StringHelper.getString(R.string.my_account_promo_snackbar_copy_text) + text
            val builder = Snack.Builder(copyMessage)
            builder.setStyle(Snack.Style.CB)
            builder.duration = Snackbar.LENGTH_SHORT
            val snack = builder.build()
            // This is posted before the launch event below.
            RxEventBus.post(ShowSnackbarEvent(snack))

            // storeId is widened to Long for the lookup, and the returned model supplies both the
            // bundle and the store type.
            val storeModel = StoreModelManager.getStoreModel(storeId.toLong())
            val trackingData =
                TrackingData(
                    0,
                    R.string.tracking_event_source_value_my_jalvator,
                    6991269L,
                )

            // The next putString and putLong calls add to the bundle built from the store model,
            // and Bundle replaces any value already stored under the same key.
            val bundle = storeModel.toBundle(trackingData)
            bundle.putString(
                "source_name",
                StringHelper.getString(R.string.tracking_event_source_value_live_nation_promo_widget),
            )
            bundle.putString(
                "source",
                StringHelper.getString(R.string.tracking_event_source_screen_name_value_my_account_promo_widget),
            )

            // mplId is stored as a Long, so anyone reading "mpl" must use getLong.
            bundle.putLong("mpl", mplId.toLong())

            // The browser class depends on the store's type and travels with the bundle in the
            // launch event.
            val browserClass = BrowserFactory.getBrowserClass(storeModel.type)
            RxEventBus.post(
                LaunchFragmentEvent(
                    R.string.tracking_event_source_value_my_jalvator,
                    bundle,
                    browserClass,
                ),
            )
        }
    }

    override fun bindItemViewHolder(
        section: Int,
        itemIndex: Int,
        vh: ViewHolder,
        parent: ViewGroup,
        item: Any?,
    ) {
        // A null item is allowed, and every branch below falls back to hiding its view; a
        // non-ItemObject item throws ClassCastException.
        val itemObj = item as ItemObject?
        val itemViewHolder = vh as MyJalvatorItemViewHolder
        // show or hide item's title
        if (itemObj != null && !TextUtils.isEmpty(itemObj.title)) {
            itemViewHolder.titleView.visibility = View.VISIBLE
            val title = itemObj.title
            // A promo widget row must carry a promoResponse, because the !! on it throws
            // NullPointerException otherwise.
            val isPromoWidget = "My Account Promo Widget" == title
            itemViewHolder.titleView.text =
                if (isPromoWidget) {
                    itemObj.promoResponse!!.attrs.header
                } else {
                    title
                }
        } else {
            // Both branches set visibility, so a recycled view never keeps the previous row's
            // title state.
            itemViewHolder.titleView.visibility = View.GONE
        }
        // show or hide item's subtitle
        if (itemObj != null && !TextUtils.isEmpty(
                itemObj.subtitle,
            )
        ) {
            itemViewHolder.subtitleView.visibility = View.VISIBLE
            val subtitle = itemObj.subtitle
            itemViewHolder.subtitleView.text = subtitle
        } else {
            itemViewHolder.subtitleView.visibility = View.GONE
        }
        // add amount if present
        val amount = itemObj?.amount
        // The amount shows only when it is non-null and not negative: 0f is formatted and shown,
        // while -1f hides the value view.
        if (itemObj != null && amount != null &&
            amount >= 0
        ) {
            itemViewHolder.valueView.visibility = View.VISIBLE
            // The Float is widened to Double and formatted with the row's own currencyCode.
            val formattedAmount = CurrencyFeatureConfig.formatCurrency(itemObj.currencyCode, itemObj.amount!!.toDouble())
            itemViewHolder.valueView.text = formattedAmount
            LegacyColorsConfig.applyTextColor(itemViewHolder.valueView)
        } else {
            itemViewHolder.valueView.visibility = View.GONE
        }

        // always hide the Promo Widget View on view recycling
        itemViewHolder.promoCardView.visibility = View.GONE
        // This check runs after the amount logic, so a promo row ends with valueView hidden even
        // when it has an amount.
        if (itemObj != null &&
            "My Account Promo Widget"
                == itemObj.title
        ) {
            itemViewHolder.promoCardView.visibility = View.VISIBLE
            val response = itemObj.promoResponse
            val attrs = response!!.attrs
            // promo background
            val promoView =
                itemViewHolder.promoCardView.findViewById<View>(
                    R.id.promoCardBackgroundView,
                )!!
            // The hex code is stored without '#', so "FF0000" becomes "#FF0000"; Color.parseColor
            // throws IllegalArgumentException on a malformed code.
            promoView.setBackgroundColor(Color.parseColor("#${attrs.backgroundColorHexCode}"))
            // promo image
            val promoImageView: ImageView =
                itemViewHolder.promoCardView.findViewById(R.id.promoImageView)!!
            // The base URL and the formatted path are joined with no separator added here.
            val formattedImageUrl: String =
                BaseUrlFeatureConfig.getFeatureBaseUrl(
                    FeatureConfig.BaseUrlTag.NEW_FEATURE_BASE_URL,
                ) + StringHelper.formatImagePath(attrs.imageUrl)
            ImageHelper.loadImage(
                promoImageView,
                formattedImageUrl,
                false,
                12,
            )
            // promo details
            val promoTitleLabelView =
                itemViewHolder.promoCardView.findViewById<RrukLabelView>(
                    R.id.promoTitleLabelView,
                )!!
            promoTitleLabelView.text = attrs.title
            val promoDescriptionLabelView =
                itemViewHolder.promoCardView.findViewById<RrukLabelView>(
                    R.id.promoDescriptionLabelView,
                )!!
            promoDescriptionLabelView.text = attrs.subTitle

            // promo code
            val promoCodeLabelView =
                itemViewHolder.promoCardView.findViewById<RrukLabelView>(
                    R.id.promoCodeLabelView,
                )!!
            promoCodeLabelView.text = response.promoCode

            // click actions
            val promoGoImageView =
                itemViewHolder.promoCardView.findViewById<ImageView>(
                    R.id.promoGoImageView,
                )!!
            // Both listeners share the same response and attrs and differ only by code: 0 for the
            // go image and 1 for the copy label. A new listener replaces the old one on each bind.
            promoGoImageView.setOnClickListener(
                PromoClickListener(
                    this,
                    response,
                    attrs,
                    0,
                ),
            )
            val promoCopyLabelView =
                itemViewHolder.promoCardView.findViewById<RrukLabelView>(
                    R.id.promoCopyLabelView,
                )!!
            promoCopyLabelView.setOnClickListener(
                PromoClickListener(
                    this,
                    response,
                    attrs,
                    1,
                ),
            )

            // hide amounts
            itemViewHolder.valueView.visibility = View.GONE
            // The color is resolved through the adapter's inflater context.
            itemViewHolder.itemLayout.setBackgroundColor(
                ContextCompat.getColor(inflater.context, R.color.rakuten_white),
            )
        }

        // Divider height is 1dp
        val dividerHeightPx =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1f,
                parent.context.resources.displayMetrics,
            ).toInt()

        // dividerHeightPx is truncated by toInt(): at density 1.5, 1dp gives 1.5 and yields 1px,
        // and at density 3.0 it yields 3px.
        val bottomDivider = itemViewHolder.bottomDivider
        // Within earlier sections the divider shows only under the last row: in a 3-item section,
        // indices 0 and 1 hide it and index 2 shows it. Rows of the last section always show
        // it.
        if (section < sections.size - 1) {
            bottomDivider.visibility =
                if (itemIndex < getSectionSize(section) - 1) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        } else {
            // The last section is the one at index sections.size - 1.
            bottomDivider.visibility = View.VISIBLE
        }

        //region badge:
        val itemCheckBadgeView = itemViewHolder.notifImageView
        // The badge needs all three conditions: a non-null item, the region equal to CARegion, and
        // showBadge set to true.
        if (null != itemObj && PaymentSettingsFeatureConfig.getRegion() == CARegion &&
            itemObj.showBadge
        ) {
            itemCheckBadgeView.visibility = View.VISIBLE
        } else {
            itemCheckBadgeView.visibility = View.GONE
        }
        //endregion

        val dividerParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeightPx)
        dividerParams.setMargins(0, 0, 0, 0)
        // Fresh layout params with MATCH_PARENT width and the computed height are set on every
        // bind, replacing whatever the recycled divider had.
        bottomDivider.layoutParams = dividerParams

        // The listener is rebound on every bind. The index is the row's type code (the entry it
        // stands for, as the presenter reads it), or its place when there is no item.
        setSafeClickListener(
            ItemClickAction(
                index = itemObj?.typeCode ?: itemIndex,
                section = section,
                item = itemObj,
            ),
            view = itemViewHolder.itemLayout,
        )
    }

    /**
     * Only the title is fixed at construction. Every other field is mutable, starts at a default,
     * and must be assigned before the row is bound.
     */
    open class ItemObject(@JvmField val title: String?) {
        /**
         * Because this is a non-null Int that defaults to 0, the itemIndex fallback in the click
         * action applies only when the item itself is null.
         */
        @JvmField
        var typeCode: Int = 0

        @JvmField
        var subtitle: String? = null

        /**
         * Null or negative values hide the value view.
         */
        @JvmField
        var amount: Float? = null

        @JvmField
        var currencyCode: String? = null

        /**
         * Must be set whenever title equals the promo widget marker.
         */
        @JvmField
        var promoResponse: MyAccountPromoResponse? = null

        /**
         * Has an effect only when PaymentSettingsFeatureConfig reports CARegion.
         */
        @JvmField
        var showBadge: Boolean = false
    }

    override fun bindSectionViewHolder(
        section: Int,
        vh: ViewHolder,
        parent: ViewGroup,
        item: Any?,
    ) {
        val sectionViewHolder = vh as MyJalvatorSectionViewHolder
        // A null or empty title, or the promo widget marker, hides the whole section layout, so
        // the promo widget gets no header.
        val title = item as String?
        // show or hide Section title
        val shouldShow =
            !TextUtils.isEmpty(title) && "My Account Promo Widget" != title
        if (shouldShow) {
            sectionViewHolder.sectionTitleView.text = title
            sectionViewHolder.sectionLayout.visibility = View.VISIBLE
        } else {
            sectionViewHolder.sectionLayout.visibility = View.GONE
        }
    }

    override fun createItemViewHolder(
        index: Int,
        view: View,
        item: Any?,
    ): ViewHolder {
        // The index and item are ignored, so every row gets the same holder type.
        return MyJalvatorItemViewHolder(view)
    }

    override fun createSectionViewHolder(
        view: View,
        item: Any?,
    ): ViewHolder {
        return MyJalvatorSectionViewHolder(view)
    }

    /**
     * Always throws IllegalStateException, so no caller can derive sections from items.
     */
    override fun getSectionFromItem(item: Any?): Any {
        // This method shouldn't happen in this case, since we are setting a map
        throw IllegalStateException("As we set a map, getSectionsFromItem should not be call")
    }
}
