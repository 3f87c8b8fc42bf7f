// Stand-in for the autofill SDK's (com.quatalor, not served) FESettingsFragment.
package com.quatalor.embedded.settings;

public class FESettingsFragment {
}
