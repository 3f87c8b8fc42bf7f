package com.jalvator.feature.discovery.merchant.view.header

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.content.Context
import android.graphics.drawable.VectorDrawable
import android.util.Property
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.core.animation.doOnCancel
import androidx.core.animation.doOnEnd
import com.jalvator.R
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper
import com.valvilio.rewards.uikit.util.DrawableHelper

/**
 *
 * Custom Favorite Button that shows enabled and disabled colors and exposes a method to toggle it filled, with an
 * optional animation
 */
class MerchantFavoriteButton(context: Context) : FrameLayout(context) {
    val cardView: CardView
    val iconView: ImageView
    val emptyIcon: VectorDrawable?
    val filledIcon: VectorDrawable?
    var runningAnimation: AnimatorSet? = null
    var isFavorite = false

    init {
        cardView = CardView(context).apply card@{
            layoutParams = LayoutParams(
                DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingLarge),
                DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingLarge),
                Gravity.CENTER,
            )
            radius = DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingMedium).toFloat()
            val cardColor = DesignTokenHelper.getColor(context, R.color.radiantColorFillDefault)
            // The same color is used for every entry, so the background stays constant across
            // states. Only elevation and icon tint react to state.
            setCardBackgroundColor(DrawableHelper.getColorStateList(cardColor, cardColor, cardColor, cardColor))

            // When enabled, raise elevation to show a shadow. When disabled, set it to 0 so it doesn't
            // show any shadows
            stateListAnimator = StateListAnimator().apply {
                addState(
                    intArrayOf(android.R.attr.state_enabled),
                    ObjectAnimator.ofFloat(
                        /* target = */ this@card,
                        /* propertyName = */ "cardElevation",
                        /* ...values = */
                        DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingXxsmall).toFloat(),
                    ),
                )
                // The negated attribute matches the not-enabled state.
                addState(
                    intArrayOf(-android.R.attr.state_enabled),
                    ObjectAnimator.ofFloat(
                        /* target = */ this@card,
                        /* propertyName = */ "cardElevation",
                        /* ...values = */ 0f,
                    ),
                )
            }
        }
        addView(cardView)

        // The icon sits inside the card rather than directly in this layout, so it is drawn above
        // the card's shadow.
        iconView = ImageView(context).apply {
            layoutParams = LayoutParams(
                DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingMedium),
                DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingMedium),
                Gravity.CENTER,
            )
            scaleType = ImageView.ScaleType.CENTER
        }.also(cardView::addView)

        emptyIcon = loadIcon(R.drawable.rruk_ic_heart)
        filledIcon = loadIcon(R.drawable.rruk_ic_heart_filled)
        // Starts empty to match isFavorite being false.
        iconView.setImageDrawable(emptyIcon)
    }

    /**
     * Loads the drawable with the vector resource passed in, and tints it to all UI states
     */
    fun loadIcon(@DrawableRes vectorId: Int): VectorDrawable? {
        // The as? cast yields null if the resource is not a VectorDrawable, and setImageDrawable
        // then shows no icon.
        return (AppCompatResources.getDrawable(context, vectorId) as? VectorDrawable)?.also { drawable ->
            val disabledColor = DesignTokenHelper.getColor(context, R.color.radiantColorStateDisabled)
            val pressedColor = DesignTokenHelper.getColor(context, R.color.radiantColorStatePressed)
            val defaultColor = DesignTokenHelper.getColor(context, R.color.radiantColorFillCtaPrimary)
            // Tints in order: disabled, pressed, default.
            drawable.setTintList(DrawableHelper.getColorStateList(disabledColor, pressedColor, defaultColor))
        }
    }

    /**
     * Returns an [ObjectAnimator] that scales the icon from start to end on the provided [property]
     */
    fun createScaleAnimator(property: Property<View, Float>, start: Float, end: Float): ObjectAnimator {
        // 200 ms per step, so a full scale up and back down takes 400 ms.
        return ObjectAnimator.ofFloat(iconView, property, start, end).apply { duration = 200 }
    }

    /**
     * Sets whether this merchant is shown as a favorite. If [animate] is true, an animation will play
     */
    fun setFavorite(isFavorite: Boolean, animate: Boolean) {
        // A repeated call with the same value returns early, so the animation never replays.
        if (this.isFavorite == isFavorite) return
        this.isFavorite = isFavorite

        val icon = when (isFavorite) {
            true -> filledIcon
            false -> emptyIcon
        }
        // Cancelling runs the previous set's doOnCancel, which resets the scale to 1 and sets that
        // run's icon. The new run below then takes over.
        runningAnimation?.cancel()

        if (animate) {
            val scaleX = FrameLayout.SCALE_X
            val scaleY = FrameLayout.SCALE_Y
            val scaleUp = 1.5f
            val defaultScale = 1f

            val scaleUpX = createScaleAnimator(scaleX, defaultScale, scaleUp)
                .apply { doOnEnd { iconView.setImageDrawable(icon) } }
            val scaleUpY = createScaleAnimator(scaleY, defaultScale, scaleUp)
            val scaleDownX = createScaleAnimator(scaleX, scaleUp, defaultScale)
            val scaleDownY = createScaleAnimator(scaleY, scaleUp, defaultScale)

            val animator = AnimatorSet()
            // X and Y run in parallel. Each scales from 1 to 1.5 over 200 ms, then back to 1 over
            // 200 ms.
            animator.play(scaleDownX).after(scaleUpX)
            animator.play(scaleDownY).after(scaleUpY)

            // Add cancelation listener that sets the icon to what it should be, just in case
            animator.doOnCancel {
                iconView.scaleX = defaultScale
                iconView.scaleY = defaultScale
                iconView.setImageDrawable(icon)
            }
            animator.start()
            // Kept so the next setFavorite call can cancel it.
            runningAnimation = animator
        } else {
            iconView.setImageDrawable(icon)
        }
    }

    /**
     * Overrides [onMeasure] to force a square shape. It calculates the smallest of the two constraints, and uses that
     * for both to create a compact square
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // For example, a 48x40 measurement becomes 40x40. The minimum never exceeds either
        // measured side.
        val minDimen = minOf(measuredWidth, measuredHeight)
        setMeasuredDimension(minDimen, minDimen)
    }

    /**
     * Override of [setEnabled] to forward the call the cardView and its content and make sure all appear greyed-out
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Children don't inherit enabled state from their parent. Setting it here drives the
        // card's elevation animator and the icon's disabled tint.
        cardView.isEnabled = enabled
        iconView.isEnabled = enabled
    }
}
