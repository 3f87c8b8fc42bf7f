/*
 * Shows the billing and shipping list. The base class calls createPresenter, which builds a
 * UscMyWalletModel from the mediator in the fragment arguments and pairs it with a UscMyWalletView
 * in a UscMyWalletPresenter. On each resume the model's title is written to the activity's support
 * action bar. The model is kept in a field so that the title lookup and later presenter builds use
 * the same instance.
 */
package com.jalvator.usc.fragment;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvator.usc.R;
import com.jalvator.usc.model.UscMyWalletModel;
import com.jalvator.usc.presenter.UscFragmentPresenter;
import com.jalvator.usc.presenter.UscMyWalletPresenter;
import com.jalvator.usc.util.UscMediator;
import com.jalvator.usc.util.UscUtils;
import com.jalvator.usc.view.UscMyWalletView;

public class BSListFragment extends UscBaseFragment {

    /**
     * Set during presenter creation and reused afterwards; onResume reads it.
     */
    private UscMyWalletModel model;

    @Override
    protected UscFragmentPresenter createPresenter(Bundle savedInstanceState) {
        return createWalletPresenter(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.usc_fragment_billing_and_shipping_list;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Relies on onActivityCreated having built the presenter, and with it the model, before
        // the fragment resumes.
        setTitle(model.getTitle());
    }

    protected UscMyWalletPresenter createWalletPresenter(Bundle savedInstanceState) {
        model = getModel();
        return new UscMyWalletPresenter(model, new UscMyWalletView(this));
    }

    private void setTitle(String title) {
        // The cast assumes the host is an AppCompatActivity; a null activity or action bar leaves
        // the title unchanged.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            ActionBar ab = activity.getSupportActionBar();
            if (ab != null) {
                                ab.setTitle(title);
            }
        }
    }

    /**
     * Creates the model only once, so a presenter built again later shares the first model and its
     * mediator.
     */
    private UscMyWalletModel getModel() {
        if (model == null) {
            UscMediator mediator = UscUtils.getMediator(getArguments());
            model = new UscMyWalletModel(mediator);
        }
        return model;
    }
}
