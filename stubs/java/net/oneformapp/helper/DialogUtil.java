// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) DialogUtil: the SDK's alert dialogs.
package net.oneformapp.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

/**
 * Each method builds an AppCompat AlertDialog on the given activity, shows it at once and returns
 * it. The four-argument showGenericDialog is cancelable, and showGenericDialogNonCancellable
 * passes false. The fill dialog adds a negative button only when negativeText is non-null. When a
 * check-change listener is given, it adds an unlabelled CheckBox as the dialog's view.
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    /** A fill prompt with an optional "don't ask again" check box (shown when a listener is given). */
    public static AlertDialog showFillDialog(Activity activity, String title, String message, String positiveText,
                                             String negativeText, DialogInterface.OnClickListener positiveListener,
                                             DialogInterface.OnClickListener negativeListener,
                                             CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, positiveListener);
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        if (checkedChangeListener != null) {
            CheckBox checkBox = new CheckBox(activity);
            checkBox.setOnCheckedChangeListener(checkedChangeListener);
            builder.setView(checkBox);
        }
        return builder.show();
    }

    /** Asks to confirm; the listener hears BUTTON_POSITIVE or BUTTON_NEGATIVE. */
    public static AlertDialog showConfirmationDialog(Activity activity, String title, String message,
                                                     DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
    }

    public static AlertDialog showGenericDialog(Activity activity, String title, String message, String positiveText,
                                                DialogInterface.OnClickListener positiveListener, boolean cancelable) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, positiveListener).setCancelable(cancelable).show();
    }

    public static AlertDialog showGenericDialog(Activity activity, String title, String message, String positiveText,
                                                String negativeText, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, listener).setNegativeButton(negativeText, listener).show();
    }

    public static AlertDialog showGenericDialog(Activity activity, String title, String message, String positiveText,
                                                String negativeText, DialogInterface.OnClickListener positiveListener,
                                                DialogInterface.OnClickListener negativeListener) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, positiveListener).setNegativeButton(negativeText, negativeListener).show();
    }

    public static AlertDialog showGenericDialog(Activity activity, String title, String message, String positiveText,
                                                DialogInterface.OnClickListener positiveListener) {
        return showGenericDialog(activity, title, message, positiveText, positiveListener, true);
    }

    public static AlertDialog showGenericDialogNonCancellable(Activity activity, String title, String message,
                                                              String positiveText,
                                                              DialogInterface.OnClickListener positiveListener) {
        return showGenericDialog(activity, title, message, positiveText, positiveListener, false);
    }
}
