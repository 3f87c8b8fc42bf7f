package com.jalvator.adapter

import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.adapter.holder.MultiColumnListViewHolder
import com.jalvator.api.TenantManager
import com.jalvator.data.StoreModel
import com.jalvator.util.CashBackFormatter
import com.jalvator.util.ImageHelper
import com.jalvator.util.RxEventBus
import com.twotoasters.servos.util.Truss

/**
 * The adapter used to display a number of top stores.
 */
class TopStoreAdapter : MultiColumnBaseListAdapter(R.layout.top_store_grid_row) {

    //region Public Methods

    override fun initDimensions() {
        horizontalSpacing = JalvatorApp.getInstance().getResources().getDimension(R.dimen.top_store_horizontal_spacing).toInt()
        verticalSpacing = JalvatorApp.getInstance().getResources().getDimension(R.dimen.top_store_horizontal_spacing).toInt()
    }

    override fun createItemView(parent: ViewGroup?, position: Int): View {
        val view: View = LayoutInflater.from(parent?.context).inflate(R.layout.top_store_list_item, parent, false)
        // The holder lives in the tag; bindItemView receives it as a MultiColumnListViewHolder and
        // casts it back to TopStoreViewHolder.
        view.tag = TopStoreViewHolder(view)
        return view
    }

    override fun bindItemView(parent: ViewGroup?, position: Int, holder: MultiColumnListViewHolder?) {
        // Items must be StoreModel instances or the cast throws.
        val storeModel: StoreModel = getItem(position) as StoreModel
        val storeHolder : TopStoreViewHolder = holder as TopStoreViewHolder
        ImageHelper.loadImage(storeHolder.imageView, storeModel.getImageUrl())
        // Skipped when the layout has no cash-back view.
        storeHolder.priceTextView?.let {
            storeHolder.priceTextView.text = buildPriceText(storeModel)
        }
        // Replaced on each bind so a reused cell posts the store it now shows.
        storeHolder.layoutView?.setOnClickListener {
            RxEventBus.post(TopStoreLayoutClickedEvent(storeModel))
        }
    }

    override fun getViewHolderClass(): Class<out MultiColumnListViewHolder> {
        return TopStoreViewHolder::class.java
    }

    /**
     * Each cell takes an equal share of the row width (width 0, weight 1). Inner sides get half
     * the spacing so neighbours sit a full spacing apart and the outer edges get none; e.g.
     * spacing 16 over 3 columns gives left/right margins 0/8, 8/8 and 8/0.
     */
    override fun createLayoutParams(position: Int): LinearLayout.LayoutParams {
        val height = JalvatorApp.getInstance().getResources().getDimension(R.dimen.top_store_grid_row_item_height)
        val layoutParams = LinearLayout.LayoutParams(0, height.toInt(), 1f)
        layoutParams.leftMargin = if (position == 0) 0 else horizontalSpacing / 2
        layoutParams.rightMargin = if (position == columnCount - 1) 0 else horizontalSpacing / 2
        return layoutParams
    }

    /**
     * @param storeModel
     * @return The cash back text for the store model.
     */
    private fun buildPriceText(storeModel: StoreModel): CharSequence {
        // Tiered stores show the tiered cash back text in the secondary color
        var priceText: CharSequence?
        if (storeModel.isViewableTieredStore()) {
            // The last flag passed below is true only when the store reports no tiers.
            val memberTierStatus = storeModel.hasMemberTierStatus()

            // Append the tiered cash-back formatted amount
            priceText = Truss()
                    .pushSpan(ForegroundColorSpan(TenantManager.getInstance().secondaryColor))
                    .append(storeModel.getTieredCashBackText(true, true,
                            memberTierStatus, storeModel.tierCount <= 0))
                    .popSpan()
                    .build()
        }
        // Else append the store model's standard formatted string
        else {
            priceText = storeModel.getCashBackText(CashBackFormatter.CashBackTextType.CURRENT, CashBackFormatter.CashBackFormatterStyle.STANDARD, true)
            // Break the text onto a new line at every space
            if (!TextUtils.isEmpty(priceText)) {
                // For example "5% Cash Back" becomes three lines.
                priceText = priceText!!.replace(" ".toRegex(), "\n")
            }
        }
        // Callers always get non-null text; a null from getCashBackText throws a
        // NullPointerException here, while an empty string is returned as is.
        return priceText!!
    }

    /**
     * The class used to hold onto references to the UI elements in this row.
     */
    class TopStoreViewHolder(view: View) : MultiColumnListViewHolder(view) {

        //region Public Properties
        val layoutView: View? = view.findViewById(R.id.top_store_layout)
        val imageView: ImageView? = view.findViewById(R.id.top_store_image_view)
        val priceTextView: TextView? = view.findViewById(R.id.top_store_cash_back_text_view)
        //endregion

    }

    /**
     * The class used to keep track of information related to clicking on a top store
     * @property storeModel The store model
     * @constructor Creates a new [.TopStoreLayoutClickedEvent]
     */
    class TopStoreLayoutClickedEvent(val storeModel: StoreModel)

    override fun getSpanCount(): Int = 0
    override fun isLabelVisible(): Boolean = false
    override fun getLayoutId(): Int = 0

    //endregion
}
