// Stand-in for the autofill SDK's (com.quatalor, not served) FillrAnalyticsEvents: the SDK's named events with their screen, category and action.
package com.quatalor.browsersdk.analytics;

public enum FillrAnalyticsEvents {
    FillrChipTapped("Browser", "Autofill Chip", "Chip Tapped"),
    FillrBarShown("Browser", "Autofill Toolbar", "Toolbar Shown"),
    FillrUseSecureButton("Browser", "Autofill Toolbar", "Toolbar Tapped"),
    FillrFillResult("Browser", "Autofill", "Fill Result");

    private final String screen;
    private final String category;
    private final String action;

    FillrAnalyticsEvents(String screen, String category, String action) {
        this.screen = screen;
        this.category = category;
        this.action = action;
    }

    public String getScreen() {
        return screen;
    }

    public String getCategory() {
        return category;
    }

    public String getAction() {
        return action;
    }
}
