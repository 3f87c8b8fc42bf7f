package com.jalvator.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The views of one cell of a list that shows its items in columns; kept in the cell view's tag.
 */
public class MultiColumnListViewHolder {

    private final View itemView;

    public MultiColumnListViewHolder(@NonNull View itemView) {
        this.itemView = itemView;
    }

    @NonNull
    public View getItemView() {
        return itemView;
    }
}
