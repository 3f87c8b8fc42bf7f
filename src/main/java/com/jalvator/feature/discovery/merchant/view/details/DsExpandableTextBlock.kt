/*
 * A card-style block that shows a heading, a body text and an expand button, letting the body
 * collapse to a set number of lines or show in full. Property setters push values straight into
 * the child views, and `expanded` and `collapsedNumberOfLines` change the body's `maxLines` and
 * request layout. `onMeasure` first measures the body with no line limit to decide whether the
 * button is needed. It then updates the button's label, chevron and bottom spacing, restores the
 * limit and measures again. Bottom spacing comes from `applyPadding`, which depends on both
 * `showBorder` and the button's current visibility.
 */
package com.jalvator.feature.discovery.merchant.view.details

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import com.jalvator.R
import com.google.android.material.card.MaterialCardView
import com.valvilio.rewards.uikit.RrukLabelView
import com.valvilio.rewards.uikit.button.RrukLinkButton
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper
import com.valvilio.rewards.uikit.style.RrukStyle

internal class DsExpandableTextBlock @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs, 0) {

    /**
     * Each view is looked up on first access, which is inside `init` after inflation; `!!` throws
     * if the inflated layout lacks the id.
     */
    private val expandableTextBlockCardView by lazy { findViewById<MaterialCardView>(R.id.expandableTextBlockCardView)!! }
    private val headingTextView  by lazy { findViewById<RrukLabelView>(R.id.headingTextView)!! }
    private val bodyTextView by lazy { findViewById<RrukLabelView>(R.id.bodyTextView)!! }
    private val expandButton by lazy { findViewById<RrukLinkButton>(R.id.expandButton)!! }

    init {
        // Must run before any of the lazy view properties above is read, otherwise their lookups
        // would find nothing.
        View.inflate(context, R.layout.widget_expandable_text_block, this)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        expandableTextBlockCardView.elevation = DesignTokenHelper.getDimen(this.context, R.dimen.rruk_expandable_text_block_elevation).toFloat()
        applyCardStyle()

        headingTextView.apply {
            setStyle(RrukStyle.Style.STYLE_DESCRIPTOR_S)
            setTextColor(R.color.radiantColorTextPrimary)
            compoundDrawablePadding = DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingXxsmall)
        }

        bodyTextView.apply {
            setStyle(RrukStyle.Style.STYLE_BODY)
            setTextColor(R.color.radiantColorTextSecondary)
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 3  // Same as the default `collapsedNumberOfLines`, which isn't initialized yet when init runs
        }
        // The same dimension is used as top and bottom margin, but `applyPadding` later replaces
        // the bottom margin.
        val bodyTopMargin = DesignTokenHelper.getDimen(bodyTextView.context, R.dimen.radiantSizePaddingXsmall)
        bodyTextView.updateLayoutParams<LayoutParams> {
            setMargins(leftMargin, bodyTopMargin, rightMargin, bodyTopMargin)
        }

        expandButton.apply {
            // Only the start padding is cleared; the other three sides keep their current values.
            setPadding(0, paddingTop, paddingRight, paddingBottom)
            compoundDrawablePadding = DesignTokenHelper.getDimen(context, R.dimen.rruk_arrow_padding)
        }

