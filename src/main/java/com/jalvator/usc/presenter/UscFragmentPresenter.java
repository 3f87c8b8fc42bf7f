/*
 * Base presenter that pairs a fragment model with its view over the shared bus. The constructor
 * stores both and calls initView at once, before any subclass constructor body has run. start
 * registers for bus events and then runs onStart. stop unregisters, so subscribed handlers fire
 * only between the two calls.
 */
package com.jalvator.usc.presenter;

import androidx.fragment.app.Fragment;

import com.jalvator.usc.model.UscFragmentModel;
import com.jalvator.usc.util.BusProvider;
import com.jalvator.usc.view.UscFragmentView;
import com.squareup.otto.Bus;

public abstract class UscFragmentPresenter<M extends UscFragmentModel, V extends UscFragmentView> {

    protected M model;
    protected V view;
    protected Bus bus;

    public UscFragmentPresenter(M model, V view) {
        this.bus = BusProvider.getInstance();
        this.model = model;
        this.view = view;
        initView();
    }

    protected final void post(Object event) {
        bus.post(event);
    }

    public final void start() {
        // Registering before onStart lets events posted during onStart, such as cached list items,
        // reach this presenter's handlers.
        bus.register(this);
        onStart();
    }

    public final void stop() {
        bus.unregister(this);
    }

    public final void attachFragment(Fragment fragment) {
        // initView runs again after a new fragment is attached, so the view state is rebuilt from
        // the model.
        view.setFragment(fragment);
        initView();
    }

    protected void onStart() {
        // Template method
    }

    protected void onRefresh() {
        // Template method
    }

    protected abstract void initView();

    public void refresh() {
        view.clearViewFields();
    }
}
