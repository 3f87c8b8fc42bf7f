/*
 * Reads launch arguments from an incoming Bundle once, at construction, and turns them into the
 * class and the argument Bundle of the first fragment to show. The presenter calls setFresh with
 * the saved state. On start it checks getFresh, reads getFragmentClass and toBundle, then calls
 * clearFresh, so the launch happens once per new screen. saveState writes the mediator into the
 * outgoing state so it can be read back later.
 */
package com.jalvator.usc.model;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.jalvator.usc.api.response.UscAddress;
import com.jalvator.usc.fragment.BSListFragment;
import com.jalvator.usc.fragment.UscAddCardFragment;
import com.jalvator.usc.util.UscMediator;
import com.jalvator.usc.util.UscUtils;

import java.io.Serializable;
import java.util.List;

public class BSModel extends UscModel {

    private final UscMediator mediator;
    private final int state;
    private final long id;
    private final boolean showCheckMark;
    private final List<?> list;
    private final UscAddress shippingAddress;
    private final boolean addCardFragment;

    private boolean fresh;

    public BSModel(Bundle extras) {
        mediator = UscUtils.getMediator(extras);
        state = extras.getInt("state");
        id = extras.getLong("extraId");
        // showCheckMark defaults to true when its key is absent, while the add-card flag below
        // defaults to false.
        showCheckMark = extras.getBoolean("extraShowCheckMark", true);
        // A missing key gives null, and a stored value of another type makes the cast throw
        // ClassCastException.
        list = (List<?>) extras.getSerializable("extraList");
        shippingAddress = (UscAddress) extras.getSerializable("shippingAddress");
        addCardFragment = extras.getBoolean("isAddCardFragment", false);
    }

    public Class<? extends Fragment> getFragmentClass() {
        // The add-card flag alone picks the fragment; every other launch goes to the list
        // fragment.
        if (addCardFragment) {
            return UscAddCardFragment.class;
        } else {
            return BSListFragment.class;
        }
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        int model = getModelType();
        bundle.putInt("model", model);
        bundle.putLong("id", id);
        bundle.putBoolean("showCheckMark", showCheckMark);
        // putSerializable needs a Serializable, hence the cast; a null list is stored as null.
        bundle.putSerializable("list", (Serializable) list);
        bundle.putBoolean("addCardFragment", addCardFragment);
        return bundle;
    }

    // Maps the incoming state to the model value put in the fragment bundle.
    private int getModelType() {
        // Each state from 0 to 4 maps to itself plus one, so state 2 gives model 3. A Bundle
        // without a state key reads as 0 and yields 1. Any other value throws, and that exception
        // comes out of toBundle.
        switch (state) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
        }
        throw new IllegalStateException("Unknown state.");
    }

    public boolean getFresh() {
        return fresh;
    }

    public void setFresh(Bundle savedInstanceState) {
        // fresh is true only when there is no saved state, so a recreated screen does not launch
        // its fragment again.
        fresh = savedInstanceState == null;
    }

    public void clearFresh() {
        fresh = false;
    }

    public void saveState(Bundle outState) {
        UscUtils.putMediatorIntoBundle(outState, mediator);
    }
}
