package com.jalvator.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/** The country suggestions of the address form, each shown by its name. */
public class CountryListAdapter extends ArrayAdapter<Object> {

    public CountryListAdapter(Context context, List list) {
        super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<Object>(list));
    }
}
