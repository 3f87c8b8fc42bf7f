/*
 * Binds SearchTrayCompactCircleModel items to RecyclerView rows that show an image and a cash-back
 * text. onCreateViewHolder inflates a row and wraps it in the nested holder, which finds both
 * views once. onBindViewHolder casts the holder and passes it to bindItem, which loads the image
 * with Picasso and sets the text. Tapping the image posts a
 * SearchTrayCompactCircleStoreClickedEvent on RxEventBus.
 */
package com.jalvator.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.crashlytics.android.Crashlytics
import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.model.SearchTrayCompactCircleModel
import com.jalvator.util.PicassoHelper
import com.jalvator.util.RxEventBus
import com.jalvator.util.TenantHelper

class SearchTrayCompactCircleImageComponentAdapter(private val searchTrayCompactCircleModelList :
List<SearchTrayCompactCircleModel>) :
        JalvatorRecyclerViewAdapter(searchTrayCompactCircleModelList)   {

    override fun onBindViewHolder(viewHolder: JalvatorRecyclerViewAdapter.JalvatorRecyclerViewHolder, position: Int) {
        try {
            // A holder of any other type throws here; the exception is logged to Crashlytics and
            // the row stays unbound.
            val holder = viewHolder as SearchTrayCompactCircleImageComponentViewHolder
            bindItem(holder, position)
        } catch ( classCastException: ClassCastException) {
            Crashlytics.logException(classCastException)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JalvatorRecyclerViewAdapter.JalvatorRecyclerViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself.
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return SearchTrayCompactCircleImageComponentViewHolder(view)
    }

    private fun bindItem(viewHolder: SearchTrayCompactCircleImageComponentViewHolder, position: Int) {
        val searchTrayCompactCircleModel :  SearchTrayCompactCircleModel? = searchTrayCompactCircleModelList[position]
        // The image is resized to the secondary_campaign_item_image_size dimension on both sides,
        // and onlyScaleDown leaves smaller images at their own size.
        PicassoHelper.getPicasso(JalvatorApp.getInstance())
                .load(searchTrayCompactCircleModel?.imageUrl)
                .resizeDimen(R.dimen.secondary_campaign_item_image_size, R.dimen.secondary_campaign_item_image_size)
                .onlyScaleDown().into(viewHolder.imageView)

        // Set on every bind so a recycled view posts the current row's store; a null model posts
        // store id 0.
        viewHolder.imageView?.setOnClickListener {
            RxEventBus.post(SearchTrayCompactCircleStoreClickedEvent(searchTrayCompactCircleModel?.storeId ?: 0L))
        }
        TenantHelper.setSecondaryTextColor(viewHolder.nameView)
        viewHolder.nameView?.text = searchTrayCompactCircleModel?.cashBack
    }

    override fun getLayoutId(): Int {
        return R.layout.search_tray_compact_circle_component_list_item
    }

    class SearchTrayCompactCircleImageComponentViewHolder : JalvatorRecyclerViewAdapter.JalvatorRecyclerViewHolder {
        val imageView : ImageView ?
        val nameView : TextView ?
        constructor(view: View) : super(view) {
            imageView = view.findViewById(R.id.searchTrayCompactCircleComponentListItemImageView)
            nameView = view.findViewById(R.id.searchTrayCompactCircleComponentListItemCashBackTextView)
        }
    }
}
