// Stand-in for the autofill SDK's (com.quatalor, not served) GeneralUtilities: connection, keyboard and link helpers of the SDK's screens. Address lookup through
// Google Play services is not rebuilt (reported as unavailable, so addresses are typed in).
package com.quatalor.core.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import net.oneformapp.ProfileStore_;
import net.oneformapp.schema.ProfileManager;

public final class GeneralUtilities {

    /** The profile field the sign-up e-mail is kept in. */
    public static final String EMAIL_PATH = "PersonalDetails.Email";

    private GeneralUtilities() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return context != null && ConnectionUtil.isConnected(context);
    }

    public static boolean isGooglePlayServiceEnabled(Context context) {
        return false;
    }

    /** This app's build of the SDK (its own flavour), which hides password rows and the missing-field marks. */
    public static boolean isRakutenFlavour() {
        return true;
    }

    public static void showKeybard(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Opens a link of the SDK's texts (terms, privacy) in the device's browser. */
    public static void showDownloadDialog(Activity activity, String url) {
        if (activity != null && url != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /** Keeps the sign-up e-mail in the member's profile. */
    public static void storeSignUpEmailAddress(Activity activity, String email, ProfileManager profileManager,
                                               ProfileStore_ profileStore) {
        if (profileStore != null && email != null) {
            profileStore.setData(EMAIL_PATH, email);
            profileStore.store();
        }
    }
}
