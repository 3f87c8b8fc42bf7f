/*
 * Presenter for a web-page screen: it loads the model's URL into the view when built and on each
 * refresh, fills the header from the model's title when the view is set up, and turns an
 * action-bar cancel click into a back-press event.
 */
package com.jalvator.usc.presenter;

import com.jalvator.usc.event.BackPressEvent;
import com.jalvator.usc.model.UscWebViewModel;
import com.jalvator.usc.view.UscActionBarSaveView;
import com.jalvator.usc.view.UscWebViewView;
import com.squareup.otto.Subscribe;

public class UscWebViewPresenter extends UscFragmentPresenter {

    public UscWebViewPresenter(UscWebViewModel model, UscWebViewView view) {
        super(model, view);
        onRefresh();
    }

    @Override
    protected void initView() {
        view.initialize();
        ((UscWebViewView) view).setupViews();
        ((UscWebViewView) view).setHeaderText(((UscWebViewModel) model).getTitle());
    }

    @Subscribe
    public void onCancelClicked(UscActionBarSaveView.CancelClickedEvent event) {
        post(new BackPressEvent());
    }

    @Override
    public void onRefresh() {
        ((UscWebViewView)view).loadPage(((UscWebViewModel)model).getUrl());
    }
}
