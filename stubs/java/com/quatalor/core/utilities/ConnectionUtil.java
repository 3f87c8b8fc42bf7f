// Stand-in for the autofill SDK's (com.quatalor, not served) ConnectionUtil.
package com.quatalor.core.utilities;

public class ConnectionUtil {
}
