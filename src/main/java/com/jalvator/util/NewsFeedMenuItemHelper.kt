package com.jalvator.util

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * A helper class for news feed menu items.
 */
object NewsFeedMenuItemHelper {

    /**
     * Show the news feed count on the given view if there is a news feed count.
     *
     * @param view The view to set the news feed count on.
     */
    fun showNewsFeedCount(view: TextView?) {
        val newsFeedController = NewsFeedController.getInstance()
        val newsFeedArticleCount = newsFeedController.badgeCount
        if (newsFeedArticleCount > 0) {
            ViewUtils.setVisibility(view, View.VISIBLE)
            view?.text = newsFeedArticleCount.toString()
        }
    }

    /**
     * Updates the menu item based on the visibility parameter.
     *
     * @param imageView The image view to update visibility for.
     * @param countView The view that shows the news feed count for the imageView.
     * @param visibility The new visibility for the menu item.
     */
    fun updateMenuItem(imageView: ImageView?, countView: TextView?, visibility: Boolean) {
        imageView?.apply {
            ViewUtils.setVisibility(this, if (visibility) View.VISIBLE else View.GONE)
            updateCountView(countView, visibility)
        }
    }

    /**
     * Updates the news feed count view that corresponds to a menu item.
     *
     * @param countView The count view to be updated.
     * @param visibility The new visibility of the corresponding menu item.
     */
    private fun updateCountView(countView: TextView?, visibility: Boolean) {
        val newsFeedController = NewsFeedController.getInstance()
        val newsFeedArticleCount = newsFeedController.badgeCount

        if (visibility && newsFeedArticleCount > 0) {
            ViewUtils.setVisibility(countView, View.VISIBLE)
            countView?.text = newsFeedArticleCount.toString()
        } else {
            ViewUtils.setVisibility(countView, View.GONE)
        }
    }
}
