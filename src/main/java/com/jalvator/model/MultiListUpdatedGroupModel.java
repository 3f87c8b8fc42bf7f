package com.jalvator.model;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A group row in the newer look, which names a layout of its own.
 */
public class MultiListUpdatedGroupModel extends MultiListGroupModel {

    public MultiListUpdatedGroupModel(String title, RecyclerView.Adapter<?> adapter) {
        super(title, adapter);
    }

    public MultiListUpdatedGroupModel(String title, RecyclerView.Adapter<?> adapter, @LayoutRes int layoutResId) {
        super(title, adapter, layoutResId);
    }

    @Override
    public int getViewType() {
        return TYPE_UPDATED_GROUP;
    }
}
