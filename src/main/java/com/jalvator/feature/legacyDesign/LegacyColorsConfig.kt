/*
 * Resolves the legacy design's colours to ints and applies them to views. Brand colours derive
 * from getPrimaryColor and getSecondaryColor, which choose a Canada tenant resource when the
 * region is CARegion and a red resource otherwise; most other getters forward to one of these.
 * Each call resolves the colour again, so results follow the current region rather than a cached
 * value.
 */
package com.jalvator.feature.legacyDesign

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.UKRegion
import com.valvilio.corebase.region.model.USRegion

/**
 * The colours of the legacy (tenant-branded) design: the region's brand colour for accents, links,
 * cash back and tints, neutral colours for text and backgrounds.
 */
object LegacyColorsConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    @JvmField
    val instance: LegacyColorsConfig = this

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region in listOf(USRegion, CARegion, UKRegion)

    /**
     * Uses the application instance, so no view or activity is needed.
     */
    private fun color(colorRes: Int): Int = ContextCompat.getColor(JalvatorApp.instance, colorRes)

    /**
     * Only CARegion gets the tenant colour; US, UK and any other region fall through to the red
     * resource.
     */
    @JvmStatic
    fun getPrimaryColor(): Int = color(if (region == CARegion) R.color.jalvator_tenant_primary_ca else R.color.jalvator_red_normal)

    @JvmStatic
    fun getSecondaryColor(): Int = color(if (region == CARegion) R.color.jalvator_tenant_secondary_ca else R.color.jalvator_red)

    /**
     * Marked JvmStatic on the getter, so Java reads it as a static getTintColor().
     */
    val tintColor: Int
        @JvmStatic get() = getPrimaryColor()

    /**
     * These aliases all forward to getPrimaryColor, so changing that one method recolours brand,
     * links, highlights, notifications, cash back and rewards together.
     */
    @JvmStatic
    fun getBrandColor(): Int = getPrimaryColor()

    @JvmStatic
    fun getLinkColor(): Int = getPrimaryColor()

    @JvmStatic
    fun getHighlightColor(): Int = getPrimaryColor()

    @JvmStatic
    fun getNotificationColor(): Int = getPrimaryColor()

    @JvmStatic
    fun getCashBackColor(): Int = getPrimaryColor()

    @JvmStatic
    fun getCashBackTextColor(): Int = getPrimaryColor()

    @JvmStatic
    fun getRewardsColor(): Int = getPrimaryColor()

    /**
     * The only alias of the secondary colour.
     */
    @JvmStatic
    fun getStoreBannerColor(): Int = getSecondaryColor()

    @JvmStatic
    fun getCurrentPrismPrimaryHeaderColor(): Int =
        color(if (region == CARegion) R.color.jalvator_tenant_toolbar_ca else R.color.jalvator_toolbar)

    /** The text colour of a hollow button: the brand colour of its outline. */
    fun hollowButtonTextColor(): Int = getPrimaryColor()

    @JvmStatic
    fun getTextColor(): Int = color(R.color.legacy_text)

    /**
     * A null view is ignored; the filter tints the whole drawable.
     */
    @JvmStatic
    fun applyTint(imageView: ImageView?) {
        imageView?.setColorFilter(getPrimaryColor())
    }

    @JvmStatic
    fun applyImageTint(imageView: ImageView?) = applyTint(imageView)

    @JvmStatic
    fun applyTextColor(textView: TextView?) {
        textView?.setTextColor(getPrimaryColor())
    }

    @JvmStatic
    fun applyBackground(view: View?) {
        view?.setBackgroundColor(getPrimaryColor())
    }

    @JvmStatic
    fun setHeaderStyle(view: View?) {
        view?.setBackgroundColor(getCurrentPrismPrimaryHeaderColor())
    }

    @JvmStatic
    fun styleSectionHeader(textView: TextView?) {
        textView?.setTextColor(getTextColor())
        // The argument is read only when textView is non-null, because the safe call skips the
        // whole call; the current typeface is kept and made bold.
        textView?.setTypeface(textView.typeface, Typeface.BOLD)
    }

    @JvmStatic
    fun applySectionTitleStyle(textView: TextView?) = styleSectionHeader(textView)

    @JvmStatic
    fun styleCouponCode(textView: TextView?) {
        textView?.setTextColor(getPrimaryColor())
        textView?.setTypeface(textView.typeface, Typeface.BOLD)
    }
}
