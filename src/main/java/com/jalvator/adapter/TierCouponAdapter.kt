/*
 * Shows the list given at construction in RecyclerView rows inflated from item_tier_coupon. Each
 * holder finds its four text views once, so binding only copies the coupon's fields into them. The
 * rows handle no taps.
 */
package com.jalvator.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvator.R
import com.jalvator.data.TierCoupon

/**
 * A partner store's offer tiers shown as coupons: title, cash back line, description and terms.
 */
class TierCouponAdapter(private val coupons: List<TierCoupon>) :
    RecyclerView.Adapter<TierCouponAdapter.TierCouponViewHolder>() {

    class TierCouponViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! checks make a layout that lacks any of these views fail when the holder is
         * created, not later during binding.
         */
        val title: TextView = view.findViewById<TextView>(R.id.tierCouponTitleTextView)!!
        val cashBack: TextView = view.findViewById<TextView>(R.id.tierCouponCashBackTextView)!!
        val description: TextView = view.findViewById<TextView>(R.id.tierCouponDescriptionTextView)!!
        val terms: TextView = view.findViewById<TextView>(R.id.tierCouponTermsTextView)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TierCouponViewHolder =
        TierCouponViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_tier_coupon, parent, false)
        )

    override fun onBindViewHolder(holder: TierCouponViewHolder, position: Int) {
        // The position comes from RecyclerView and is kept below getItemCount, so this index stays
        // in range.
        val coupon = coupons[position]
        holder.title.text = coupon.title
        holder.cashBack.text = coupon.cashBackText
        holder.description.text = coupon.description
        holder.terms.text = coupon.terms
    }

    /**
     * The constructor's list is the only source of items, and nothing in this class replaces it.
     */
    override fun getItemCount(): Int = coupons.size
}
