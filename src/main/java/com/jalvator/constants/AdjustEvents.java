package com.jalvator.constants;

/**
 * The attribution events the app reports, each with the event token it is reported under.
 */
public enum AdjustEvents {
    SIGN_UP("sign_up"),
    LOG_IN("log_in"),
    BROWSE_SHOP("browse_shop"),
    RAF_SHARE("raf_share"),
    CLO_LINK_OFFER("clo_link_offer"),
    REGISTER_ISCB_CARD("register_iscb_card");

    private final String eventToken;

    AdjustEvents(String eventToken) {
        this.eventToken = eventToken;
    }

    public String getEventToken() {
        return eventToken;
    }
}
