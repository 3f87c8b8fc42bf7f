/*
 * Renders the mart dashboard as a RecyclerView of mixed rows, one row kind per item class. Each
 * item's getItemLayoutResId value serves as its view type, and onCreateViewHolder matches that
 * value against MartItemType ordinals to inflate a layout and build a holder. onBindViewHolder
 * then calls a bind method only when both the holder and the item have the matching types. Row
 * clicks are not handled here; they are posted on RxEventBus as events carrying a store model.
 * Hot-deal rows are coloured by rank, which is the adapter position minus an offset built from the
 * leading and trailing counts the caller sets.
 */
package com.jalvator.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.fragment.app.FragmentManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvator.adapter.holder.MartFeaturedStoreHolder
import com.jalvator.adapter.holder.MartHotDealHolder
import com.jalvator.adapter.holder.MartMonthFeaturedHolder
import com.jalvator.adapter.holder.MartPagerHorizontalProductListViewHolder
import com.jalvator.adapter.holder.MartSectionTitleHolder
import com.jalvator.adapter.holder.MartWeeklyPopularProductHolder
import com.jalvator.adapter.item.MartFeaturedStoreItem
import com.jalvator.adapter.item.MartHotDealItem
import com.jalvator.adapter.item.MartMonthFeaturedItem
import com.jalvator.adapter.item.MartPagerHorizontalProductListItem
import com.jalvator.adapter.item.MartSectionTitleItem
import com.jalvator.adapter.item.MartWeeklyPopularItem
import com.jalvator.api.TenantManager
import com.jalvator.usc.R
import com.jalvator.util.ImageHelper
import com.jalvator.util.RxEventBus
import com.jalvator.widget.MartMarginItemDecoration
import com.twotoasters.servos.util.Truss

