package com.jalvator.model;

/**
 * Keeps the sort row's place in the list while the sort row itself sticks to the top of the screen.
 */
public class MultiListSortPlaceholderModel extends MultiListModel {

    @Override
    public int getViewType() {
        return TYPE_SORT_PLACEHOLDER;
    }
}
