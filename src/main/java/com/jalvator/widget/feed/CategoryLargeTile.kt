/*
 * Builds a wide category card for a feed: a vertical layout with a picture, a title, a description
 * and a cashback line. The constructor inflates the layout, sets padding, derives the image width
 * from the screen width and looks up the child views. setupCategoryLargeTile then binds one
 * CategoryItemData. It loads the picture at a size based on that width and shows or hides each
 * text view depending on whether its data is present. The width is computed during construction,
 * so it is fixed before any bind.
 */
package com.jalvator.widget.feed

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jalvator.R
import com.jalvator.api.model.feed.CategoryItemData
import com.jalvator.util.CashBackFormatter
import com.jalvator.util.DrawableHelper
import com.jalvator.util.ImageHelper
import com.jalvator.util.PicassoHelper
import com.jalvator.util.TenantHelper

class CategoryLargeTile : LinearLayout {
    private var titleView: TextView? = null
    private var descriptionView: TextView? = null
    private var rewardView: TextView? = null
    private var imageView: ImageView? = null
    var imageWidth: Int = 0

    constructor(context: Context) : super(context) {
        initView(context)
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.category_tile_large_v, this)

        val cardPadding = resources.getDimensionPixelOffset(R.dimen.large_tile_padding)
        val cardPaddingTB = resources.getDimensionPixelOffset(R.dimen.large_tile_padding_top_bottom)
        setPadding(cardPadding, cardPaddingTB, cardPadding, cardPaddingTB)
        clipToPadding = false

        val size = ImageHelper.getScreenSize(context)
        val widthAdjustment = resources.getDimensionPixelOffset(R.dimen.category_tile_large_width_adjustment)
        // Image width is the screen width less a fixed adjustment, e.g. 1080 - 120 gives 960 px.
        imageWidth = size.x - widthAdjustment
        val moduleWidth = cardPadding * 2 + imageWidth
        // The outer width adds the left and right padding to the image width, so the picture fills
        // the content area exactly; the height wraps the content.
        rootView.layoutParams = LayoutParams(moduleWidth, LinearLayout.LayoutParams.WRAP_CONTENT)

        orientation = LinearLayout.VERTICAL

        titleView = findViewById(R.id.text_title)
        rewardView = findViewById(R.id.text_cashback_rate)
        descriptionView = findViewById(R.id.text_description)
        imageView = findViewById(R.id.image_view)
        background = DrawableHelper.getSelectableBackground(context)
    }

    fun setupCategoryLargeTile(data: CategoryItemData) {
        // Image height follows a 1.9:1 width-to-height ratio
        PicassoHelper.getPicasso(context).load(data.category.categoryImageUrl)
                .centerCrop()
                .resize(imageWidth, (imageWidth / 1.9f).toInt())
                .placeholder(R.drawable.img_loading_placeholder)
                .into(imageView)
        if (!data.category.name.isNullOrBlank()) {
            titleView?.visibility = View.VISIBLE
            titleView?.text = data.category.name
        } else {
            titleView?.visibility = View.GONE
        }
        // Description is shown whenever it is non-null, even if blank, unlike the title, which
        // also hides on blank text.
        if (data.category.description != null) {
            descriptionView?.text = data.category.description
            descriptionView?.visibility = View.VISIBLE
        } else {
            descriptionView?.visibility = View.GONE
        }
        // Colour is applied on every bind before visibility is decided, so it is set even when the
        // reward view ends up hidden.
        TenantHelper.setSecondaryTextColor(rewardView)
        val reward = data.category.reward
        // When reward is null, the reward view's visibility is left as it was, so it keeps
        // whatever the layout or an earlier bind set.
        if (reward != null) {
            val formattedText = reward.formattedText
            if (!formattedText.isNullOrBlank()) {
                // Both reward texts are passed to CashBackFormatter, but only formattedText
                // decides whether the line appears.
                rewardView?.text = CashBackFormatter.formatCashBack(reward.formattedText, reward.displayText)
                rewardView?.visibility = View.VISIBLE
            } else {
                rewardView?.visibility = View.GONE
            }
        }
    }

}
