/*
 * Holds one fixed title for a header row, and the adapter tells this row apart from the others by
 * TYPE_HEADER.
 */
package com.jalvator.model;

/**
 * A section title in a mixed list.
 */
public class MultiListHeaderModel extends MultiListModel {

    private final String title;

    public MultiListHeaderModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getViewType() {
        return TYPE_HEADER;
    }
}
