// Stand-in for the autofill SDK's (com.quatalor, not served) PrivacyPolicyDialog: asks once to accept the SDK's privacy policy; the answer is kept in shared preferences.
package com.quatalor.core.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.quatalor.core.R;

public class PrivacyPolicyDialog {

    private static final String KEY_READ = "com.quatalor.privacy_policy_read";

    public static boolean isPrivacyPolicyAsRead(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_READ, false);
    }

    public static void markedPrivacyPolicyAsRead(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_READ, true).apply();
    }

    /** The listener hears BUTTON_POSITIVE (accept) or BUTTON_NEGATIVE (decline). */
    public void showDialogForPrivacyPolicy(Activity activity, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.terms_condition_policy)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .setCancelable(false)
                .show();
    }
}
