/*
 * Shows the add-card screen. createPresenter builds a UscAddCardModel from the mediator and the
 * "addCardFragment" flag in the fragment arguments. It pairs that model with a UscAddCardView in a
 * UscAddCardPresenter, which the base class starts. Unlike the wallet list, a new model is built
 * each time a presenter is created.
 */
package com.jalvator.usc.fragment;

import android.os.Bundle;

import com.jalvator.usc.R;
import com.jalvator.usc.model.UscAddCardModel;
import com.jalvator.usc.presenter.UscAddCardPresenter;
import com.jalvator.usc.presenter.UscFragmentPresenter;
import com.jalvator.usc.util.UscMediator;
import com.jalvator.usc.util.UscUtils;
import com.jalvator.usc.view.UscAddCardView;

public class UscAddCardFragment extends UscBaseFragment {

    @Override
    protected UscFragmentPresenter createPresenter(Bundle savedInstanceState) {
        return createAddCardPresenter(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.usc_fragment_add_card;
    }

    protected UscAddCardPresenter createAddCardPresenter(Bundle savedInstanceState) {
        UscAddCardModel model = createModel();
        UscAddCardView view = new UscAddCardView(this);
        return new UscAddCardPresenter(model, view);
    }

    /**
     * Without arguments, the mediator stays null and the flag stays false; with arguments but no
     * "addCardFragment" key, getBoolean also returns false.
     */
    private UscAddCardModel createModel() {
        UscMediator mediator = null;
        boolean addCardFragment = false;
        Bundle args = getArguments();
        if (args != null) {
            mediator = UscUtils.getMediator(args);
            addCardFragment = args.getBoolean("addCardFragment");
        }

        return new UscAddCardModel(mediator, addCardFragment);
    }
}
