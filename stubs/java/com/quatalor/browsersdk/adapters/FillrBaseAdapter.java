// Stand-in for the autofill SDK's (com.quatalor, not served) FillrBaseAdapter: the base of the SDK's profile field lists: the field being edited, its validation, and
// the dialog shown when an address lookup loses the connection.
package com.quatalor.browsersdk.adapters;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.quatalor.core.FillrBaseUIEventListener;
import com.quatalor.core.R;
import com.quatalor.core.validator.ValidationRule;
import com.quatalor.profile.adapter.HelperElement;

import net.oneformapp.schema.Element;

public abstract class FillrBaseAdapter {

    public interface OnTextChangeListener {
        void onUserEditingStarted();

        void onUserEditingFinished();
    }

    protected Context mContext;
    /** The field the member is typing in. */
    protected AppCompatEditText currentEditingTextView;
    protected OnTextChangeListener textChangeListener;

    /** Checks the field being typed in after each change. */
    protected final TextWatcher textValidation = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (textChangeListener != null) {
                textChangeListener.onUserEditingStarted();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (currentEditingTextView != null) {
                validateEditText(currentEditingTextView, s);
            }
            if (textChangeListener != null) {
                textChangeListener.onUserEditingFinished();
            }
        }
    };

    public void setTextChangeListener(OnTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    /** An e-mail field whose text is not an e-mail address shows an error. */
    protected void validateEditText(EditText editText, Editable text) {
        Object tag = editText.getTag();
        Element element = tag instanceof HelperElement ? ((HelperElement) tag).getElement() : null;
        boolean invalid = element != null && element.isEmail() && text != null && text.length() > 0
                && !ValidationRule.isEmailValid(text.toString());
        editText.setError(invalid ? editText.getContext().getString(R.string.invalid_email_address) : null);
    }

    /** The address lookup lost the connection: the member can type the address in instead. */
    protected Dialog createBadConnectivityDuringAddressLookupDialog(Context context, final Element element,
                                                                   final FillrBaseUIEventListener listener) {
        return new AlertDialog.Builder(context)
                .setMessage(R.string.f_active_internet_connection)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        listener.onManualEntry(element);
                    }
                })
                .create();
    }

    /** Shows the card brand of a credit card number in the row at groupPos/childPos. */
    public abstract void updateCreditCardView(int groupPos, int childPos, String creditcardNumber);
}
