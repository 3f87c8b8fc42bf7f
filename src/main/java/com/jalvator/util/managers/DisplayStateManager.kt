package com.jalvator.util.managers

import com.jalvator.util.SharedPreferencesHelper
import com.jalvator.util.ViewUtils

/**
 * Which brand the app shows: 0 the original brand, 1 the transition (both brands, with the banner
 * that announces the new one), 2 the new brand. The state is kept in the app preferences.
 */
object DisplayStateManager {

    const val STATE_ORIGINAL = 0
    const val STATE_TRANSITION = 1
    const val STATE_NEW_BRAND = 2

    val instance: DisplayStateManager
        get() = this

    @JvmStatic
    fun setDisplayState(state: Int) {
        SharedPreferencesHelper.setRakutenStatus(state)
    }

    fun getDisplayState(): Int = SharedPreferencesHelper.getDisplayStatus()

    fun isRakutenBranded(): Boolean = getDisplayState() == STATE_NEW_BRAND

    fun isInTransitionState(): Boolean = getDisplayState() == STATE_TRANSITION

    /** The new brand's header shows from the transition on. */
    fun getDisplayRakutenGlobalHeader(): Boolean = getDisplayState() != STATE_ORIGINAL

    /** The announcing banner shows during the transition until it has been shown or closed. */
    fun shouldShowRakutenBanner(): Boolean = isInTransitionState() && SharedPreferencesHelper.shouldShowFeatureBanner()

    fun isShowing(): Boolean = shouldShowRakutenBanner()

    fun isTabletLayout(): Boolean = ViewUtils.isTablet()
}
