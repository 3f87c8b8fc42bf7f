/*
 * Renders referral friends as RecyclerView rows backed by an observable list. onCreateViewHolder
 * inflates the row layout and gives each holder the adapter's item click listener, and
 * onBindViewHolder hands the item at that position to bind. bind copies four texts from the model.
 * Two flags on the model then decide the state label's visibility, the status colour and check
 * icon, and the info icon with its click handler.
 */
package com.jalvator.app.presentation.adapter

import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvator.R
import com.jalvator.app.model.ReferralFriendModel
import com.jalvator.databinding.ItemReferralBinding
import com.jalvator.util.TenantHelper

class ReferralStatusAdapter(items: ObservableArrayList<ReferralFriendModel>) : ObservableRecyclerViewAdapter<ReferralFriendModel, ReferralStatusAdapter.ReferralStatusViewHolder>(items) {

    override fun onBindViewHolder(holder: ReferralStatusViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ReferralStatusViewHolder(ItemReferralBinding.inflate(LayoutInflater.from(parent.context), parent, false), getOnItemClickListener())

    /**
     * The listener may be null, in which case a tap on the state label does nothing.
     */
    class ReferralStatusViewHolder(private val binding: ItemReferralBinding, private val listener: ObservableRecyclerViewAdapter.OnItemClickListener<ReferralFriendModel>?) : RecyclerView.ViewHolder(binding.root) {

        fun bind(referralFriendModel: ReferralFriendModel) {
            binding.emailTextView.text = referralFriendModel.emailText
            binding.dateTextView.text = referralFriendModel.formattedDate
            binding.statusTextView.text = referralFriendModel.statusText
            binding.stateTextView.text = referralFriendModel.stateText

            // Holders are recycled, so each branch sets the state label's visibility and the
            // status colour explicitly instead of relying on the layout defaults.
            if (referralFriendModel.shouldStateAndCheckBeVisible) {
                binding.stateTextView.visibility = View.VISIBLE
                TenantHelper.setPrimaryTextColor(binding.statusTextView)
                binding.statusTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.history_check_icon, 0, 0, 0)
            } else {
                binding.stateTextView.visibility = View.GONE
                binding.statusTextView.setTextColor(binding.root.context.resources.getColor(R.color.text_color_darker_gray))
            }

            if (referralFriendModel.shouldInfoBeVisible) {
                binding.stateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_login_error_info, 0)
                // Only the state label is made clickable here, and the click reports the whole
                // bound model, not a position.
                binding.stateTextView.setOnClickListener { listener?.onItemClick(referralFriendModel) }
            } else {
                // Clearing the end icon and the click handler stops a recycled row from keeping
                // the info action of a previous item.
                binding.stateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.stateTextView.setOnClickListener(null)
            }

            // The status check icon and click handler are cleared only when both flags are false.
            if (!referralFriendModel.shouldStateAndCheckBeVisible && !referralFriendModel.shouldInfoBeVisible) {
                binding.statusTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.statusTextView.setOnClickListener(null)
            }
        }
    }
}
