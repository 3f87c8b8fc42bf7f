/*
 * A ConstraintLayout that shows a notification card three seconds after it is asked to. It logs a
 * view event when the card appears and slides the card up into place. runSnackBar starts a
 * main-thread coroutine for the delayed show. snackJob and pendingData are the state shared
 * between it and the attach and detach callbacks: a detach cancels the timer, and a later attach
 * restarts it with the same data if it had not fired. The close button slides the card back down
 * and removes it from layout when that animation ends. applyStyles runs once from init, after
 * every child view has been looked up.
 */
package com.jalvator.feature.onboarding.incentiveService.progressiveRewards

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageButton
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.jalvator.R
import com.valvilio.rewards.uikit.RrukLabelView
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper
import com.valvilio.rewards.uikit.style.RrukStyle
import com.valvilio.rewards.uikit.util.DrawableHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SnackbarProgressiveRewardsView : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private val cardView: CardView
    private val sparkImage: ImageView
    private val headerLabel: RrukLabelView
    private val infoLabel: RrukLabelView
    private val detailLabel: RrukLabelView
    private val closeButton: ImageButton
    /**
     * The delayed show that is currently scheduled, if any. Each runSnackBar call replaces it and
     * each detach cancels it.
     */
    private var snackJob: Job? = null
    /**
     * Data whose show has been scheduled but has not run yet. It is set when scheduling and
     * cleared once the delay ends, so onAttachedToWindow can tell a show that a detach cut short
     * from one that already finished.
     */
    private var pendingData: SnackBarData? = null

    init {
        // Inflating with this as the root adds the layout's children directly to this view, so the
        // lookups below search this view's own children.
        val view: View = LayoutInflater.from(context).inflate(
            R.layout.snackbar_progressive_rewards,
            this
        )
        // Each lookup is forced non-null, so a layout missing any of these ids throws during
        // construction instead of later.
        cardView = view.findViewById(R.id.snack_card_view)!!
        sparkImage = view.findViewById(R.id.spark)!!
        headerLabel = view.findViewById(R.id.progressive_snack_header)!!
        infoLabel = view.findViewById(R.id.progressive_snack_info)!!
        detailLabel = view.findViewById(R.id.progressive_snack_detail)!!
        closeButton = view.findViewById(R.id.progressive_snack_close)!!
        // Must run after every field above is assigned, since it reads each child and its
        // layoutParams.
        applyStyles()
    }

    /** Shows the card, as the home feed asks for it. */
    fun bind(snackBarData: SnackBarData) = runSnackBar(snackBarData)

    /**
     * Cancelling the previous job first means only the latest data is shown. For example, two
     * calls one second apart show only the second data, three seconds after the second call.
     */
    fun runSnackBar(snackBarData: SnackBarData) {
        // The listener is set here rather than in init; repeated calls simply replace it.
        closeButton.setOnClickListener { hideSnackBar() }

        snackJob?.cancel()
        pendingData = snackBarData
        // The scope is created per call and is not tied to the view, so snackJob is the only
        // handle for stopping the show.
        snackJob = CoroutineScope(Dispatchers.Main).launch {
            delay(3000)
            // Cleared before the view is filled, so a reattach after the card has been shown does
            // not schedule it again.
            pendingData = null

            cardView.setBackgroundColor(
                snackBarData.notification.backgroundColor?.let {
                    // A color string parseColor cannot read makes it throw inside the coroutine; a
                    // null color falls back to the green design-token color.
                    Color.parseColor(it)
                } ?: DesignTokenHelper.getColor(
                    cardView.context,
                    R.color.radiantColorPaletteGreen_300
                )
            )
            headerLabel.text = snackBarData.notification.title
            infoLabel.text = snackBarData.notification.description

            // A missing tracking text is sent as an empty string.
            ProgressiveRewardsTrackingHelper.track(
                ProgressiveRewardsAnalytics.VIEW_MODULE,
                snackBarData.notification.trackingText ?: ""
            )

            visibility = View.VISIBLE
            // Arguments are fromX, toX, fromY and toY. The card is drawn 500 px below its laid-out
            // spot and moves up to 0 over 750 ms. Only drawing moves, not layout.
            val animate = TranslateAnimation(
                0F,
                0F,
                500F,
                0F
            )
            animate.duration = 750
            startAnimation(animate)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A null or finished job passes this check, so it only acts when pendingData is also set.
        // That happens only when a detach cancelled the job before its delay ended. The full
        // three-second delay then starts again.
        if (snackJob?.isActive != true) pendingData?.let { runSnackBar(it) }
    }

    override fun onDetachedFromWindow() {
        // pendingData is deliberately left in place so the next attach can reschedule the show.
        snackJob?.cancel()
        super.onDetachedFromWindow()
    }

    // Slides the snackbar out and hides it once the animation ends
    private fun hideSnackBar() {
        // Mirror of the show animation: the card moves from 0 to 500 px down over 750 ms.
        val animate = TranslateAnimation(
            0F,
            0F,
            0F,
            500F
        )
        animate.duration = 750
        animate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                // Set only after the slide finishes, so the card stays laid out and visible while
                // it moves.
                visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        startAnimation(animate)
    }

    private fun applyStyles() {
        cardView.radius =
            DesignTokenHelper.getDimen(
                cardView.context,
                R.dimen.radiantEffectBorderRadiusUi
            )
                .toFloat()
        cardView.elevation =
            DesignTokenHelper.getDimen(
                cardView.context,
                R.dimen.radiantEffectDropShadowModalRadius
            )
                .toFloat()
        cardView.setOnClickListener {} // disable underlying views
        (cardView.layoutParams as LayoutParams).apply {
            marginStart =
                DesignTokenHelper.getDimen(
                    cardView.context,
                    R.dimen.radiantSizePaddingSmall
                )
            marginEnd =
                DesignTokenHelper.getDimen(
                    cardView.context,
                    R.dimen.radiantSizePaddingSmall
                )
            topMargin =
                DesignTokenHelper.getDimen(
                    cardView.context,
                    R.dimen.radiantSizePaddingSmall
                )
            bottomMargin =
                DesignTokenHelper.getDimen(
                    cardView.context,
                    R.dimen.radiantSizePaddingSmall
                )
        }.let {
            // Assigning the params back through the setter makes the new margins take effect on
            // the next layout pass.
            cardView.layoutParams = it
        }

        (sparkImage.layoutParams as LayoutParams).apply {
            // The spark icon is offset from the card's top and start edges by two different
            // padding tokens.
            topMargin =
                DesignTokenHelper.getDimen(
                    sparkImage.context,
                    R.dimen.radiantSizePaddingSmall
                )
            marginStart =
                DesignTokenHelper.getDimen(
                    sparkImage.context,
                    R.dimen.radiantSizePaddingVenti
                )
        }.let {
            sparkImage.layoutParams = it
        }
        headerLabel.apply {
            setStyle(RrukStyle.Style.STYLE_DESCRIPTOR_S)
            setTextColor(
                DesignTokenHelper.getColor(
                    context,
                    R.color.rakuten_white
                )
            )

            (layoutParams as LayoutParams).apply {
                // Only the start margin changes; the header keeps its other margins from the
                // layout file.
                marginStart =
                    DesignTokenHelper.getDimen(
                        context,
                        R.dimen.radiantSizePaddingSmall
                    )
            }.let {
                layoutParams = it
            }
        }
        infoLabel.apply {
            setStyle(RrukStyle.Style.STYLE_SUBHEADER_SMALL)
            setTextColor(
                DesignTokenHelper.getColor(
                    headerLabel.context,
                    R.color.rakuten_white
                )
            )

            (layoutParams as LayoutParams).apply {
                // A smaller gap than the other labels use separates the info line from the header.
                topMargin =
                    DesignTokenHelper.getDimen(
                        context,
                        R.dimen.radiantSizePaddingXxsmall
                    )
            }.let {
                layoutParams = it
            }
        }
        detailLabel.apply {
            setStyle(RrukStyle.Style.STYLE_BUTTON_LINK)
            setTextColor(
                DesignTokenHelper.getColor(
                    headerLabel.context,
                    R.color.rakuten_white
                )
            )

            (layoutParams as LayoutParams).apply {
                // The detail label gets equal top and bottom margins, spacing it from the info
                // line and the card's bottom edge.
                topMargin =
                    DesignTokenHelper.getDimen(
                        context,
                        R.dimen.radiantSizePaddingSmall
                    )
                bottomMargin =
                    DesignTokenHelper.getDimen(
                        context,
                        R.dimen.radiantSizePaddingSmall
                    )
            }.let {
                layoutParams = it
            }
        }
        closeButton.apply {
            // The tint is applied to what DrawableHelper.copy returns. If that is null, the safe
            // call skips tinting and null is passed to setImageDrawable.
            setImageDrawable(
                DrawableHelper.copy(
                    ContextCompat.getDrawable(
                        closeButton.context,
                        R.drawable.rruk_close_icon
                    )
                )?.apply {
                    setTint(
                        DesignTokenHelper.getColor(
                            closeButton.context,
                            R.color.rakuten_white
                        )
                    )
                }
            )
            // The transparent background removes the button's default backdrop so only the white
            // icon shows on the card.
            setBackgroundColor(
                DesignTokenHelper.getColor(
                    closeButton.context,
                    R.color.rruk_transparent
                )
            )
        }
    }

    companion object
}
