package com.jalvator.model;

import androidx.annotation.LayoutRes;

/**
 * One row of a list that mixes kinds of rows (headers, stores, offers): its kind and its layout.
 */
public abstract class MultiListModel {

    /** The kind of row, which the list adapter uses as its view type. */
    public abstract int getViewType();

    @LayoutRes
    public int getLayoutId() {
        return 0;
    }
}
