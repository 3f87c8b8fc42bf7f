/*
 * Shows a cash-back tag as a horizontal row holding an icon, a sparkle icon and a text view whose
 * text is built from a reward, an optional colored previous value and an optional struck-through
 * value. The reward setter replaces the whole text and toggles the tag's visibility, while the
 * previous and strikethrough setters append to whatever text is already there, so they must be
 * assigned after reward. The constructor, setInverse and onMeasure all reassign the three in that
 * order. applyStyle stores the span color that later appends use, and onMeasure trims the optional
 * text and then ellipsizes when the text runs past maxLines.
 */
package com.valvilio.rewards.uikit.tag

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.LinearLayoutCompat
import com.valvilio.rewards.uikit.R
import resources.ResourceUtils
import span.TextColorSpan
import spannable.SpannableUtils
import tagview.BaseTagView
import typography.TypographyStyles
import java.util.regex.Pattern

open class RrukTagCashBack : BaseTagView {

    // Root view
    lateinit var baseContentLayout: LinearLayoutCompat

    // Views
    lateinit var icon: ImageView
    lateinit var iconSparkle: ImageView
    lateinit var contentView: TextView

    // Style
    var styleSpan: TextColorSpan? = null

    // Props
    val textBuffer: SpannableStringBuilder = SpannableStringBuilder()
    /**
     * Single-character ellipsis that onMeasure puts in place of the last four characters of the
     * last allowed line.
     */
    val ellipsis: String = "\u2026"
    var reward: String? = null
        set(value) {
            // A null, empty or blank reward hides the whole tag, and any other value shows it.
            this@RrukTagCashBack.visibility = when (value.isNullOrBlank()) {
                true -> GONE
                false -> VISIBLE
            }
            field = value
            // Plain assignment drops any previous or strikethrough text appended earlier, so those
            // must be reassigned afterwards.
            contentView.text = value
        }
    var cashBackType: CashBackType = CashBackType.ONLINE
    var previous: String? = null
        set(value) {
            // Removes every literal occurrence of a space followed by the old value. For example,
            // old "5%" strips " 5%" from "Earn 10% 5%", leaving "Earn 10%".
            val old = field
            field = value
            if (old != null && !old.isBlank()) {
                contentView.text = contentView.text?.let {
                    Pattern.compile(" $old", Pattern.LITERAL).matcher(it).replaceAll("")
                }
            }
            if (value != null && !value.isBlank()) {
                // The cast relies on the SPANNABLE buffer type set in initContentView. The color
                // span covers only the appended value, counted back from the end of the returned
                // builder.
                SpannableUtils.appendText(
                    contentView.text as Spannable,
                    value,
                    true
                ).let { sb ->
                    SpannableUtils.applySpan(sb, sb.length - value.length, sb.length, SpannableUtils.SPAN_GIVEN, styleSpan)
                    contentView.text = sb
                }
            }
        }
    var strikethrough: String? = null
        set(value) {
            // A null or blank value returns early and keeps the old field. Unlike previous, no
            // earlier struck text is removed, so each non-blank assignment appends once more.
            if (value.isNullOrBlank()) return
            field = value
            SpannableUtils.appendText(
                contentView.text as Spannable,
                value,
                true
            ).let { sb ->
                SpannableUtils.applySpan(sb, sb.length - value.length, sb.length, SpannableUtils.SPAN_STRIKETHROUGH, null)
                SpannableUtils.applySpan(sb, sb.length - value.length, sb.length, SpannableUtils.SPAN_GIVEN, styleSpan)
                contentView.text = sb
            }
        }
    var showReward: Boolean = true
    private var inverse: Boolean = false
    var maxLines: Int = 2
    var rewardOptionalText: String? = null

