// Stand-in for the autofill SDK's (com.quatalor, not served) FillrUtils.
package com.quatalor.browsersdk.utilities;

public class FillrUtils {
}
