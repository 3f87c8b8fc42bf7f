/*
 * Lays out a horizontal card from an optional image, a body label and an optional dismiss label.
 * The setters change the child views, but the children join the layout only when build runs. Build
 * clears the card and adds the image, the body and the dismiss label in that order. The padding
 * around the card and the gaps beside the body both come from the radiantSizePaddingMedium token.
 */
package com.valvilio.rewards.uikit.card

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.jalvator.R
import com.valvilio.rewards.uikit.RrukLabelView
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper
import com.valvilio.rewards.uikit.style.RrukStyle

/**
 * A notification card: an image, a message and a dismiss button in one row. Set its parts, then
 * [build] it.
 */
class RrukCardNotification @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val imageView = ImageView(context)
    private val bodyView = RrukLabelView(context).apply { setStyle(RrukStyle.Style.STYLE_BODY) }
    private val dismissView = RrukLabelView(context).apply { setStyle(RrukStyle.Style.STYLE_BUTTON_LINK) }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingMedium)
        setPadding(padding, padding, padding, padding)
        // The image and the dismiss label stay gone until their setters run, so a card without
        // them keeps no space for them.
        imageView.visibility = GONE
        dismissView.visibility = GONE
    }

    fun setColorBackground(@ColorRes color: Int) {
        setBackgroundColor(ContextCompat.getColor(context, color))
    }

    fun setImageContainerDrawable(@DrawableRes drawable: Int, @DimenRes width: Int, @DimenRes height: Int) {
        imageView.setImageResource(drawable)
        // The width and height are dimension resources, which are converted to pixels here.
        imageView.layoutParams = LayoutParams(DesignTokenHelper.getDimen(context, width), DesignTokenHelper.getDimen(context, height))
        imageView.visibility = VISIBLE
    }

    fun setBodyMessage(message: String?) {
        bodyView.text = message
    }

    /** The button that closes the card; a blank [text] shows a close mark. */
    fun setDismissButton(text: String, onDismiss: () -> Unit) {
        // A blank text such as "" or "  " shows a ✕ instead. The content description is always the
        // platform's cancel string.
        dismissView.text = text.ifBlank { "✕" }
        dismissView.contentDescription = context.getString(android.R.string.cancel)
        dismissView.setOnClickListener { onDismiss() }
        dismissView.visibility = VISIBLE
    }

    /** The card with the parts set so far. */
    fun build(): RrukCardNotification {
        // Clearing the card first lets build run again without error, because adding a child that
        // already has a parent throws.
        removeAllViews()
        addView(imageView)
        val gap = DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingMedium)
        // With zero width and weight 1, the body takes whatever space the image and dismiss label
        // leave, with a gap on each side.
        addView(bodyView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = gap; marginEnd = gap })
        addView(dismissView)
        return this
    }
}
