// Stand-in for the autofill SDK's (com.quatalor, not served) PrivacyPolicyDialog.
package com.quatalor.core.utilities;

public class PrivacyPolicyDialog {
}
