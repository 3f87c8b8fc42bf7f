package com.jalvator.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvator.analytics.feed.TrackingData;
import com.jalvator.presenter.BasePresenter;

import java.io.Serializable;

import rx.subscriptions.CompositeSubscription;

/**
 * A screen built on the MVP pattern: {@link #createPresenter()} builds Presenter(Model, View), usually with a view
 * made from {@link #buildViewArguments()}. The fragment forwards its lifecycle to the presenter, hands the screen's
 * tracking data ("tracking_data" argument) to the model, and holds its own bus subscriptions while it is resumed.
 */
public abstract class BaseFragment extends JalvatorFragment {

    protected BasePresenter presenter;
    /** Bus subscriptions held while the screen is resumed; both names hold the same subscriptions. */
    protected CompositeSubscription compositeSubscription = new CompositeSubscription();
    protected CompositeSubscription subscriptions = compositeSubscription;
    private Bundle savedInstanceState;
    /** This screen's tracking data: the "tracking_data" argument, or an empty one when none was handed in. */
    protected TrackingData trackingData = new TrackingData();
    /** The "tracking_data" argument as the screen that opened this one handed it in, or null. */
    @Nullable
    protected com.jalvator.tracking.TrackingData sourceTrackingData;

    /** Builds the presenter; called once, the first time {@link #getPresenter()} is called. */
    protected BasePresenter createPresenter() {
        return presenter;
    }

    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    //==============================================================================================
    // Arguments handed to the view (screens name the hook in several ways; each hands on)
    //==============================================================================================

    protected Bundle buildViewArguments() {
        Bundle args = getArguments();
        return args != null ? new Bundle(args) : new Bundle();
    }

    protected Bundle createViewArguments() {
        return buildViewArguments();
    }

    protected Bundle getViewArguments() {
        return buildViewArguments();
    }

    protected Bundle createArguments() {
        return buildViewArguments();
    }

    protected Bundle getPersistentArgs() {
        return buildViewArguments();
    }

    @Nullable
    protected Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    //==============================================================================================
    // Bus subscriptions of the fragment itself
    //==============================================================================================

    protected void startSubscriptions() {
        subscribeEvents();
    }

    protected void subscribeEvents() {
    }

    /** A bus event that a subclass routed to the fragment; subclasses act on the ones they handle. */
    protected void onEvent(Object event) {
    }

    //==============================================================================================
    // Lifecycle
    //==============================================================================================

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        Serializable data = getArguments() != null ? getArguments().getSerializable("tracking_data") : null;
        if (data instanceof com.jalvator.tracking.TrackingData) {
            sourceTrackingData = (com.jalvator.tracking.TrackingData) data;
            trackingData = data instanceof TrackingData ? (TrackingData) data
                    : new TrackingData(sourceTrackingData.getPreviousData(), sourceTrackingData.getScreenId(), sourceTrackingData.getTimestamp());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BasePresenter basePresenter = getPresenter();
        if (basePresenter != null) {
            Bundle args = getArguments();
            Serializable trackingData = args != null ? args.getSerializable("tracking_data") : null;
            if (trackingData != null && basePresenter.baseModel != null && basePresenter.baseModel.getTrackingData() == null) {
                basePresenter.baseModel.setTrackingData(trackingData);
            }
            basePresenter.onViewCreated(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.dispatchStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        compositeSubscription = new CompositeSubscription();
        subscriptions = compositeSubscription;
        startSubscriptions();
        if (presenter != null) {
            presenter.dispatchResume();
        }
    }

    @Override
    public void onPause() {
        if (presenter != null) {
            presenter.dispatchPause();
        }
        compositeSubscription.unsubscribe();
        super.onPause();
    }

    @Override
    public void onStop() {
        if (presenter != null) {
            presenter.dispatchStop();
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.dispatchDestroyView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.dispatchDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (presenter != null) {
            if (presenter.baseView != null) {
                presenter.baseView.onCreateOptionsMenu(menu, inflater);
            }
            presenter.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (presenter != null && presenter.baseView != null) {
            presenter.baseView.onPrepareOptionsMenu(menu);
        }
    }
}
