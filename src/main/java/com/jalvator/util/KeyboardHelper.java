package com.jalvator.util;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvator.JalvatorApp;
import com.twotoasters.servos.util.otto.BusProvider;

/**
 * The soft keyboard: shown and hidden for an activity's focused field, and the "done" key of a form's
 * last field turned into the form's submit event.
 */
public final class KeyboardHelper {

    private KeyboardHelper() {}

    private static InputMethodManager inputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** A null activity is ignored. */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        View target = focus != null ? focus : activity.getWindow().getDecorView();
        inputMethodManager(activity).hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    /** Shows the keyboard for the activity's focused field. */
    public static void showKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            inputMethodManager(activity).showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void toggleKeyboard() {
        inputMethodManager(JalvatorApp.getInstance())
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The field's "done" key (or Enter) posts the event on the event bus and hides the keyboard, as a
     * tap on the form's button would.
     */
    public static void postEventOnDone(final EditText editText, final Object event) {
        if (editText == null) {
            return;
        }
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                boolean enter = keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_DONE || enter) {
                    inputMethodManager(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
                    // The form screens listen on either bus: the Otto one or the Rx one.
                    RxEventBus.post(event);
                    BusProvider.post(event);
                    return true;
                }
                return false;
            }
        });
    }

    public static void setDoneEvent(EditText editText, Object event) {
        postEventOnDone(editText, event);
    }

}
