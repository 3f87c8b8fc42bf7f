package com.jalvator.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.jalvator.usc.adapter.viewholder.UscViewHolder;

/**
 * The footer row of the address suggestions; its item view is the "enter address manually" text.
 */
public class AddressAutoCompleteFooterViewHolder extends UscViewHolder {
    public final TextView textView;

    public AddressAutoCompleteFooterViewHolder(View itemView) {
        super(itemView);
        this.textView = (TextView) itemView;
    }
}
