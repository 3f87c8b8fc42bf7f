/*
 * Base for views tied to a fragment, with static helpers that show a long Toast through the
 * application context, so a message needs no screen of its own. Each helper ends in showMessage,
 * which skips null or empty text.
 */
package com.jalvator.view;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.jalvator.JalvatorApp;

/**
 * A view typed by its fragment; also shows short messages (errors of a request) over whatever screen is in front.
 */
public abstract class FragmentView<F extends Fragment> extends BaseView {

    public FragmentView(F fragment) {
        super(fragment);
    }

    public FragmentView(F fragment, Bundle arguments) {
        super(fragment, arguments);
    }

    public static void showMessage(CharSequence message) {
        if (message != null && message.length() > 0) {
            Toast.makeText(JalvatorApp.getAppContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    public static void showErrorMessage(CharSequence message) {
        showMessage(message);
    }

    public static void showError(@StringRes int messageResId) {
        // getText keeps any styling in the string resource, and an id that does not exist throws
        // from the resources.
        showMessage(JalvatorApp.getAppContext().getText(messageResId));
    }

    public static void showToast(@StringRes int messageResId) {
        showError(messageResId);
    }
}
