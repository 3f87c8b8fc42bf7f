package com.jalvator.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A store's or a category's name in a list row.
 */
public class BadgedStoreNameWidget extends AppCompatTextView {

    public BadgedStoreNameWidget(Context context) {
        super(context);
    }

    public BadgedStoreNameWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the store's name. */
    public void setStoreInfo(@Nullable String storeName) {
        setText(storeName);
    }
}
