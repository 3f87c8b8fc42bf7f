/*
 * Shows popular hotel products in a multi-column grid where each cell has an image, a title, a
 * store name, a description and a sale price. createItemView inflates a cell and stores a
 * HotelViewHolder in its tag. bindItemView fills that holder from the ProductModel at the
 * position. Tapping a cell posts a HotelLayoutClickedEvent with the product's store model on
 * RxEventBus.
 */
package com.jalvator.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jalvator.R
import com.jalvator.adapter.holder.MultiColumnListViewHolder
import com.jalvator.api.model.ProductModel
import com.jalvator.util.ImageHelper
import com.jalvator.util.RxEventBus

/**
 * Grid adapter used to display popular hotels
 */
class TravelPopularHotelAdapter : MultiColumnBaseListAdapter(R.layout.travel_popular_hotel_list_view) {

    override fun createItemView(parent: ViewGroup?, position: Int): View {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.feature_store_product_list_item, parent, false)
        val productImageView = view.findViewById<View>(R.id.productImageView) as ImageView
        //Adjust the size of the image view so the image will set the size
        productImageView.adjustViewBounds = true
        view.tag = HotelViewHolder(view)
        return view
    }

    override fun bindItemView(parent: ViewGroup?, position: Int, viewHolder: MultiColumnListViewHolder?) {
        val productModel = getItem(position) as ProductModel
        val holder = viewHolder as HotelViewHolder
        ImageHelper.loadImageWithCallback(holder.imageView, productModel.productImageUrl,null)
        // Each text view is optional in the layout, so a missing view is skipped rather than
        // dereferenced.
        holder.titleView?.let {
            it.text = productModel.storeModel.getTitle()
        }
        holder.storeNameView?.let {
            it.text = productModel.storeModel.getName()
        }
        holder.descriptionView?.let {
            // Only a null description falls back to the store name; an empty string is shown as it
            // is.
            it.text = productModel.productDescriptionText ?: productModel.storeModel.getName()
        }
        holder.salePriceView?.let {
            it.text = productModel.productSalePriceText
        }
        // The whole cell is clickable, and the listener is replaced on each bind so a reused cell
        // posts the store of its current product.
        holder.getItemView().setOnClickListener {
            RxEventBus.post(HotelLayoutClickedEvent(productModel.storeModel))
        }
    }

    /**
     * Names HotelViewHolder as this adapter's holder type, the same type createItemView puts in
     * each cell's tag.
     */
    override fun getViewHolderClass(): Class<out MultiColumnListViewHolder> {
        return HotelViewHolder::class.java
    }

    override fun isHeaderShown(): Boolean {
        return false
    }

    override fun getSpanCount(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return 0
    }

    /**
     * Class to hold the different views for [TravelPopularHotelAdapter]
     */
    class HotelViewHolder(view: View) : MultiColumnListViewHolder(view) {
        val imageView: ImageView? = view.findViewById(R.id.productImageView)
        val storeNameView: TextView? = view.findViewById(R.id.productStoreNameView)
        val descriptionView: TextView? = view.findViewById(R.id.productDescriptionView)
        val salePriceView: TextView? = view.findViewById(R.id.productSalePriceView)
        val titleView: TextView? = view.findViewById(R.id.productTitleView)
    }
}
