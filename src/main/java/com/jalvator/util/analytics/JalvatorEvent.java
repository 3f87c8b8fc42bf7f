package com.jalvator.util.analytics;

import com.jalvator.util.JalvatorEvents;

/**
 * Analytics events of the newer screens. An event the app tracked before keeps the name of its
 * {@link JalvatorEvents.JalvatorEvent}, so reports see one event, whichever screen sends it.
 */
public enum JalvatorEvent {
    DISMISS_MODAL("Dismiss Modal"),
    INAPP_CONVERSION(JalvatorEvents.JalvatorEvent.INAPP_CONVERSION),
    INAPP_SHOWN(JalvatorEvents.JalvatorEvent.INAPP_SHOWN),
    OPEN_PUSH(JalvatorEvents.JalvatorEvent.OPEN_PUSH),
    SETUP_BIOMETRICS_AUTH("Set Up Biometric Authentication"),
    USE_BIOMETRICS_AUTH("Use Biometric Authentication"),
    VIEWED_MERCHANT_PAGE(JalvatorEvents.JalvatorEvent.VIEWED_MERCHANT_PAGE),
    VIEW_EXPERIMENT(JalvatorEvents.JalvatorEvent.VIEW_EXPERIMENT),
    VIEW_MODAL("View Modal"),
    VISIT_ALL_STORES(JalvatorEvents.JalvatorEvent.VISIT_ALL_STORES),
    VISIT_CASH_BACK_FOR_CHANGE("Visit Cash Back For Change"),
    VISIT_CATEGORIES(JalvatorEvents.JalvatorEvent.VISIT_CATEGORIES),
    VISIT_FEATURED("Visit Featured"),
    VISIT_IN_STORE_CASH_BACK(JalvatorEvents.JalvatorEvent.VISIT_IN_STORE_CASH_BACK),
    VISIT_SEE_ALL_FROM_TOPIC(JalvatorEvents.JalvatorEvent.VISIT_SEE_ALL_FROM_TOPIC);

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
