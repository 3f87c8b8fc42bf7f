/*
 * List adapter that shows each geocoded Address as one line of text in the autocomplete item
 * layout, reusing row holders through UscArrayAdapter. Its filter never changes the items, so the
 * suggestions shown are exactly the addresses given to the adapter.
 */
package com.jalvator.usc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import com.bricolsoftconsulting.geocoderplus.Address;
import com.jalvator.usc.R;
import com.jalvator.usc.adapter.viewholder.AddressAutoCompleteViewHolder;

import java.util.List;

public class UscAddressDetailsAdapter extends UscArrayAdapter<Address, AddressAutoCompleteViewHolder> {

    private final String[] labels;
    private final String[] hints;

    public UscAddressDetailsAdapter(Context context, List<Address> objects, String[] labels, String[] hints) {
        super(context, R.layout.usc_item_address_autocomplete, objects);
        this.labels = labels;
        this.hints = hints;
    }

    @Override
    protected AddressAutoCompleteViewHolder createViewHolder(int position, View itemView) {
        return new AddressAutoCompleteViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(AddressAutoCompleteViewHolder holder, ViewGroup parent, Address address, int position) {

        String addressString = address.g();

        TextView addressTextView = holder.addressTextView;
        addressTextView.setText(addressString);

    }

    @Override
    public Filter getFilter() {
        // Replaces ArrayAdapter's built-in filtering. performFiltering returns no results and
        // publishResults does nothing, so typed text leaves the items as supplied.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                return null;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

            }
        };
    }

}
