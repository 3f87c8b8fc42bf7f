/*
 * Builds a small fixed-size category card: a rounded, elevated CardView holding a picture and a
 * title. The constructor inflates the layout and computes the tile width and height from dimension
 * resources plus padding. It stores them for later use. setupCategorySmallTile loads the category
 * picture center-cropped to that full tile size and shows the title only when it has text.
 */
package com.jalvator.widget.feed

import android.content.Context
import androidx.cardview.widget.CardView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.jalvator.R
import com.jalvator.api.model.feed.CategoryItemData
import com.jalvator.util.DrawableHelper
import com.jalvator.util.PicassoHelper

class CategorySmallTile : CardView {
    private var titleView: TextView? = null
    private var imageView: ImageView? = null
    private var tileWidth: Int = 0
    private var tileHeight: Int = 0

    constructor(context: Context) : super(context) {
        initView(context)
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.category_tile_small_v, this)
        val cardPadding = resources.getDimensionPixelOffset(R.dimen.small_tile_padding)
        setPadding(cardPadding, cardPadding, cardPadding, cardPadding)
        // Padding is counted on both sides, e.g. a 100 px width with 8 px padding gives 116 px.
        tileWidth = resources.getDimensionPixelOffset(R.dimen.small_tile_width) + (cardPadding * 2)
        tileHeight = resources.getDimensionPixelOffset(R.dimen.small_tile_height) + (cardPadding * 2)
        layoutParams = FrameLayout.LayoutParams(tileWidth, tileHeight)

        radius = resources.getDimensionPixelOffset(R.dimen.small_tile_radius).toFloat()
        cardElevation = resources.getDimensionPixelOffset(R.dimen.category_text_view_margin).toFloat()

        titleView = findViewById(R.id.text_title)
        imageView = findViewById(R.id.image_view)
        foreground = DrawableHelper.getSelectableBackground(context)
    }

    fun setupCategorySmallTile(data: CategoryItemData) {
        // The picture is resized to the whole tile size, padding included, and has no loading
        // placeholder, unlike the large tile.
        PicassoHelper.getPicasso(context).load(data.category.categoryImageUrl)
                .centerCrop()
                .resize(tileWidth, tileHeight)
                .into(imageView)
        // Title is hidden for both null and blank names, so an empty label never takes up space.
        if (!data.category.name.isNullOrBlank()) {
            titleView?.visibility = View.VISIBLE
            titleView?.text = data.category.name
        } else {
            titleView?.visibility = View.GONE
        }
    }
}
