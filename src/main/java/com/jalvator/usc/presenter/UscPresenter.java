/*
 * Base presenter that holds a model and a view and takes the shared Otto bus from BusProvider.
 * start registers the presenter on the bus before calling onStart, and stop unregisters it before
 * onStop, so its subscriber methods receive events only between those two calls. Subclasses fill
 * in the empty hooks.
 */
package com.jalvator.usc.presenter;

import com.jalvator.usc.model.UscModel;
import com.jalvator.usc.util.BusProvider;
import com.jalvator.usc.view.UscView;
import com.squareup.otto.Bus;

public abstract class UscPresenter<M extends UscModel, V extends UscView> {

    //region Members
    protected M model;

    protected V view;

    protected Bus bus;
    //endregion

    public UscPresenter(M model, V view) {
        this.model = model;
        this.view = view;
        this.bus = BusProvider.getInstance();
    }

    //region Event Bus
    protected final void post(Object event) {
        bus.post(event);
    }

    public final void start() {
        bus.register(this);
        onStart();
    }

    public final void stop() {
        bus.unregister(this);
        onStop();
    }
    //endregion

    public final void refresh() {
        // onRefresh runs first, while the view still exists; afterwards the view is destroyed and
        // loses its activity.
        onRefresh();
        view.destroy();
        view.setActivity(null);
    }

    //region Functions to be overridden by child classes
    protected void onStart() {

    }

    protected void onStop() {

    }

    protected void onRefresh() {

    }
    //endregion
}
