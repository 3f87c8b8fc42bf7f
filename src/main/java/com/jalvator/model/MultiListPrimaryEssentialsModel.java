package com.jalvator.model;

import com.jalvator.data.StoreModel;

/**
 * One of the campaign's essential stores, listed after its featured stores.
 */
public class MultiListPrimaryEssentialsModel extends MultiListSingleModel {

    public MultiListPrimaryEssentialsModel(StoreModel store) {
        super(store);
    }

    @Override
    public int getViewType() {
        return TYPE_PRIMARY_ESSENTIALS;
    }
}
