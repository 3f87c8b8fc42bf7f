package com.jalvator.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items; {@link #setItems(List)} replaces them and redraws the list.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    protected List items = new ArrayList();

    public BaseListAdapter() {
    }

    public BaseListAdapter(List items) {
        setItemsQuietly(items);
    }

    @SuppressWarnings("unchecked")
    private void setItemsQuietly(List items) {
        this.items = items != null ? new ArrayList(items) : new ArrayList();
    }

    public void setItems(List items) {
        setItemsQuietly(items);
        notifyDataSetChanged();
    }

    public List getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The tracking source of clicks in this list (a string resource), or 0. */
    public int getSourceId() {
        return 0;
    }

    /** The rows above the items (none unless a subclass adds them). */
    protected int getHeaderCount() {
        return 0;
    }

    /** The rows below the items (none unless a subclass adds them). */
    protected int getFooterCount() {
        return 0;
    }

    /** The number of columns of the list, or 0 for its default. */
    protected int getSpanCount() {
        return 0;
    }

    /** The row layout, or 0 when the subclass inflates its own. */
    protected int getLayoutId() {
        return 0;
    }

    /** The list's title (a string resource), or 0. */
    protected int getTitleRes() {
        return 0;
    }

    /** The kind of list the rows belong to, or 0. */
    protected int getListType() {
        return 0;
    }
}
