/*
 * Holder for one address suggestion row; the item view must itself be a TextView, or the
 * constructor's cast throws.
 */
package com.jalvator.usc.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

public class AddressAutoCompleteViewHolder extends UscViewHolder {
    public final TextView addressTextView;

    public AddressAutoCompleteViewHolder(View itemView) {
        super(itemView);
        this.addressTextView = (TextView) itemView;
    }
}
