package com.jalvator.usc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * An {@link AutoCompleteTextView} that never replaces its text with a chosen suggestion.
 */

public class UscDoNotAutoCompleteTextView extends AutoCompleteTextView {

    public UscDoNotAutoCompleteTextView(Context context) {
        super(context);
    }

    public UscDoNotAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UscDoNotAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** NO OP stub to disallow auto-completion
     */
    @Override
    @Deprecated
    protected final void replaceText(CharSequence text) {}
}
