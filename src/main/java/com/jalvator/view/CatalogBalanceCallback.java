package com.jalvator.view;

import android.view.View;
import android.widget.AdapterView;

import com.jalvator.api.responses.CountriesResponse;
import com.jalvator.task.V3FetchStatesTask;

/**
 * A suggestion picked in one of the address form's lists, told apart by the list's number:
 * 0 the country list (the chosen country's states are fetched), 1 the state list (the zip code is
 * next).
 */
public final class CatalogBalanceCallback implements AdapterView.OnItemClickListener {

    private final AddAddressView view;
    private final int list;

    public CatalogBalanceCallback(AddAddressView view, int list) {
        this.view = view;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        switch (list) {
            case 0:
                if (item instanceof CountriesResponse.Country) {
                    new V3FetchStatesTask(((CountriesResponse.Country) item).getCode()).beginServiceTask();
                }
                break;
            case 1:
                if (view.zipField != null) {
                    view.zipField.requestFocus();
                }
                break;
            default:
                throw new IllegalStateException("No list " + list);
        }
    }
}
