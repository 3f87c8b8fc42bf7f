package com.jalvator.model;

/**
 * One row of a list that mixes kinds of rows (headers, the sort choice, stores, groups of stores, offers); its kind
 * is the list adapter's view type.
 */
public abstract class MultiListModel {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_SORT_HEADER = 1;
    public static final int TYPE_SINGLE = 2;
    public static final int TYPE_GROUP = 3;
    public static final int TYPE_SORT_PLACEHOLDER = 4;
    /** Rows of the personalized campaign's stores (5) and in-store offers (7) are drawn by that screen's adapter. */
    public static final int TYPE_PRIMARY_ESSENTIALS = 6;
    public static final int TYPE_UPDATED_GROUP = 8;
    /** One more than the highest view type. */
    public static final int TYPE_COUNT = 9;

    /** The kind of row, which the list adapter uses as its view type. */
    public abstract int getViewType();
}
