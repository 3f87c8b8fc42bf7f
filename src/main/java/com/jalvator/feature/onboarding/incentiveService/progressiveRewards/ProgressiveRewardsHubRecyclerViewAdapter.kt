/*
 * Renders each milestone as a card with an image, a title, a description and a coloured status
 * tag. Fixed styling is applied once per created holder in its init: padding, margins, background,
 * chevron and text styles. onBindViewHolder therefore sets only per-item data. The list is fixed
 * at construction, and a null list produces zero rows.
 */
package com.jalvator.feature.onboarding.incentiveService.progressiveRewards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import com.jalvator.R
import com.jalvator.feature.onboarding.response.MilestoneResponse
import com.jalvator.feature.onboarding.viewModel.RewardsHubMilestoneStatus
import com.jalvator.util.ImageHelper
import com.jalvator.util.StringHelper
import com.valvilio.rewards.uikit.RrukLabelView
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper
import com.valvilio.rewards.uikit.style.RrukStyle
import imageloader.ImageLoader

class ProgressiveRewardsHubRecyclerViewAdapter(
    val milestones: List<MilestoneResponse>?
) :
    RecyclerView.Adapter<ProgressiveRewardsHubRecyclerViewAdapter.ProgressiveRewardsHubRecyclerViewHolder>() {
    /**
     * When the list is null this falls back to DEFAULT_VALUE, so the RecyclerView stays empty and
     * onBindViewHolder is never called.
     */
    override fun getItemCount(): Int {
        return milestones?.size ?: DEFAULT_VALUE
    }

    override fun onBindViewHolder(holder: ProgressiveRewardsHubRecyclerViewHolder, position: Int) {
        // milestones cannot be null here, since getItemCount would have returned zero. Each field
        // is handed to its view as it is, possibly null.
        val milestone = milestones?.get(position)
        ImageHelper.Request.Builder(holder.milestoneImageView, milestone?.imageUrl)
            .placeholder(R.drawable.background_circular_purple)
            .load()
        holder.titleText.text = milestone?.title
        holder.descriptionText.text = milestone?.description
        // Any result other than the three handled constants goes to the else branch.
        val status = RewardsHubMilestoneStatus.fromValue(milestone?.status)
        // Each branch picks a string, a drawable resource and a color resource. For example,
        // COMPLETED gives the complete string on the complete background in green 400.
        holder.statusLabel.apply {
            val text: String
            val background: Int
            val textColor: Int
            when (status) {
                RewardsHubMilestoneStatus.IN_PROGRESS -> {
                    text = StringHelper.getString(R.string.milestone_status_complete_in_progress)
                    background = R.drawable.rewards_hub_milestone_in_prog
                    textColor = R.color.radiantColorPaletteOrange_400
                }

                RewardsHubMilestoneStatus.COMPLETED -> {
                    text = StringHelper.getString(R.string.milestone_status_complete)
                    background = R.drawable.rewards_hub_milestone_complete_bg
                    textColor = R.color.radiantColorPaletteGreen_400
                }

                RewardsHubMilestoneStatus.PENDING -> {
                    text = StringHelper.getString(R.string.milestone_status_new)
                    background = R.drawable.rewards_hub_milestone_new_bg
                    textColor = R.color.radiantColorPaletteBlue_400
                }

                else -> {
                    // Because apply is inline, this return exits onBindViewHolder and skips the
                    // assignments below. INVISIBLE still keeps the tag's layout space.
                    visibility = View.INVISIBLE
                    return
                }
            }
            // Holders are recycled, so this must be set on every handled status. Otherwise a
            // holder last bound to an unknown status would stay invisible.
            visibility = View.VISIBLE
            this.text = text
            // background holds a drawable resource id, which is resolved against the label's
            // context.
            this.background = ContextCompat.getDrawable(this.context, background)
            setTextColor(DesignTokenHelper.getColor(this.context, textColor))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProgressiveRewardsHubRecyclerViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(
            R.layout.item_progressive_rewards_hub_recyclerview,
            parent,
            false
        )
        return ProgressiveRewardsHubRecyclerViewHolder(layout)
    }

    /**
     * Declared inner so the click listener can call the enclosing adapter's notifyItemChanged.
     */
    inner class ProgressiveRewardsHubRecyclerViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val milestoneImageView: ImageView =
            view.findViewById(R.id.progressiveRewardsHubRecyclerImageView)
        val titleText: RrukLabelView = view.findViewById(R.id.progressiveRewardsHubRecyclerTitleText)
        val descriptionText: RrukLabelView =
            view.findViewById(R.id.progressiveRewardsHubRecyclerDescriptionText)
        val goToImageView: ImageView =
            view.findViewById(R.id.progressiveRewardsHubRecyclerGoToImageView)
        val statusLabel: RrukLabelView = view.findViewById(R.id.milestone_status)
        /**
         * The item view is inflated without attaching to a parent, so at this point rootView is
         * the item view itself.
         */
        val rootView: View = view.rootView

        init {
            // A click only rebinds this row at its current adapter position. No other click action
            // is set.
            itemView.setOnClickListener {
                notifyItemChanged(bindingAdapterPosition)
            }
            // Applies the same small token on all four sides.
            rootView.updatePadding(
                DesignTokenHelper.getDimen(
                    rootView.context,
                    R.dimen.radiantSizePaddingSmall
                ).toInt(),
                DesignTokenHelper.getDimen(
                    rootView.context,
                    R.dimen.radiantSizePaddingSmall
                ).toInt(),
                DesignTokenHelper.getDimen(
                    rootView.context,
                    R.dimen.radiantSizePaddingSmall
                ).toInt(),
                DesignTokenHelper.getDimen(
                    rootView.context,
                    R.dimen.radiantSizePaddingSmall
                ).toInt()
            )

            // Inflating with the RecyclerView as parent produces RecyclerView.LayoutParams, which
            // is why this cast holds. The bottom margin spaces consecutive cards apart.
            val recyclerPosition = rootView.layoutParams as RecyclerView.LayoutParams
            val bottomMarginScale = DesignTokenHelper.getDimen(
                rootView.context,
                R.dimen.radiantSizePaddingSmall
            )
            recyclerPosition.bottomMargin = bottomMarginScale.toInt()
            rootView.layoutParams = recyclerPosition
            rootView.setBackgroundResource(R.drawable.progressive_rewards_hub_item_bg)

            // Width and height use the same token, so the chevron is square.
            val goTOLayoutParams = goToImageView.layoutParams as ConstraintLayout.LayoutParams
            goTOLayoutParams.width = DesignTokenHelper.getDimen(
                goToImageView.context,
                R.dimen.radiantSizePaddingMedium
            ).toInt()
            goTOLayoutParams.height = DesignTokenHelper.getDimen(
                goToImageView.context,
                R.dimen.radiantSizePaddingMedium
            ).toInt()
            goToImageView.layoutParams = goTOLayoutParams
            goToImageView.setImageResource(R.drawable.ic_chevron_right_purple)

            // Title and description are styled here once per holder rather than on every bind.
            titleText.setStyle(RrukStyle.Style.STYLE_DESCRIPTOR_XS)
            val titleParams = titleText.layoutParams as ConstraintLayout.LayoutParams
            titleParams.marginEnd =
                DesignTokenHelper.getDimen(titleText.context, R.dimen.radiantSizePaddingSmall)
                    .toInt()
            titleParams.marginStart =
                DesignTokenHelper.getDimen(titleText.context, R.dimen.radiantSizePaddingSmall)
                    .toInt()
            titleText.layoutParams = titleParams
            titleText.setTextColor(
                DesignTokenHelper.getColor(
                    titleText.context,
                    R.color.radiantColorPaletteAlmostBlack
                )
            )

            descriptionText.setStyle(RrukStyle.Style.STYLE_FINE_PRINT)
            val descriptionParams = descriptionText.layoutParams as ConstraintLayout.LayoutParams
            descriptionParams.marginEnd =
                DesignTokenHelper.getDimen(descriptionText.context, R.dimen.radiantSizePaddingSmall)
                    .toInt()
            descriptionParams.marginStart =
                DesignTokenHelper.getDimen(descriptionText.context, R.dimen.radiantSizePaddingSmall)
                    .toInt()
            descriptionText.layoutParams = descriptionParams
            descriptionText.setTextColor(
                DesignTokenHelper.getColor(
                    descriptionText.context,
                    R.color.radiantColorPaletteGrey_400
                )
            )
        }
    }

    companion object {
        /**
         * Item count reported when milestones is null.
         */
        const val DEFAULT_VALUE = 0
    }

    var imageLoader: ImageLoader? = null
}
