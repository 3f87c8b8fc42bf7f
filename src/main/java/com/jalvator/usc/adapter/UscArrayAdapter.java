/*
 * Generic ArrayAdapter base that applies the view-holder pattern. Each row view is inflated once,
 * given a holder built by the subclass, and stores that holder as its tag. Recycled rows reuse
 * their holder, so subclasses only supply createViewHolder and bindViewHolder.
 */
package com.jalvator.usc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.jalvator.usc.adapter.viewholder.UscViewHolder;

import java.util.List;

public abstract class UscArrayAdapter<T, H extends UscViewHolder> extends ArrayAdapter<T> {

    private int layoutResId;
    private LayoutInflater inflater;

    public UscArrayAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
        initialize(context, layoutRes);
    }

    protected UscArrayAdapter(Context context, int layoutResId, List<T> objects) {
        super(context, layoutResId, objects);
        initialize(context, layoutResId);
    }

    private void initialize(Context context, int layoutResId) {
        this.layoutResId = layoutResId;
        this.inflater = LayoutInflater.from(context);
    }

    protected LayoutInflater getInflater() {
        return inflater;
    }

    /**
     * position is the row that first needed this view. The holder is later bound to other
     * positions, so it should not rely on that value.
     */
    protected abstract H createViewHolder(int position, View itemView);

    protected abstract void bindViewHolder(H holder, ViewGroup parent, T item, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, parent, false);
            // A holder is created only for a newly inflated view; recycled views keep the one they
            // already have.
            convertView.setTag(createViewHolder(position, convertView));
        }
        // Unchecked cast. It holds because every view this adapter inflates gets its tag from
        // createViewHolder.
        H holder = (H) convertView.getTag();
        bindViewHolder(holder, parent, getItem(position), position);
        return convertView;
    }
}