        // Toggling `expanded` runs its setter, which changes the body's line limit; the next
        // `onMeasure` then swaps the button label and chevron.
        expandButton.setOnClickListener  {
            if (expandButton.visibility == VISIBLE) {
                expanded = !expanded
                requestLayout()
            }
        }
    }

    /**
     * Holds a drawable resource id; any value at or below `UNSET_VALUE` (0) is stored but not
     * applied, so setting 0 leaves the current icon in place.
     */
    var headingIcon: Int = UNSET_VALUE
        set(value) {
            field = value
            if (field > UNSET_VALUE) {
                setHeadingIcon(ContextCompat.getDrawable(context, field))
            }
        }

    private fun setHeadingIcon(drawable: Drawable?) {
        headingTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
    }

    /**
     * Expanding lifts the body limit to `Int.MAX_VALUE`; collapsing puts back
     * `collapsedNumberOfLines`, e.g. 3 lines ending in an ellipsis.
     */
    var expanded: Boolean = false
        set(value) {
            field = value
            bodyTextView.maxLines = if (field) Int.MAX_VALUE else collapsedNumberOfLines
            requestLayout()
        }

    var headingText: String? = ""
        set(value) {
            field = value
            // Null or blank text hides the heading. Non-blank text sets the text and shows the heading.
            if (value.isNullOrBlank()){
                headingTextView.visibility = GONE
            } else {
                headingTextView.text = value
                headingTextView.visibility = VISIBLE
            }
        }

    var headingTextStyle: RrukStyle.Style = RrukStyle.Style.STYLE_DESCRIPTOR_S
        set(value) {
            field = value
            headingTextView.setStyle(field)
        }

    var bodyText: Spanned = SpannableStringBuilder()
        set(value) {
            field = value
            bodyTextView.text = field
        }

    /**
     * Both labels are read only in `onMeasure`, and setting them requests no layout, so a change
     * shows on the next measure pass.
     */
    var collapsedButtonText: String = ""
    var expandedButtonText: String = ""

    /**
     * `onMeasure` compares the body's full line count against this value to decide whether the
     * expand button is shown.
     */
    var collapsedNumberOfLines: Int = 3
        set(value) {
            field = value
            bodyTextView.maxLines = field
            requestLayout()
        }

    /**
     * Turning the border off sets a no-border stroke width and uses the no-padding dimension on
     * all four content sides; turning it on reapplies the full card style.
     */
    var showBorder: Boolean = true
        set(value) {
            field = value
            if (field) {
                applyCardStyle()
             } else {
                expandableTextBlockCardView.strokeWidth = DesignTokenHelper.getDimen(expandableTextBlockCardView.context, R.dimen.rruk_expandable_text_block_no_border_stroke_width)
                DesignTokenHelper.getDimen(expandableTextBlockCardView.context, R.dimen.rruk_expandable_text_block_no_padding)
                    .run {
                        expandableTextBlockCardView.setContentPadding(this, this, this, this)
                    }
                applyPadding()
            }
        }

    /**
     * Sets radius, stroke colour and width, and the same padding on all four sides; `applyPadding`
     * then replaces the bottom value.
     */
    private fun applyCardStyle() {
        expandableTextBlockCardView.radius = DesignTokenHelper.getDimen(expandableTextBlockCardView.context, R.dimen.radiantEffectBorderRadiusUi).toFloat()
        expandableTextBlockCardView.strokeColor = DesignTokenHelper.getColor(expandableTextBlockCardView.context, R.color.radiantColorBorderDivider)
        expandableTextBlockCardView.strokeWidth = DesignTokenHelper.getDimen(expandableTextBlockCardView.context, R.dimen.rruk_expandable_text_block_border_stroke_width)
        DesignTokenHelper.getDimen(expandableTextBlockCardView.context, R.dimen.radiantSizePaddingGrande)
            .run {
                expandableTextBlockCardView.setContentPadding(this, this, this, this)
            }
        applyPadding()
    }

    /**
     * Three cases: with a border and a visible button, the body keeps an xsmall bottom margin and
     * the card gets small bottom padding. With a border and no button, the body margin is dropped
     * and the card bottom matches the grande padding of the other sides. Without a border, the
     * card bottom uses the no-padding dimension.
     */
    private fun applyPadding() {
        var bodyBottomMargin = DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingXsmall)
        var cardBottomPadding: Int
        if (showBorder) {
            if (expandButton.visibility == VISIBLE) {
                cardBottomPadding = DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingSmall)
            } else {
                bodyBottomMargin = DesignTokenHelper.getDimen(context, R.dimen.rruk_expandable_text_block_no_padding)
                cardBottomPadding = DesignTokenHelper.getDimen(context, R.dimen.radiantSizePaddingGrande)
            }
        } else {
            cardBottomPadding = DesignTokenHelper.getDimen(context, R.dimen.rruk_expandable_text_block_no_padding)
        }

        bodyTextView.updateLayoutParams<LayoutParams> {
            setMargins(leftMargin, topMargin, rightMargin, bodyBottomMargin)
        }
        // Keeps the current left, top and right content padding and replaces only the bottom.
        expandableTextBlockCardView.setContentPadding(
            expandableTextBlockCardView.contentPaddingLeft,
            expandableTextBlockCardView.contentPaddingTop,
            expandableTextBlockCardView.contentPaddingRight,
            cardBottomPadding
        )
    }

    /**
     * Measures twice: once to learn the full line count, once with the real line limit.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxLines = bodyTextView.maxLines
        // Removing the limit makes `lineCount` reflect the whole text. For example, a body that
        // wraps to 5 lines with a collapsed limit of 3 gives 5 > 3, so the button is shown; at
        // exactly 3 lines it is hidden.
        bodyTextView.maxLines = Int.MAX_VALUE
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        expandButton.visibility = if (bodyTextView.lineCount > collapsedNumberOfLines) VISIBLE else GONE
        val (buttonIcon, buttonText) = if (expanded) R.drawable.ic_expand_button_chevron_up to expandedButtonText else R.drawable.ic_expand_button_chevron_down to collapsedButtonText
        expandButton.apply {
            text = buttonText
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, buttonIcon, 0)
            // Called here because the button's visibility has just been decided, and the bottom
            // spacing depends on it.
            applyPadding()
        }
        // Restores the limit saved before the first pass, then measures again so the final size
        // reflects that limit and the new button state and padding.
        bodyTextView.maxLines = maxLines
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    companion object {
        const val UNSET_VALUE = 0
    }
}
