/*
 * Lists Braze analytics events, each with its string in eventName; CLO_LINK_OFFER and
 * FIRST_ISCB_VISIT have no BranchEvent counterpart.
 */
package com.jalvator.enums

enum class BrazeEvent(val eventName: String) {
    SIGN_UP("sign_up"),
    LOG_IN("log_in"),
    CLO_REGISTER_CARD("activate_iscb_card"),
    CLO_LINK_OFFER("clo_link_offer"),
    BROWSER_SHOP_START("browser_shop_start"),
    START_REFER_A_FRIEND("refer_a_friend"),
    FIRST_ISCB_VISIT("first_iscb_visit")
}
