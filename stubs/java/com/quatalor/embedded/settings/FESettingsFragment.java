// Stand-in for the autofill SDK's (com.quatalor, not served) FESettingsFragment, here only its record that the PIN prompt was shown.
package com.quatalor.embedded.settings;

import android.content.Context;
import android.preference.PreferenceManager;

public class FESettingsFragment {

    private static final String KEY_PIN_MODAL_SHOWN = "com.quatalor.pin_modal_shown";

    /** Records whether the create-or-skip PIN prompt has been shown. */
    public static void isPinModelShown(Context context, boolean shown) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_PIN_MODAL_SHOWN, shown).apply();
    }
}
