package com.jalvator.analytics.data;

import com.jalvator.util.JalvatorEvents;

/**
 * Analytics events of the newer screens. An event the app tracked before keeps the name of its
 * {@link JalvatorEvents.JalvatorEvent}, so reports see one event, whichever screen sends it.
 */
public enum JalvatorEvent {
    NPS_SURVEY_START(JalvatorEvents.JalvatorEvent.NPS_SURVEY_START),
    VIEW_PRIVACY_PROMPT("View Privacy Prompt"),
    VISIT_ADDRESS_FORM("Visit Address Form"),
    VISIT_MY_ACCOUNT(JalvatorEvents.JalvatorEvent.VISIT_MY_ACCOUNT),
    VISIT_PAYMENT_SETTINGS("Visit Payment Settings"),
    VISIT_ONBOARDING("Visit Onboarding"),
    VIEW_MODULE("View Module"),
    CLICK_MODULE("Click Module");

    private final String description;

    JalvatorEvent(JalvatorEvents.JalvatorEvent legacyEvent) {
        this.description = legacyEvent.getDescription();
    }

    JalvatorEvent(String description) {
        this.description = description;
    }

    /** The event's name in the analytics reports. */
    public String getDescription() {
        return description;
    }

    public String getEventName() {
        return description;
    }

    public String getType() {
        return description;
    }
}
