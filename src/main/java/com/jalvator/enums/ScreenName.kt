/*
 * Names the screens used in tracking, each with a label, and resolves an Int id to a screen, with
 * UNKNOWN for anything unmatched. getLabelForResourceId chains that lookup through to the label.
 */
package com.jalvator.enums

import com.jalvator.R

enum class ScreenName(val label: String) {
    HOME_FEED("Home Feed"),
    SEARCH_TRAY("Search Tray"),
    MERCHANT_SCREEN("Merchant Screen"),
    NOTIFICATION_CENTER("Notification Center"),
    INSTORE_CASH_BACK("InStore Cash Back"),
    REFER_A_FRIEND("Refer-A-friend"),
    MY_ACCOUNT("My Account"),
    FAVORITES("Favorites"),
    SEARCH_SCREEN("Search Screen"),
    SEARCH_RESULTS_SCREEN("Search Results Screen"),
    CATEGORY_FEED("Category Feed"),
    FEED_VIEW_TOPIC_SEE_ALL("See All"),
    /**
     * OTHER_FEED, CREDIT_CARDS and MISSING_CASH_BACK have no branch in fromResourceId, so no id
     * resolves to them there.
     */
    OTHER_FEED("Other Feed"),
    CASH_BACK_BALANCE("Cash Back Balance"),
    CREDIT_CARDS("Credit Cards"),
    BIG_FAT_CHECK_HISTORY("Big Fat Check History"),
    CHOOSE_HOW_TO_GET_PAID("Choose How To Get Paid"),
    MISSING_CASH_BACK("Missing Cash Back"),
    PAYMENT_QUESTIONS("Payment Questions"),
    HOW_TO_USE_RAKUTEN("How To Use Rakuten"),
    HELP_CENTER("Help Center"),
    ALL_STORES("All Stores"),
    CATEGORIES("Categories"),
    ONBOARDING_STEP_1("Onboarding Step 1"),
    ONBOARDING_STEP_2("Onboarding Step 2"),
    ONBOARDING_STEP_3("Onboarding Step 3"),
    ONBOARDING_STEP_4("Onboarding Step 4"),
    ENGAGER_FTUX("Engager FTUX"),
    ONBOARDING_RAF("RAF Onboarding"),
    ONBOARDING_MARKETING("Onboarding Marketing"),
    ONBOARDING_TUTORIAL("Onboarding Tutorial"),
    ONBOARDING_PROMOTION_TUTORIAL("Onboarding Promotion Screen"),
    LOG_IN("Log In"),
    SIGN_UP("Sign Up"),
    /**
     * Fallback for every id that fromResourceId cannot match.
     */
    UNKNOWN("");

    companion object {
        // Maps tracking screen-name string resource ids to screen names.
        fun fromResourceId(labelId: Int): ScreenName {
            // Some branches test named R.string constants and others test bare Int literals. Only
            // exact equality counts, and when stops at the first match, so a value that appears in
            // two branches resolves to the earlier one.
            return when (labelId) {
                2131756465 -> CASH_BACK_BALANCE
                R.string.tracking_event_source_value_categories -> CATEGORIES
                R.string.tracking_event_source_value_home_feed -> HOME_FEED
                2131756470 -> ENGAGER_FTUX
                2131756471 -> CATEGORY_FEED
                2131756472 -> FEED_VIEW_TOPIC_SEE_ALL
                R.string.tracking_event_source_value_search_tray -> SEARCH_TRAY
                2131756474 -> FAVORITES
                2131756490 -> HOW_TO_USE_RAKUTEN
                2131756491 -> PAYMENT_QUESTIONS
                2131756492 -> CHOOSE_HOW_TO_GET_PAID
                R.string.tracking_event_source_value_my_account -> MY_ACCOUNT
                2131756498 -> ONBOARDING_MARKETING
                2131756499 -> ONBOARDING_STEP_1
                2131756500 -> ONBOARDING_STEP_2
                2131756501 -> ONBOARDING_STEP_3
                2131756502 -> ONBOARDING_STEP_4
                2131756503 -> ONBOARDING_TUTORIAL
                2131756504 -> ONBOARDING_PROMOTION_TUTORIAL
                // Six distinct literals all resolve to SEARCH_RESULTS_SCREEN, so each of them
                // returns the label "Search Results Screen".
                2131756518, 2131756519, 2131756520,
                2131756522, 2131756523, 2131756524 -> SEARCH_RESULTS_SCREEN
                2131756526 -> SIGN_UP
                2131756527 -> MERCHANT_SCREEN
                R.string.tracking_event_source_value_all_stores -> ALL_STORES
                2131756462 -> BIG_FAT_CHECK_HISTORY
                R.string.tracking_event_source_value_help_center -> HELP_CENTER
                // These two screens are keyed by R.string ids from outside the
                // tracking_event_source_value names.
                R.string.instore_cash_back_screen_name -> INSTORE_CASH_BACK
                2131756488 -> LOG_IN
                R.string.tracking_event_source_value_news_feed -> NOTIFICATION_CENTER
                2131756506 -> ONBOARDING_RAF
                R.string.referral_status_info_title -> REFER_A_FRIEND
                2131756514 -> SEARCH_SCREEN
                else -> UNKNOWN
            }
        }

        /**
         * Example: R.string.tracking_event_source_value_home_feed resolves to HOME_FEED and
         * returns "Home Feed"; an unmatched id returns UNKNOWN's label.
         */
        fun getLabelForResourceId(id: Int): String {
            return fromResourceId(id).label
        }
    }

}
