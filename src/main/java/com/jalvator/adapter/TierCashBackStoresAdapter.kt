/*
 * Lists a store's cash-back tiers, one row per Tier with its name, its cash-back text and a shop
 * button. getView recycles rows through the holder kept in each view's tag, and ButterKnife fills
 * the holder's fields. Every row's shop button shows the same store, the one for the storeId
 * passed to the constructor. A tap posts the row's own Tier on RxEventBus.
 */
package com.jalvator.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.ButterKnife
import butterknife.InjectView
import com.jalvator.R
import com.jalvator.api.model.Tier
import com.jalvator.cache.StoreModelManager
import com.jalvator.util.RxEventBus
import com.jalvator.util.TenantHelper
import com.jalvator.widget.ShopButtonView

class TierCashBackStoresAdapter(items: List<Tier>, private val storeId : Long) : BaseListAdapter(items) {
    override fun getSpanCount(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var view: View?
        var holder: TierCashBackStoresViewHolder
        // A new row is inflated and its holder is stored in the tag, while a recycled row reuses
        // the holder from its tag, so the view lookups run once per row view.
        if (convertView == null) {
            val inflater = LayoutInflater.from(parent.context)
            view = inflater.inflate(R.layout.store_detail_tier_stores_list_item, parent, false)
            holder = TierCashBackStoresViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as TierCashBackStoresViewHolder
        }

        val tier = getItem(position) as Tier
        holder.tierNameTextView.text = tier.name
        holder.tierCashbackTextView.text = tier.cashBackText
        TenantHelper.setSecondaryTextColor(holder.tierCashbackTextView)

        val store = StoreModelManager.getStoreModel(storeId)
        holder.shopButton.setStoreModel(store)
        holder.shopButton.setOnClickListener {
            RxEventBus.post(StoreDetailCategoryShopNowClickedEvent(tier))
        }
        return view
    }

    class TierCashBackStoresViewHolder {
        @InjectView(R.id.tierNameTextView)
        lateinit var tierNameTextView: TextView
        @InjectView(R.id.tierCashbackTextView)
        lateinit var tierCashbackTextView: TextView
        @InjectView(R.id.shopButton)
        lateinit var shopButton: ShopButtonView

        constructor(viewItem: View) {
            // Fills the @InjectView fields from viewItem; they are lateinit, so reading one before
            // this runs throws.
            ButterKnife.inject(this, viewItem)
        }
    }
}
