// Stand-in for the PaymentKit card-entry library's card number field (com.paymentkit is not served by the registry):
// an edit text whose text can also be set without the card-entry checks running.
package com.paymentkit.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class CardNumEditText extends EditText {

    private boolean validating = true;

    public CardNumEditText(Context context) {
        this(context, null);
    }

    public CardNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /** Shows the text (a masked number, say) without the card-entry listener hearing of it. */
    public void setTextWithoutValidation(String text) {
        validating = false;
        try {
            setText(text);
        } finally {
            validating = true;
        }
    }

    boolean isValidating() {
        return validating;
    }
}
