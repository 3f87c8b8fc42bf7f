package com.jalvator.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.jalvator.data.StoreModel;

/**
 * The store detail's shop-now button: the shop button of a store, bound to the store it opens.
 */
public class ShopButton extends ShopButtonView {

    public ShopButton(Context context) {
        super(context);
    }

    public ShopButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(@Nullable StoreModel store) {
        setStore(store);
    }
}
