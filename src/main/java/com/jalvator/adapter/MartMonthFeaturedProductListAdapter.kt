/*
 * Shows products as a carousel that seems endless. It reports Integer.MAX_VALUE items and folds
 * each position back into the real list with a modulo. Every new holder gets an image area 40% of
 * the screen width tall. Binding fills in the store names, the description (or the store display
 * name when there is none) and the price. A tap posts ProductLayoutClickedEvent with the product's
 * store on RxEventBus.
 */
package com.jalvator.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.adapter.holder.MartProductViewHolder
import com.jalvator.api.model.ProductModel
import com.jalvator.util.ImageHelper
import com.jalvator.util.RxEventBus

class MartMonthFeaturedProductListAdapter(items: List<ProductModel>) : JalvatorRecyclerViewAdapter(items) {

    override fun getItemCount(): Int {
        // The items list must not be empty, because getItem divides positions by its size.
        return Integer.MAX_VALUE
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_mart_weekly_popular
    }

    // Positions wrap around the item list so the list scrolls endlessly
    override fun <T> getItem(position: Int): T? {
        return super.getItem<T>(position % items.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JalvatorRecyclerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(getLayoutResId(), parent, false)

        val displayMetrics = JalvatorApp.getInstance().resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels.toDouble()
        // On a screen 1080 px wide, the image area is 432 px tall.
        val itemWidth = (0.4 * screenWidth).toInt()
        // Width fills the parent, and height is fixed to the computed item width.
        val layoutParams = FrameLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, itemWidth)
        val productImageViewContainer = view.findViewById<View>(R.id.productImageView)
        productImageViewContainer?.layoutParams = layoutParams

        return MartProductViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: JalvatorRecyclerViewHolder, position: Int) {
        val martViewHolder = viewHolder as MartProductViewHolder
        val productModel = getItem<Any>(position) as ProductModel

        ImageHelper.loadImage(martViewHolder.productImageView, productModel.productImageUrl, null)

        martViewHolder.quaternaryTextView?.text = productModel.storeModel.storeName
        martViewHolder.primaryTextView?.text = productModel.storeModel.storeDisplayName

        // A null description falls back to the store display name, so this line is never left
        // blank on that account.
        martViewHolder.secondaryTextView?.text = productModel.productDescriptionText ?: productModel.storeModel.storeDisplayName
        martViewHolder.tertiaryTextView?.text = productModel.martProductPriceText
        martViewHolder.itemView.setOnClickListener({
            RxEventBus.post(ProductLayoutClickedEvent(productModel.storeModel))
        })
    }
}
