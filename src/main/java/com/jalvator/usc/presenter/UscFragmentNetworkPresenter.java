/*
 * Extends refresh for network models: after the view fields are cleared, any held task is
 * cancelled and its reference dropped.
 */
package com.jalvator.usc.presenter;

import com.jalvator.usc.model.UscFragmentNetworkModel;
import com.jalvator.usc.view.UscFragmentView;

public abstract class UscFragmentNetworkPresenter extends UscFragmentPresenter {

    public UscFragmentNetworkPresenter(UscFragmentNetworkModel model, UscFragmentView view) {
        super(model, view);
    }

    @Override
    public void refresh() {
        super.refresh();
        ((UscFragmentNetworkModel) model).cancelTask();
    }
}
