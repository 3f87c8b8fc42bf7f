// Stand-in for the autofill SDK's (com.quatalor, not served) Fillr: the SDK's entry point, here only its browser properties (none until the integrating app sets them).
package com.quatalor.browsersdk;

import com.quatalor.browsersdk.model.FillrBrowserProperties;

public final class Fillr {

    private static final Fillr INSTANCE = new Fillr();
    private FillrBrowserProperties browserProps;

    private Fillr() {
    }

    public static Fillr getInstance() {
        return INSTANCE;
    }

    public FillrBrowserProperties getBrowserProps() {
        return browserProps;
    }

    public void setBrowserProps(FillrBrowserProperties browserProps) {
        this.browserProps = browserProps;
    }
}
