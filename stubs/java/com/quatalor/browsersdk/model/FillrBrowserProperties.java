// Stand-in for the autofill SDK's (com.quatalor, not served) FillrBrowserProperties.
package com.quatalor.browsersdk.model;

public class FillrBrowserProperties {
}
