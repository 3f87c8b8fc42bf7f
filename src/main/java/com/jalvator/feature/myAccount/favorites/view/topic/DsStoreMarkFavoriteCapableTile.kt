/*
 * Builds a store-mark tile that fills its parent's width and carries a square favorite button
 * pinned to its top-end corner. Two nullable click listeners, one for the tile and one for the
 * favorite action, stay null until a caller assigns them. In init the button is created
 * reflectively, added as a child, constrained in a block passed to bindButtonAction, and only then
 * stored in favoriteButton.
 */
package com.jalvator.feature.myAccount.favorites.view.topic

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.jalvator.R
import com.jalvator.api.model.feed.TopicData
import com.jalvator.api.model.feed.TopicItemData
import com.jalvator.feature.discovery.merchant.view.bindButtonAction
import com.jalvator.feature.feed.view.favorite.MerchantFavoriteButton
import com.jalvator.feature.feed.view.topic.FavoriteCapableTopicItemComponent
import com.jalvator.feature.feed.view.topic.TappableTopicItemComponent
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper
import com.valvilio.rewards.uikit.tile.RrukStoreMarkTile

@SuppressLint("ViewConstructor")
class DsStoreMarkFavoriteCapableTile(
    context: Context
) : RrukStoreMarkTile(context, isTopicPresentation = false),
    TappableTopicItemComponent,
    FavoriteCapableTopicItemComponent {

    override var topicItemClickListener: ((TopicData, TopicItemData) -> Unit)? = null
    override var favoriteTopicItemClickListener: ((TopicData, TopicItemData) -> Unit)? = null

    val favoriteButton: MerchantFavoriteButton
    init {
        // Only the width is changed to match the parent, and the other fields of the current
        // params are kept.
        layoutParams = layoutParams.apply { width = ViewGroup.LayoutParams.MATCH_PARENT }
        // This one token value serves as both width and height below, so the button is square.
        val favoriteButtonSize = DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingXlarge)
        // The button is created through its (Context) constructor and added with a square size
        val button = runCatching {
            MerchantFavoriteButton::class.java
                .getConstructor(Context::class.java)
                .newInstance(this.context)
                .also { view ->
                    view.id = View.generateViewId()
                    // The generated id must be set before the constraint calls below, because
                    // ConstraintSet connects views by id.
                    addView(view, ConstraintLayout.LayoutParams(favoriteButtonSize, favoriteButtonSize))
                }
        }.getOrElse {
            // Any reflection failure stops construction of the tile, with the original exception
            // kept as the cause.
            throw IllegalStateException("Failed to create view of type MerchantFavoriteButton", it)
        }
        bindButtonAction(this) {
            connect(button.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(button.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }
        // The button is assigned last, after it has been added and constrained, because this val
        // must be set exactly once in init.
        favoriteButton = button
    }

}
