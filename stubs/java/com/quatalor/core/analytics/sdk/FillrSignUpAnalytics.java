// Stand-in for the autofill SDK's (com.quatalor, not served) FillrSignUpAnalytics.
package com.quatalor.core.analytics.sdk;

public class FillrSignUpAnalytics {
}