    /**
     * Uses the type's inverse color when inverse is set and its normal color otherwise. The text
     * color and the coupon icon tint both read it.
     */
    open val textColorRes: Int get() = if (inverse) cashBackType.inverseTextColor else cashBackType.textColor

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        attrs?.let {
            val attributesArray = context.obtainStyledAttributes(it, R.styleable.RrukTagCashBack)
            // A missing or negative attribute keeps the current type. Any other value indexes
            // CashBackType by ordinal and must be 0 to 3; for example, 2 gives COUPON.
            cashBackType = attributesArray.getInt(R.styleable.RrukTagCashBack_rrukCashbackType, -1)
                .takeIf { it >= 0 }?.let { CashBackType.values()[it] } ?: cashBackType
            showReward = attributesArray.getBoolean(R.styleable.RrukTagCashBack_rrukShowReward, true)
            // The order matters here: reward resets the text first, and then previous and
            // strikethrough append to it.
            reward = attributesArray.getString(R.styleable.RrukTagCashBack_rrukReward)
            previous = attributesArray.getString(R.styleable.RrukTagCashBack_rrukPrevious)
            strikethrough = attributesArray.getString(R.styleable.RrukTagCashBack_rrukStrikeThrough)
            maxLines = attributesArray.getInteger(R.styleable.RrukTagCashBack_rrukMaxLines, 2)
            rewardOptionalText = attributesArray.getString(R.styleable.RrukTagCashBack_rrukRewardOptionalText)
            // Runs last, so the style and the reassigned texts pick up the final type and inverse
            // values.
            setInverse(attributesArray.getBoolean(R.styleable.RrukTagCashBack_rrukIsInverse, false))
            attributesArray.recycle()
        }
    }

    final override fun initContentView() {
        cashBackType = CashBackType.ONLINE
        // BaseContentLayout = [ Icon - IconSparkle - ContentView ]
        baseContentLayout = LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.HORIZONTAL
            layoutParams = FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        }.also { addView(it) }
        icon = ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
        }.also { baseContentLayout.addView(it) }
        iconSparkle = ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
        }.also { baseContentLayout.addView(it) }
        contentView = TextView(context).apply {
            layoutParams = LinearLayoutCompat.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            isAllCaps = false
            // Empty text set with the SPANNABLE buffer type keeps later text Spannable, which the
            // previous and strikethrough setters cast to.
            setText("", TextView.BufferType.SPANNABLE)
            ellipsize = TextUtils.TruncateAt.END
            minHeight = ResourceUtils.getDimensionPixelSize(context, R.dimen.radiantFontLineHeightCashback)
            setTextIsSelectable(false)
        }.also { baseContentLayout.addView(it) }
    }

    fun applyStyle(view: TextView) {
        TypographyStyles.apply(view, TypographyStyles.TextStyle.STYLE_CASHBACK)
        view.setTextColor(ResourceUtils.getColor(view.context, textColorRes))

        // The span color follows inverse. It is only stored here, so it affects text appended
        // after this call and leaves earlier appends unchanged.
        val spanColor = if (inverse) R.color.radiantColorTextInverse else R.color.radiantColorTextSecondary

        this@RrukTagCashBack.styleSpan = TextColorSpan(context, spanColor)
    }

    fun updateIconVisibility(context: Context) {
        // ONLINE and INSTORE show no icon. COUPON shows the icon tinted with the text color, and
        // SPARKLE, through else, shows only the sparkle view.
        when (cashBackType) {
            CashBackType.ONLINE, CashBackType.INSTORE -> {
                icon.visibility = GONE
                iconSparkle.visibility = GONE
            }

            CashBackType.COUPON -> {
                icon.visibility = VISIBLE
                icon.imageTintList = ColorStateList.valueOf(
                    ResourceUtils.getColor(context, textColorRes)
                )
                iconSparkle.visibility = GONE
            }

            else -> {
                iconSparkle.visibility = VISIBLE
                icon.visibility = GONE
            }
        }
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Icon drawables come from cashBackType only here, so a type changed after attach keeps
        // the old drawables until the next attach.
        icon.setPadding(0, 0, ResourceUtils.getDimensionPixelSize(icon.context, R.dimen.radiantSizePaddingXxsmall), 0)
        icon.setImageResource(cashBackType.iconRes)
        iconSparkle.setPadding(0, 0, ResourceUtils.getDimensionPixelSize(iconSparkle.context, R.dimen.radiantSizePaddingXxsmall), 0)
        iconSparkle.setImageResource(cashBackType.iconRes)
        updateIconVisibility(context)
        applyStyle(contentView)
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Remove reward optional text if more than max-lines
        if (contentView.lineCount > this.maxLines && !rewardOptionalText.isNullOrBlank()) {
            // Assigning reward resets the text and drops previous and strikethrough. Saving and
            // assigning them back re-appends them after the trim.
            val prev = previous
            // For example, with optional text "online", the reward "5% back online" becomes "5%
            // back". The match needs a leading space and is case-sensitive.
            reward = this.reward?.replace(
                StringBuilder().append(' ').append(rewardOptionalText).toString(),
                "",
                false
            )
            previous = prev
            strikethrough = strikethrough
            // Measures again so that lineCount below reflects the shortened text.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
        // Add ... at the end of the last allowed line
        if (contentView.lineCount > this.maxLines) {
            textBuffer.clear()
            // Copying through SpannableString keeps the previous and strikethrough spans in the
            // truncated text.
            textBuffer.append(SpannableString.valueOf(contentView.text))
            // getLineEnd(maxLines - 1) is the offset just past the last allowed line. Offsets
            // under 4 are raised to 4 so the replace start is never negative. For example, with
            // maxLines 2 and a second line ending at 30, characters 26 to the end become "…".
            contentView.layout.getLineEnd(this.maxLines - 1).let {
                when {
                    it < 4 -> 4
                    else -> it
                }
            }.let {
                textBuffer.replace(it - 4, textBuffer.length, ellipsis)
            }
            contentView.text = textBuffer
        }
    }

    fun setInverse(isInverse: Boolean) {
        inverse = isInverse
        // The tint and text style are refreshed first so that styleSpan holds the new color before
        // the texts are re-appended.
        updateIconVisibility(this@RrukTagCashBack.context)
        this@RrukTagCashBack.applyStyle(this@RrukTagCashBack.contentView)
        // Self-assignment reruns the setters. reward rebuilds the plain text, then previous and
        // strikethrough are re-appended with the new styleSpan color.
        this@RrukTagCashBack.reward = this@RrukTagCashBack.reward
        this@RrukTagCashBack.previous = this@RrukTagCashBack.previous
        this@RrukTagCashBack.strikethrough = this@RrukTagCashBack.strikethrough
    }

    override fun setupContentView(tagType: BaseTagView.TagType) {
        // Updating padding for floating tag
        when (tagType) {
            // Floating tags get padding from the XSMALL and XXSMALL sizes, and every other tag
            // type gets none.
            BaseTagView.TagType.TagFloating -> baseContentLayout.context.let { context ->
                setContentPadding(
                    ResourceUtils.getDimensionPixelSize(context, R.dimen.radiantSizePaddingXsmall),
                    ResourceUtils.getDimensionPixelSize(context, R.dimen.radiantSizePaddingXxsmall),
                    ResourceUtils.getDimensionPixelSize(context, R.dimen.radiantSizePaddingXsmall),
                    ResourceUtils.getDimensionPixelSize(context, R.dimen.radiantSizePaddingXxsmall)
                )
            }

            else -> setContentPadding(0, 0, 0, 0)
        }
        // Restyles the text after the padding change, which also replaces styleSpan.
        applyStyle(contentView)
    }

    fun setIconDrawable(iconDrawable: Drawable) {
        // The drawable set here lasts until onAttachedToWindow sets it back from cashBackType.
        this@RrukTagCashBack.icon.setImageDrawable(iconDrawable)
    }

    fun setIconResource(@DrawableRes res: Int) {
        this@RrukTagCashBack.icon.setImageResource(res)
    }

    /**
     * Each type carries its icon, its normal text color and its inverse text color. The constant
     * order is the ordinal read from the rrukCashbackType attribute, so reordering the constants
     * changes how layouts map.
     */
    enum class CashBackType(
        @DrawableRes val iconRes: Int,
        @ColorRes val textColor: Int,
        @ColorRes val inverseTextColor: Int
    ) {
        ONLINE(R.drawable.rruk_ic_cashback_online, R.color.radiantColorTextCashback, R.color.radiantColorTextInverse),
        INSTORE(
            R.drawable.rruk_ic_cashback_instore,
            R.color.radiantColorTextCashbackInStore,
            R.color.radiantColorTextInverse
        ),
        COUPON(R.drawable.rruk_ic_cashback_coupon, R.color.radiantColorTextCashback, R.color.radiantColorTextInverse),
        SPARKLE(R.drawable.rruk_ic_cashback_sparkle, R.color.radiantColorTextCashback, R.color.radiantColorTextInverse)
    }
}
