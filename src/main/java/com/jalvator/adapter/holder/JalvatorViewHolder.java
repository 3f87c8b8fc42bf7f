package com.jalvator.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the views of one row of a list.
 */
public class JalvatorViewHolder extends RecyclerView.ViewHolder {

    public JalvatorViewHolder(@NonNull View view) {
        super(view);
    }
}
