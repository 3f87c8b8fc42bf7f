package com.jalvator.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.jalvator.R;
import com.jalvator.data.StoreModel;

/**
 * The "Shop Now" button of a store: the brand's solid button, enabled only while it has a store to shop at. The
 * screen that shows it sets its click listener.
 */
public class ShopButtonView extends SolidTenantButton {

    @Nullable
    private StoreModel storeModel;
    private long storeId;

    public ShopButtonView(Context context) {
        this(context, null);
    }

    public ShopButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.shop_now);
    }

    /** The store this button shops at; without one the button is disabled. */
    public void setStoreModel(@Nullable StoreModel storeModel) {
        this.storeModel = storeModel;
        this.storeId = storeModel != null ? storeModel.getStoreId() : 0;
        setText(R.string.shop_now);
        setEnabled(storeModel != null);
    }

    public void setStore(@Nullable StoreModel storeModel) {
        setStoreModel(storeModel);
    }

    /** Shows the given label for the store with the given id. */
    public void configure(@StringRes int textResId, boolean clickable, long storeId, boolean enabled) {
        this.storeId = storeId;
        setText(textResId);
        setClickable(clickable);
        setEnabled(enabled);
    }

    @Nullable
    public StoreModel getStoreModel() {
        return storeModel;
    }

    public long getStoreId() {
        return storeId;
    }
}
