/*
 * Drives the first fragment launch of the host screen from a BSModel. The host calls restoreState
 * with its saved state before start. onStart then posts a launch event only while the model is
 * fresh and clears the flag, so later starts and recreated screens post nothing.
 */
package com.jalvator.usc.presenter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.jalvator.usc.activity.BillingAndShippingActivity;
import com.jalvator.usc.model.BSModel;
import com.jalvator.usc.view.BSView;

public class BSPresenter extends UscPresenter<BSModel, BSView> {

    public BSPresenter(BSModel model, BSView view) {
        super(model, view);
    }

    private void launchFragment() {
        // fresh stays false until setFresh runs, so a start before restoreState launches nothing.
        if (model.getFresh()) {
            Class<? extends Fragment> fragmentClass = model.getFragmentClass();
            Bundle bundle = model.toBundle();
            post(new BillingAndShippingActivity.LaunchUscFragmentEvent(fragmentClass, bundle));
            model.clearFresh();
        }
    }

    @Override
    protected void onStart() {
        launchFragment();
    }

    public void restoreState(Bundle savedInstanceState) {
        model.setFresh(savedInstanceState);
    }

    public void saveState(Bundle outState) {
        model.saveState(outState);
    }
}
