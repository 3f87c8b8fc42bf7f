/*
 * Shows, hides or toggles the soft keyboard through the system InputMethodManager. Toggling uses
 * the app context, and hiding uses the given activity's window.
 */
package com.jalvator.usc.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.jalvator.usc.Usc;

public final class KeyboardHelper {

    final static String TAG = "KeyboardHelper";

    private KeyboardHelper(){}

    private static InputMethodManager getInputMethodManager(final Context context) {
        return (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void toggleKeyboard() {
        getInputMethodManager(Usc.getInstance().getContext())
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideKeyboard(final Activity activity) {
        if (activity != null) {
            final InputMethodManager inputMethodManager = getInputMethodManager(activity);
            // The decor view's token targets the activity's whole window, so the keyboard hides
            // whichever view has focus; a null activity is ignored.
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
