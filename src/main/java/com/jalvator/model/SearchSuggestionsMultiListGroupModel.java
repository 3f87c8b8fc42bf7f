package com.jalvator.model;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One group of the search suggestions (the stores whose name matches, say): its title, the row layout that shows
 * it, and the adapter of the group's own list.
 */
public class SearchSuggestionsMultiListGroupModel extends MultiListModel {

    public static final int VIEW_TYPE_GROUP = 0;

    private final String title;
    private final RecyclerView.Adapter<?> adapter;
    @LayoutRes
    private final int layoutResId;

    public SearchSuggestionsMultiListGroupModel(String title, RecyclerView.Adapter<?> adapter, @LayoutRes int layoutResId) {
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

    @LayoutRes
    public int getLayoutResId() {
        return layoutResId;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_GROUP;
    }

    public int getLayoutId() {
        return layoutResId;
    }
}
