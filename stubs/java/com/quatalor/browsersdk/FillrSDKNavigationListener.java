// Stand-in for the autofill SDK's (com.quatalor, not served) FillrSDKNavigationListener: a screen that takes the
// host activity's Next button.
package com.quatalor.browsersdk;

public interface FillrSDKNavigationListener {
    void onNextPressed();
}
