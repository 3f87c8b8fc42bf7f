package com.jalvator.model;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvator.R;

/**
 * A titled group of items that scrolls sideways in one row of a mixed list, with a "See all" button.
 */
public class MultiListGroupModel extends MultiListModel {

    private final String title;
    private final RecyclerView.Adapter<?> adapter;
    @LayoutRes
    private final int layoutResId;

    public MultiListGroupModel(String title, RecyclerView.Adapter<?> adapter) {
        this(title, adapter, R.layout.multi_list_group_item);
    }

    public MultiListGroupModel(String title, RecyclerView.Adapter<?> adapter, @LayoutRes int layoutResId) {
        this.title = title;
        this.adapter = adapter;
        this.layoutResId = layoutResId;
    }

    public String getTitle() {
        return title;
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return adapter;
    }

    /** The row's layout: a title, a "See all" button and the sideways list. */
    @LayoutRes
    public int getLayoutResId() {
        return layoutResId;
    }

    @Override
    public int getViewType() {
        return TYPE_GROUP;
    }
}
