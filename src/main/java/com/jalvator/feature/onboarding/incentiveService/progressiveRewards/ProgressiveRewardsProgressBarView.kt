/*
 * Builds a compound row that inflates its own layout into this ConstraintLayout, keeps references
 * to the progress image and two labels, and styles them from design tokens. The init block finds
 * the child views first, then calls applyLayoutMargins, which edits the layout params of those
 * children. Then it colours both labels, so everything is styled as soon as the view is
 * constructed.
 */
package com.jalvator.feature.onboarding.incentiveService.progressiveRewards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalvator.R
import com.valvilio.rewards.uikit.RrukLabelView
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper

class ProgressiveRewardsProgressBarView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr) {

    /**
     * These hold whatever findViewById returned for the inflated ids, so each is null if the
     * layout lacks that id.
     */
    val progressImage: ImageView?
    val availableLabel: RrukLabelView?
    val getMoreRewardsLabel: RrukLabelView?

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_progressive_rewards_view, this)
        progressImage = view.findViewById(R.id.progressive_image_info)
        availableLabel = view.findViewById(R.id.progressive_available)
        getMoreRewardsLabel = view.findViewById(R.id.get_more_rewards)
        view.findViewById<ImageView>(R.id.go_to_rewards_icon)
        // This has to run after the fields are assigned, because it reads their layout params.
        applyLayoutMargins()

        availableLabel?.setTextColor(
            DesignTokenHelper.getColor(context, R.color.rakuten_black)
        )
        getMoreRewardsLabel?.setTextColor(
            DesignTokenHelper.getColor(context, R.color.radiantColorBrandPurple)
        )
    }

    /**
     * Requires progressImage and availableLabel to exist with ConstraintLayout params. If either
     * is null or has other params, the cast fails with an exception.
     */
    fun applyLayoutMargins() {
        val imageLayoutParams = progressImage?.layoutParams as ConstraintLayout.LayoutParams
        // The image gets the grid margin on the left, medium padding above and below, and no right
        // margin.
        imageLayoutParams.setMargins(
            DesignTokenHelper.getDimen(context, R.dimen.radiantSizeGridMargin),
            DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingMedium),
            0,
            DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingMedium))
        // Assigning the edited params back makes the view apply them and request a new layout.
        progressImage?.layoutParams = imageLayoutParams

        val labelLayoutParams = availableLabel?.layoutParams as ConstraintLayout.LayoutParams
        labelLayoutParams.setMargins(
            DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingXsmall), 0, 0, 0)
        availableLabel?.layoutParams = labelLayoutParams
    }
}
