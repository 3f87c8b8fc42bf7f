// Stand-in for the autofill SDK's (com.quatalor, not served) FillrBrowserProperties: the hosting browser's name as the integrating app gives it.
package com.quatalor.browsersdk.model;

public class FillrBrowserProperties {

    private final String browserName;

    public FillrBrowserProperties(String browserName) {
        this.browserName = browserName;
    }

    public String getBrowserName() {
        return browserName;
    }
}