class MartAdapter(items: List<MultipleItemTypeRecyclerViewAdapterItem>,
                  private val fragmentManager: FragmentManager,
                  private val context: Context) : MultipleItemTypeRecyclerViewAdapter(items) {

    /**
     * Rows before the hot deals, used by getPositionOffset; zero until the caller sets it.
     */
    private var leadingItemCount:Int = 0

    /**
     * When positive, this count plus one extra row is added to the hot-deal offset; zero adds
     * nothing.
     */
    private var trailingItemCount:Int = 0

    /**
     * Read only at bind time, so hot-deal rows already on screen keep their border colours until
     * they are rebound.
     */
    fun setLeadingItemCount(count: Int) {
        leadingItemCount = count
    }

    fun setTrailingItemCount(count: Int) {
        trailingItemCount = count
    }

    /**
     * Returns the value the item reports; only when there is no item at the position does it fall
     * back to the base class.
     */
    override fun getItemViewType(position: Int): Int {
        val item: MultipleItemTypeRecyclerViewAdapterItem? = getItem(position)

        return item?.getItemLayoutResId() ?: super.getItemViewType(position)
    }

    /**
     * If there is no item, or the holder and item types do not match, no branch runs and a
     * recycled holder keeps its old content.
     */
    override fun onBindViewHolder(viewHolder: JalvatorRecyclerViewAdapter.JalvatorRecyclerViewHolder, position: Int) {
        val item: MultipleItemTypeRecyclerViewAdapterItem? = getItem(position)
        when {
            viewHolder is MartPagerHorizontalProductListViewHolder
                    && item is MartPagerHorizontalProductListItem
            -> bindPagerHorizontalProductList(viewHolder, item)

            viewHolder is MartMonthFeaturedHolder
                    && item is MartMonthFeaturedItem
            -> bindMonthFeatured(viewHolder, item)

            viewHolder is MartHotDealHolder
                    && item is MartHotDealItem
            -> bindHotDeal(viewHolder, item, position - getPositionOffset())

            viewHolder is MartFeaturedStoreHolder
                    && item is MartFeaturedStoreItem
            -> bindFeaturedStore(viewHolder, item)

            viewHolder is MartWeeklyPopularProductHolder
                    && item is MartWeeklyPopularItem
            -> bindWeeklyPopular(viewHolder, item)

            viewHolder is MartSectionTitleHolder
                    && item is MartSectionTitleItem
            -> bindSectionTitle(viewHolder, item)
        }
    }

    /**
     * Any view type that is not one of these six ordinals throws, so every item must report a
     * value from this set.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JalvatorRecyclerViewAdapter.JalvatorRecyclerViewHolder {
        val view: View
        val viewHolder: JalvatorRecyclerViewAdapter.JalvatorRecyclerViewHolder
        when (viewType) {
            MartItemType.MART_PAGER_HORIZONTAL_PRODUCT_LIST.ordinal -> {
                view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.row_mart_pager_horizontal_item_list, parent, false)
                viewHolder = MartPagerHorizontalProductListViewHolder(view)
            }
            MartItemType.MART_MONTH_FEATURED.ordinal -> {
                view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.row_mart_month_featured, parent, false)
                viewHolder = MartMonthFeaturedHolder(view)
            }
            MartItemType.MART_SECTION_TITLE.ordinal -> {
                view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.row_mart_section_title, parent, false)
                viewHolder = MartSectionTitleHolder(view)
            }
            MartItemType.MART_HOT_DEALS.ordinal -> {
                view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.row_mart_hot_deal, parent, false)
                viewHolder = MartHotDealHolder(view)
            }
            MartItemType.MART_FEATURED_STORES.ordinal -> {
                view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.row_mart_featured_stores, parent, false)
                viewHolder = MartFeaturedStoreHolder(view)
            }
            MartItemType.MART_WEEKLY_POPULAR.ordinal -> {
                view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.row_mart_weekly_popular, parent, false)
                viewHolder = MartWeeklyPopularProductHolder(view)
            }
            else -> throw IllegalArgumentException("Not supported item type.")
        }
        return viewHolder
    }

    private fun bindPagerHorizontalProductList(
            holder: MartPagerHorizontalProductListViewHolder,
            item: MartPagerHorizontalProductListItem) {
        val horizontalProductListPagerAdapter:MartHorizontalProductListPagerAdapter
        // A new pager adapter is built on every bind, so the pager always shows the item's current
        // stores and products.
        horizontalProductListPagerAdapter =
                MartHorizontalProductListPagerAdapter(
                        context,
                        item.storeModels,
                        item.productSpareArray
                )
        holder.horizontalPager.setAdapter(horizontalProductListPagerAdapter)
        // Sets the limit so every page stays alive: 4 pages give 3, and an empty adapter gives 0
        // instead of -1.
        holder.horizontalPager.setOffscreenPageLimit(
                Math.max(horizontalProductListPagerAdapter.count - 1, 0)
        )
        // The strip is attached after the adapter is set, so it reads the pages that are now
        // present.
        holder.tabsStrip.setViewPager(holder.horizontalPager)
    }

    private fun bindMonthFeatured(holder: MartMonthFeaturedHolder, item: MartMonthFeaturedItem) {
        // A null or blank title hides the title view; otherwise the view is shown again, since a
        // recycled holder may have hidden it.
        if (item.headerTitle.isNullOrBlank()) {
            holder.monthFeatureTitleTextView.visibility = View.GONE
        } else {
            holder.monthFeatureTitleTextView.visibility = View.VISIBLE
            holder.monthFeatureTitleTextView.text = item.headerTitle
        }

        holder.itemView.setBackgroundColor(item.sectionBgColor)

        // The footer text goes to ImageHelper.loadImage for the image view, and a blank value
        // hides that view.
        if (item.footerText.isNullOrBlank()) {
            holder.monthFeatureTitleImageView.visibility = View.GONE
        } else {
            holder.monthFeatureTitleImageView.visibility = View.VISIBLE
            ImageHelper.loadImage(holder.monthFeatureTitleImageView, item.footerText, null)
            holder.monthFeatureTitleImageView.setOnClickListener {
                // The banner reports the store of the first product, so it expects a non-empty
                // product list.
                val storeModel = item.products[0].getStoreModel()
                RxEventBus.post(MartFeaturedBannerClickedEvent(storeModel))
            }
        }

        holder.monthFeatureCarousel.setLayoutManager(
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        )
        // The margin decoration is added only once per carousel, so repeated binds don't stack
        // margins; its product count comes from the first bind.
        if (holder.monthFeatureCarousel.getItemDecorationCount() === 0) {
            val martMarginItemDecoration =
                MartMarginItemDecoration(
                    context.getResources().getDimension(R.dimen.mart_dashboard_item_horizontal_margin).toInt(),
                    item.products.size,
                    false,
                    false
                )
            holder.monthFeatureCarousel.addItemDecoration(martMarginItemDecoration)
        }
        val productListAdapter =
            MartMonthFeaturedProductListAdapter(item.products)
        holder.monthFeatureCarousel.setAdapter(productListAdapter)
        // Makes the offsets be measured again for the newly set adapter.
        holder.monthFeatureCarousel.invalidateItemDecorations()
    }

    /**
     * Here position is the hot-deal rank, not the adapter position.
     */
    private fun bindHotDeal(holder: MartHotDealHolder, item: MartHotDealItem, position:Int) {
        val coupon = item.couponModel
        ImageHelper.loadStoreLogo(holder.storeLogoImageView, coupon.storeModel)
        holder.cashBackTextView.text = coupon.storeModel.getCashBackText()
        holder.descriptionTextView.text = coupon.description
        holder.expirationTextView.text = coupon.getExpirationText()
        // Set border color
        val borderDrawable = GradientDrawable()
        // A fresh white drawable on each bind, so rows don't share a mutable background.
        borderDrawable.setColor(ContextCompat.getColor(context, R.color.rakuten_white))
        // Ranks 0 to 3 get their own 2 px stroke colour; any other rank, including a negative one,
        // gets a white stroke on white fill.
        when (position) {
            0 -> borderDrawable.setStroke(2, ContextCompat.getColor(context, R.color.monthly_deals_top1))
            1 -> borderDrawable.setStroke(2, ContextCompat.getColor(context, R.color.monthly_deals_top2))
            2 -> borderDrawable.setStroke(2, ContextCompat.getColor(context, R.color.monthly_deals_top3))
            3 -> borderDrawable.setStroke(2, ContextCompat.getColor(context, R.color.monthly_deals_top4))
            else -> borderDrawable.setStroke(2, ContextCompat.getColor(context, R.color.rakuten_white))
        }
        holder.itemView.background = borderDrawable
        holder.itemView.setOnClickListener {
            RxEventBus.post(MartHotDealClickedEvent(coupon.storeModel))
        }
    }

    private fun bindFeaturedStore(holder: MartFeaturedStoreHolder, item: MartFeaturedStoreItem) {
        // Set data
        val store = item.storeModel
        ImageHelper.loadLogo(holder.storeLogoImageView, store.getLogoUrl())
        val shouldShowNew = store.isNew()
        // Set cashback text
        val cashBack = Truss().pushSpan(ForegroundColorSpan(TenantManager.getInstance().getSecondaryColor()))
                .append(store.getFormattedCashBack(true, true,
                        shouldShowNew, store.cashBackValue <= 0))
                .popSpan().build()
        // Optional view: if the layout lacks it, the text is skipped and the click listener is
        // still set.
        if (holder.cashBackTextView != null) {
            holder.cashBackTextView.text = cashBack
        }
        // Set on click
        holder.itemView.setOnClickListener {
            RxEventBus.post(MartFeaturedStoreClickedEvent(store))
        }
    }

    private fun bindWeeklyPopular(holder: MartWeeklyPopularProductHolder, item: MartWeeklyPopularItem) {
        val productModel = item.productModel
        ImageHelper.loadImage(holder.productImageView, productModel.getProductImageUrl(), null)
        if (holder.tertiaryTextView != null) {
            holder.tertiaryTextView.text = productModel.getStoreModel().getCashBackText()
        }
        // Set description
        if (holder.primaryTextView != null) {
            // Falls back to the store name when there is no description.
            holder.primaryTextView.text = productModel.getProductDescriptionText()
                    ?: productModel.getStoreModel().getName()
        }
        // Set tags
        if (holder.secondaryTextView != null) {
            holder.secondaryTextView.text = productModel.getTagsText()
        }
        // Set on click
        holder.itemView.setOnClickListener {
            RxEventBus.post(MartWeeklyPopularProductClickedEvent(productModel.getStoreModel()))
        }
    }

    private fun bindSectionTitle(holder: MartSectionTitleHolder, item: MartSectionTitleItem) {
        // The title is a string resource id, not text.
        holder.sectionTitleTextView.setText(item.titleResId)
    }

    // Number of items placed before the hot deals
    private fun getPositionOffset():Int {
        // Result is leading + 2, plus trailing + 1 when trailing is positive; for example, leading
        // 3 and trailing 2 give 3 + 2 + 1 + 2 = 8.
        var offset = leadingItemCount
        offset += 1
        offset += 1
        if (trailingItemCount > 0) {
            offset += 1
            offset += trailingItemCount
        }
        return offset
    }


}
