/*
 * Adds a cached item list to a network model. load posts the cached items as a success event when
 * there are any and otherwise starts a fetch task. Handlers of the results store them back through
 * setItems.
 */
package com.jalvator.usc.model;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvator.usc.presenter.UscFragmentListPresenter;
import com.jalvator.usc.util.BusProvider;
import com.jalvator.usc.util.UscMediator;

import java.util.List;

public abstract class UscFragmentListModel<T> extends UscFragmentNetworkModel {

    protected List<T> items;

    public UscFragmentListModel(UscMediator mediator) {
        super(mediator);
    }

    public void load(AppCompatActivity appActivity) {
        // An empty list counts as no items, so an empty cached result triggers a new fetch on
        // every load.
        if (hasItems()) {
            BusProvider.post(new UscFragmentListPresenter.UscFetchListSuccessEvent(items));
        } else {
            startTask(appActivity);
        }
    }

    public boolean hasItems() {
        return items != null && !items.isEmpty();
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
