package com.jalvator.presenter;

import android.os.Bundle;
import android.view.Menu;

import com.jalvator.model.BaseModel;
import com.jalvator.view.BaseView;

import com.twotoasters.servos.util.otto.BusProvider;

import rx.subscriptions.CompositeSubscription;

/**
 * The presenter of the MVP triple (Fragment -> Presenter(Model, View)). The fragment forwards its lifecycle:
 * the view is set up once the layout exists, the presenter subscribes to the Rx bus while the screen is in
 * front and to the Otto bus (its @Subscribe methods) while it is started, and starts the model's loading when
 * it starts; tasks still running when the screen's view goes are cancelled.
 */
public abstract class BasePresenter {

    public final BaseModel baseModel;
    public final BaseView baseView;
    /** Bus subscriptions held while the screen is resumed. */
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    public BasePresenter(BaseView view) {
        this(null, view);
    }

    public BasePresenter(BaseModel model, BaseView view) {
        this.baseModel = model;
        this.baseView = view;
    }

    //==============================================================================================
    // Lifecycle (called by the fragment)
    //==============================================================================================

    /**
     * The fragment's layout exists: sets the view up with its arguments and restores a saved state.
     */
    public void onViewCreated(Bundle savedInstanceState) {
        if (baseView != null) {
            baseView.dispatchCreate();
            if (savedInstanceState != null) {
                baseView.onRestoreInstanceState(savedInstanceState);
            }
        }
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        }
        setUp();
        updateDescription();
        if (baseView != null) {
            baseView.onViewReady();
        }
        updateSections();
        onViewReady();
    }

    /** Runs once the view is set up and its state restored. */
    protected void onViewReady() {
    }

    /** The page shown in the screen's pager changed. */
    protected void onPageChanged(int position) {
    }

    /** Shows the given data in the view. */
    protected void showData(java.util.List<?> data) {
        if (baseView instanceof com.jalvator.view.BaseListView) {
            ((com.jalvator.view.BaseListView) baseView).setItems(data);
        }
    }

    /** The fragment's lifecycle, forwarded to the hooks below. */
    public final void dispatchStart() {
        BusProvider.register(this);
        onStart();
    }

    public final void dispatchResume() {
        onResume();
    }

    public final void dispatchPause() {
        onPause();
    }

    public final void dispatchStop() {
        onStop();
        BusProvider.unregister(this);
    }

    public final void dispatchDestroyView() {
        onDestroyView();
    }

    public final void dispatchDestroy() {
        onDestroy();
    }

    /** Starts loading the model's data: its refresh, which loads it (models that fetch start there). */
    protected void onStart() {
        if (baseModel != null) {
            baseModel.refresh();
        }
    }

    protected void onResume() {
        subscriptions = new CompositeSubscription();
        subscribeToEvents();
        if (baseView != null) {
            baseView.onResume();
            baseView.setupToolbar();
        }
    }

    protected void onPause() {
        subscriptions.unsubscribe();
        if (baseView != null) {
            baseView.clearToolbarMargins();
            baseView.onPause();
        }
    }

    protected void onStop() {
        // A subclass's onPause may leave out this one's (the partner store presenter's does): its bus
        // subscriptions end here at the latest, so that a screen left behind no longer answers the next one's events.
        subscriptions.unsubscribe();
        if (baseView != null) {
            baseView.onStop();
        }
    }

    protected void onDestroyView() {
        cancelTasks();
        if (baseView != null) {
            baseView.onDestroyView();
        }
    }

    protected void onDestroy() {
        if (baseView != null) {
            baseView.onDestroy();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (baseView != null) {
            baseView.onSaveInstanceState(outState);
        }
        onSaveState(outState);
    }

    protected void onSaveState(Bundle outState) {
        saveState(outState);
    }

    protected void onRestoreState(Bundle savedInstanceState) {
        restoreState(savedInstanceState);
    }

    protected void saveState(Bundle outState) {
    }

    protected void restoreState(Bundle savedInstanceState) {
    }

    public void onCreateOptionsMenu(Menu menu) {
        configureMenu(menu);
    }

    protected void configureMenu(Menu menu) {
    }

    //==============================================================================================
    // Hooks
    //==============================================================================================

    /** Subscribes to the bus; add each subscription to {@link #subscriptions}. */
    protected void subscribeToEvents() {
        subscribeEvents();
    }

    protected void subscribeEvents() {
    }

    /** Runs once the view is set up. */
    protected void setUp() {
    }

    protected void updateView() {
    }

    protected void updateSections() {
    }

    protected void updateDescription() {
    }

    protected void refreshHeaders() {
    }

    public void reload() {
        if (baseModel != null) {
            baseModel.refresh();
        }
    }

    /** Cancels the model's tasks that are still running. */
    protected void cancelTasks() {
        if (baseModel != null) {
            baseModel.cancelServiceTasks();
        }
    }
}
