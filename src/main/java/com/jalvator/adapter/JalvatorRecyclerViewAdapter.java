/*
 * Base class for recycler adapters that hold an untyped copy of their items; subclasses create and
 * bind the rows. The layout lookup chains getItemLayoutId to getLayoutResId to getLayoutId, so
 * overriding any one of them sets the layout for every method above it in the chain.
 */
package com.jalvator.adapter;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A recycler adapter over a list of items.
 */
public abstract class JalvatorRecyclerViewAdapter extends RecyclerView.Adapter<JalvatorRecyclerViewAdapter.JalvatorRecyclerViewHolder> {

    public static class JalvatorRecyclerViewHolder extends RecyclerView.ViewHolder {
        public JalvatorRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    protected List items = new ArrayList();

    public JalvatorRecyclerViewAdapter() {
    }

    @SuppressWarnings("unchecked")
    public JalvatorRecyclerViewAdapter(List items) {
        // Copied, so the caller's later edits to its list do not change the rows.
        if (items != null) {
            this.items = new ArrayList(items);
        }
    }

    public List getItems() {
        return items;
    }

    @SuppressWarnings("unchecked")
    public void setItems(List items) {
        // A null list gives an empty adapter.
        this.items = items != null ? new ArrayList(items) : new ArrayList();
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public <T> T getItem(int position) {
        // The cast to T is unchecked and takes effect at the caller; positions outside the list
        // give null.
        return position >= 0 && position < items.size() ? (T) items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The layout of a row, for adapters with one kind of row (adapters name it getItemLayoutId, getLayoutResId or getLayoutId). */
    @LayoutRes
    protected int getItemLayoutId() {
        return getLayoutResId();
    }

    @LayoutRes
    protected int getLayoutResId() {
        return getLayoutId();
    }

    @LayoutRes
    protected int getLayoutId() {
        // 0 means no layout was given.
        return 0;
    }
}
