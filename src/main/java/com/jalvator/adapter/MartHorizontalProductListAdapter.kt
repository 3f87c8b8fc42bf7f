/*
 * Shows products in fixed-size cards sized from the screen width. It reports Int.MAX_VALUE items
 * and maps each position back into the list with a modulo. Each bind fills in the image, cash
 * back, description and price, and a click posts a ProductLayoutClickedEvent with the product's
 * store. The companion sizes are worked out again from app resources on every access.
 */
package com.jalvator.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvator.JalvatorApp
import com.jalvator.adapter.holder.MartProductViewHolder
import com.jalvator.api.model.ProductModel
import com.jalvator.usc.R
import com.jalvator.util.ImageHelper
import com.jalvator.util.RxEventBus

/**
 * Adapter for an endlessly repeating horizontal list of products.
 */
class MartHorizontalProductListAdapter(items: List<ProductModel>) : JalvatorRecyclerViewAdapter(items) {

    companion object {
        /**
         * 40% of the screen width, but never below the minimum dimension; for example, a 1080 px
         * screen gives 432 when the minimum is smaller.
         */
        val itemWidth:Int
            get() {
                val dimensionLimit:Int = JalvatorApp.getInstance().resources.getDimension(R.dimen.mart_small_product_item_min_width).toInt()
                return Math.max((0.4 * JalvatorApp.getInstance().resources.displayMetrics.widthPixels).toInt(), dimensionLimit)
            }

        val itemHeight:Int
            get() {
                // Keeps a 145:191 ratio; a width of 432 gives 432 / 145 * 191 = 569.
                return (itemWidth / 145.0f * 191.0f).toInt()
            }
    }

    override fun onBindViewHolder(viewHolder: JalvatorRecyclerViewAdapter.JalvatorRecyclerViewHolder, position: Int) {
        // Casts without checking, so a different holder or item type throws ClassCastException.
        val martViewHolder = viewHolder as MartProductViewHolder
        val productModel = getItem<Any?>(position) as ProductModel
        ImageHelper.loadImage(martViewHolder.productImageView, productModel.getProductImageUrl(), null)
        // Set cash back text
        val tagText = productModel.getMartCashBackText()
        if (martViewHolder.quaternaryTextView != null) {
            martViewHolder.quaternaryTextView.text = tagText
        }
        // Set description
        if (martViewHolder.secondaryTextView != null) {
            martViewHolder.secondaryTextView.text = productModel.getProductDescriptionText()
                    ?: productModel.getStoreModel().getName()
        }
        // Set price
        if (martViewHolder.tertiaryTextView != null) {
            martViewHolder.tertiaryTextView.text = productModel.getMartProductPriceText()
        }
        // Set on click
        martViewHolder.itemView.setOnClickListener {
            RxEventBus.post(ProductLayoutClickedEvent(productModel.getStoreModel()))
        }
    }

    protected override fun getItemLayoutId(): Int {
        return R.layout.row_mart_product
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JalvatorRecyclerViewAdapter.JalvatorRecyclerViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(getItemLayoutId(), parent, false)
        val width = itemWidth
        val height = itemHeight
        // Fixes every card to the computed size, whatever sizes the layout itself declares.
        val lp = RecyclerView.LayoutParams(width, height)
        view.layoutParams = lp

        // Resize image frame
        val imageFrame = view.findViewById<View>(R.id.ll_mart_product_imageFrame)
        // Resized only when the layout has this frame.
        imageFrame?.let {
            var finalWidth = width.toFloat()
            val heightLogoResource = JalvatorApp.getInstance().resources.getDimension(R.dimen.mart_small_product_image_height)
            // Height minus 24/29 of the width plus the logo height; with 432 by 569 this is 569 -
            // 357.5 + logo height.
            val finalHeight = height - finalWidth / 29.0f * 24.0f + heightLogoResource

            // Narrows the frame by the horizontal margin on both sides.
            finalWidth = (finalWidth - 2 * JalvatorApp.getInstance().resources.getDimension(R.dimen.mart_dashboard_item_horizontal_margin))

            val layoutParams = it.layoutParams
            layoutParams.height = finalHeight.toInt()
            layoutParams.width = finalWidth.toInt()
            it.layoutParams = layoutParams
        }

        return MartProductViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Makes the list appear endless; actual items come from getItem's wraparound.
        return Int.MAX_VALUE
    }

    // Positions wrap around the item list
    override fun <T> getItem(position: Int): T {
        // For example, with 5 items position 12 maps to 2; the list must not be empty, since a
        // zero size makes the modulo throw ArithmeticException.
        return super.getItem(position % getItems().size)
    }

}
