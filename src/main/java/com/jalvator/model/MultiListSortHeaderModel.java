package com.jalvator.model;

/**
 * The row where the member picks how the stores below are sorted.
 */
public class MultiListSortHeaderModel extends MultiListModel {

    @Override
    public int getViewType() {
        return TYPE_SORT_HEADER;
    }
}
