/*
 * Provides the body of the rewards hub bottom sheet as a LinearLayout that inflates its own
 * layout. It rounds the card corners and routes the dismiss button to onCloseButtonClickListener.
 * Each setUp method fills one part from nullable data: banner image, name, title and description
 * labels, and a list of terms rows. The name, title and description setters all follow one
 * pattern. Each edits the label's ConstraintLayout params in place, reassigns them, then applies
 * colour, text style and text, using an empty string for null.
 */
package com.jalvator.feature.onboarding.incentiveService.progressiveRewards

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalvator.R
import com.jalvator.feature.onboarding.response.SplashRulesResponse
import com.jalvator.util.ImageHelper
import com.valvilio.rewards.uikit.RrukLabelView
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper
import com.valvilio.rewards.uikit.style.RrukStyle

class RewardsHubBottomSheetModalView(context: Context) : LinearLayout(context) {

    /**
     * Run by the dismiss button's click handler. If it is null, the click does nothing.
     */
    var onCloseButtonClickListener: (() -> Unit)? = null

    init {
        // The layout is inflated with this view as root, so its children are attached directly and
        // findViewById on this view reaches them.
        View.inflate(context, R.layout.view_rewards_hub_bottom_sheet, this)
        findViewById<CardView>(R.id.cardviewBottomSheet)!!.apply {
            // The corner radius comes from a design token dimension converted to float.
            radius = DesignTokenHelper.getDimen(context, R.dimen.radiantEffectBorderRadiusUi).toFloat()
        }
        findViewById<ImageButton>(R.id.dismissButton)!!.apply {
            contentDescription = resources.getString(R.string.close)
            setOnClickListener { onCloseButtonClickListener?.invoke() }
        }
    }

    /**
     * For a null URL nothing is loaded, but the scale type is still set to FIT_CENTER.
     */
    fun setUpBannerImage(splashScreenImage: String?) {
        findViewById<ImageView>(R.id.bannerImageView)!!.apply {
            splashScreenImage?.let {
                ImageHelper.loadImage(this, it, 12)
            }
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
    }

    fun setUpDescriptionText(splashScreenRewardDescription: String?) {
        findViewById<RrukLabelView>(R.id.descriptionText)!!.apply {
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = DesignTokenHelper.getDimen(context,R.dimen.radiantSizePaddingSmall)
                rightMargin = DesignTokenHelper.getDimen(context,R.dimen.radiantSizePaddingLarge)
                leftMargin = DesignTokenHelper.getDimen(context,R.dimen.radiantSizePaddingLarge)
                gravity = Gravity.CENTER
                layoutParams = this
            }
            setTextColor(DesignTokenHelper.getColor(context,R.color.radiantColorPaletteAlmostBlack))
            setStyle(RrukStyle.Style.STYLE_BODY)
            text = splashScreenRewardDescription ?: ""
        }
    }

    /**
     * Shown in upper case in small grey tag style, with the largest top margin of the three
     * labels.
     */
    fun setUpNameText(splashScreenRewardName: String?) {
        findViewById<RrukLabelView>(R.id.nameText)!!.apply {
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = DesignTokenHelper.getDimen(context,R.dimen.radiantSizePaddingGrande)
                rightMargin = DesignTokenHelper.getDimen(context,R.dimen.radiantSizePaddingLarge)
                leftMargin = DesignTokenHelper.getDimen(context,R.dimen.radiantSizePaddingLarge)
                gravity = Gravity.CENTER
                layoutParams = this
            }
            isAllCaps = true
            setTextColor(DesignTokenHelper.getColor(context,R.color.radiantColorPaletteGrey_300))
            setStyle(RrukStyle.Style.STYLE_TAG_SMALL)
            text = splashScreenRewardName ?: ""
        }
    }

    /**
     * Adds one label per rule whose policyText is non-empty. Null entries and empty texts are
     * skipped through return@forEach, and a null list adds nothing. The container is never
     * cleared, so each call appends to rows already present.
     */
    fun setUpTermsAndRulesText(splashRules:List<SplashRulesResponse?>?) {
        val container = findViewById<LinearLayout>(R.id.termsAndRuleContainer)!!
        splashRules?.forEach{policyData ->
            val policyText = policyData?.policyText?.takeIf { it.isNotEmpty() } ?: return@forEach

            val termsAndRulesTextLayout = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)

            val baseTermsAndRulesLayout = RrukLabelView(container.context)
            baseTermsAndRulesLayout.apply {
                layoutParams = termsAndRulesTextLayout
                gravity = Gravity.CENTER
                // An empty landing URL is treated like null. For example, text "Terms" with URL ""
                // becomes a plain grey label with no click handler.
                val     landingPageUrl = policyData?.landingPageUrl?.takeIf { it.isNotEmpty() }
                if (landingPageUrl == null) {
                    setTextColor(DesignTokenHelper.getColor(context, R.color.radiantColorPaletteGrey_300))
                    text = policyText
                } else {
                    setTextColor(DesignTokenHelper.getColor(context, R.color.radiantColorTextAction))

                    val spannableString = SpannableString(policyText)
                    // The underline spans from index 0 to the text's length, so the whole rule
                    // text is underlined.
                    spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, 0)
                    text = spannableString

                    setOnClickListener {
                        // Opens the rule's URL with ACTION_VIEW from the label's context.
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(landingPageUrl)))
                    }
                }
                setStyle(RrukStyle.Style.STYLE_FINE_PRINT)
            }
            container.addView(baseTermsAndRulesLayout)
        }
    }

    /**
     * Uses H2 style with only a small top margin, so the title sits close to the name label.
     */
    fun setUpTitleText(splashScreenRewardTitle: String?) {
        findViewById<RrukLabelView>(R.id.titleText)!!.apply {
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = DesignTokenHelper.getDimen(context,R.dimen.radiantSizePaddingXsmall)
                rightMargin = DesignTokenHelper.getDimen(context,R.dimen.radiantSizePaddingLarge)
                leftMargin = DesignTokenHelper.getDimen(context,R.dimen.radiantSizePaddingLarge)
                gravity = Gravity.CENTER
                layoutParams = this
            }
            setTextColor(DesignTokenHelper.getColor(context,R.color.radiantColorPaletteAlmostBlack))
            setStyle(RrukStyle.Style.STYLE_H2)
            text = splashScreenRewardTitle ?: ""
        }
    }
}
