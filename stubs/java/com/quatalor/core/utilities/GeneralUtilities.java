// Stand-in for the autofill SDK's (com.quatalor, not served) GeneralUtilities.
package com.quatalor.core.utilities;

public class GeneralUtilities {
}
