// Plain stand-in for the maker's mobile analytics SDK (com.valvilio.tech.mobile.analytics is not served by the
// registry): an event, its name and its parameters; track() hands it to RealAnalyticsManager.
package com.valvilio.tech.mobile.analytics;

import java.util.Map;

public final class Event {

    private final String name;
    private final Map<String, Object> data;

    public Event(String name, Map<String, Object> data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void track() {
        RealAnalyticsManager.process(this);
    }
}
