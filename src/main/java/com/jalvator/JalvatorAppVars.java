package com.jalvator;

/**
 * Values the app holds for the length of one process: the campaign id that opened it, the list sort the member
 * chose, the referral bonus the server announced and the like. Nothing here is saved.
 */
public final class JalvatorAppVars {

    public static final JalvatorAppVars instance = new JalvatorAppVars();

    /** Engagement (campaign) id of the push, card or link that opened the app; sent with tracking events. */
    public String eeid;
    /** Sort chosen in the featured lists' sort menu (FeaturedView); the caches sort their lists by it. */
    public int sortType;
    /** Set while the geo-gating check reports the member's location as blocked. */
    public boolean geoGatingFlag;
    public String udid;
    public String countryDialCode;
    /** Refer-a-friend bonus as the server formats it ("$25"); null until the refer-a-friend info is fetched. */
    public String referBonusAmount;
    /** Deep link target that opened the app, for tracking. */
    public String target;
    public int environment;

    private JalvatorAppVars() {
    }

    public static JalvatorAppVars getInstance() {
        return instance;
    }

    public void setEeid(String eeid) {
        this.eeid = eeid;
    }

    public String getTarget() {
        return target;
    }

    public int getEnvironment() {
        return environment;
    }
}
