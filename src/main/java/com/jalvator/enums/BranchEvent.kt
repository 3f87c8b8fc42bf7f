/*
 * Lists Branch analytics events, with each one's string held in eventName; several strings match
 * those in BrazeEvent.
 */
package com.jalvator.enums

enum class BranchEvent(val eventName: String) {
    SIGN_UP("sign_up"),
    LOG_IN("log_in"),
    CLO_REGISTER_CARD("activate_iscb_card"),
    APP_SHOP("app_shop"),
    BROWSER_SHOP_START("browser_shop_start"),
    START_REFER_A_FRIEND("refer_a_friend"),
    VISIT_REFER_A_FRIEND("view_raf_page")
}
