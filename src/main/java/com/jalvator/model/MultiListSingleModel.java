/*
 * Wraps one StoreModel as a list row; MultiListPrimaryEssentialsModel reuses the protected store
 * field and overrides only the view type.
 */
package com.jalvator.model;

import com.jalvator.data.StoreModel;

/**
 * One store in a mixed list.
 */
public class MultiListSingleModel extends MultiListModel {

    protected final StoreModel store;

    public MultiListSingleModel(StoreModel store) {
        this.store = store;
    }

    public StoreModel getStore() {
        return store;
    }

    @Override
    public int getViewType() {
        return TYPE_SINGLE;
    }
}
