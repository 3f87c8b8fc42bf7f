/*
 * Names the tracked modal kinds, each with a label, and maps R.string ids to a constant, falling
 * back to UNKNOWN when nothing matches.
 */
package com.jalvator.enums

import com.jalvator.R

enum class ModalName(val label: String) {
    RIDE_SHARE_APP_DOWNLOAD("Ride Share App Download"),
    SHOP_NOW("Shop Now"),
    CLO("CLO"),
    CLO_TUTORIAL("CLO Tutorial"),
    CLO_PERSONALIZED_CAMPAIGN("CLO Personalized Campaign"),
    UPGRADE("Upgrade"),
    RATINGS("Ratings"),
    INSTANT_CASH_BACK("Instant Cash Back"),
    BASIC("Basic"),
    PROMO("Promo"),
    MEMBER_BONUS("Member Bonus"),
    HTML("HTML"),
    CASH_BACK("Cash Back"),
    RE_AUTH("Re-Auth"),
    /**
     * Returned for any id that fromResourceId does not recognise.
     */
    UNKNOWN("");

    /** The name the modal is tracked under. */
    val modalName: String
        get() = label

    companion object {
        /**
         * Compares the given Int against thirteen R.string ids, not against any text. Any other
         * value, including 0, yields UNKNOWN, and when stops at the first matching branch if two
         * ids are ever equal.
         */
        fun fromResourceId(labelId: Int): ModalName {
            return when (labelId) {
                R.string.ads_basic_manage_tracking_scrn_nm -> BASIC
                R.string.ads_cash_back_manage_tracking_scrn_nm -> CASH_BACK
                R.string.ads_clo_manage_tracking_scrn_nm -> CLO
                R.string.ads_clo_personalized_manage_tracking_scrn_nm -> CLO_PERSONALIZED_CAMPAIGN
                R.string.ads_clo_tutorial_manage_tracking_scrn_nm -> CLO_TUTORIAL
                R.string.ads_html_manage_tracking_scrn_nm -> HTML
                R.string.ads_instant_cashback_manage_tracking_scrn_nm -> INSTANT_CASH_BACK
                R.string.ads_member_bonus_manage_tracking_scrn_nm -> MEMBER_BONUS
                R.string.ads_promo_manage_tracking_scrn_nm -> PROMO
                R.string.ads_ratings_manage_tracking_scrn_nm -> RATINGS
                R.string.ads_ride_share_manage_tracking_scrn_nm -> RIDE_SHARE_APP_DOWNLOAD
                R.string.ads_shop_now_manage_tracking_scrn_nm -> SHOP_NOW
                R.string.ads_upgrade_manage_tracking_scrn_nm -> UPGRADE
                else -> UNKNOWN
            }
        }

        /**
         * Resolves through fromResourceId, so R.string.ads_promo_manage_tracking_scrn_nm gives
         * "Promo" and an unmatched id gives UNKNOWN's label.
         */
        fun getLabelForResourceId(labelId: Int): String {
            return fromResourceId(labelId).label
        }
    }


}
