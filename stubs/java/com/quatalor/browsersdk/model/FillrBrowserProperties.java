// Stand-in for the autofill SDK's (com.quatalor, not served) FillrBrowserProperties: the hosting browser's name, and the toolbar's icon and text colour, as the integrating app gives them.
package com.quatalor.browsersdk.model;

public class FillrBrowserProperties {

    private final String browserName;
    private final int toolbarDrawable;
    private final int toolbarResourceTextColor;

    public FillrBrowserProperties(String browserName) {
        this(browserName, com.quatalor.browsersdk.R.drawable.com_quatalor_icon_toolbar_sdk, 0xFF000000);
    }

    public FillrBrowserProperties(String browserName, int toolbarDrawable, int toolbarResourceTextColor) {
        this.browserName = browserName;
        this.toolbarDrawable = toolbarDrawable;
        this.toolbarResourceTextColor = toolbarResourceTextColor;
    }

    /** The name the toolbar's text carries ("Use {name} Autofill"). */
    public String getToolbarName() {
        return browserName;
    }

    public int getToolbarDrawable() {
        return toolbarDrawable;
    }

    /** The toolbar text's colour (a colour value, not a resource id). */
    public int getToolbarResourceTextColor() {
        return toolbarResourceTextColor;
    }

    public String getBrowserName() {
        return browserName;
    }
}
