// Stand-in for the autofill SDK's (com.quatalor, not served) AnalyticsEvent: one analytics event (screen, category, action, label, SDK version).
package com.quatalor.analytics;

/**
 * Holds one event's fields; toString joins them with slashes, adds the label only when set, and
 * puts the version in parentheses.
 */
public class AnalyticsEvent {

    private String screen;
    private String category;
    private String action;
    private String label;
    private String embeddedSdkVersion;

    public AnalyticsEvent() {
    }

    public AnalyticsEvent(String screen, String category, String action) {
        this.screen = screen;
        this.category = category;
        this.action = action;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEmbeddedSdkVersion(String embeddedSdkVersion) {
        this.embeddedSdkVersion = embeddedSdkVersion;
    }

    @Override
    public String toString() {
        return screen + "/" + category + "/" + action + (label != null ? "/" + label : "") + " (" + embeddedSdkVersion + ")";
    }
}
