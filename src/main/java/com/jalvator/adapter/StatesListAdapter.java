package com.jalvator.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/** The state suggestions of the address form, each shown by its two-letter code. */
public class StatesListAdapter extends ArrayAdapter<Object> {

    public StatesListAdapter(Context context, List list) {
        super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<Object>(list));
    }
}
