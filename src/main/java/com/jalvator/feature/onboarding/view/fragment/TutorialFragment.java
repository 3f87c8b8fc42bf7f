/*
 * Hosts the tutorial pager screen. It inflates the tutorial layout and, once the activity is
 * created, builds a TutorialFragmentView and a presenter that sets the view up. The presenter is
 * registered on the Otto bus only while the fragment is resumed, and saving state and tearing down
 * the view are passed on to the view object.
 */
package com.jalvator.feature.onboarding.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvator.R;
import com.jalvator.feature.onboarding.presenter.TutorialFragmentPresenter;
import com.jalvator.feature.onboarding.view.view.TutorialFragmentView;
import com.jalvator.fragment.JalvatorFragment;
import com.twotoasters.servos.util.otto.BusProvider;

public class TutorialFragment extends JalvatorFragment {

    public TutorialFragmentPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial, container,(false));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final TutorialFragmentView view = new TutorialFragmentView(this);
        this.presenter = new TutorialFragmentPresenter(view);
        // The presenter has already run setUpViews, which put a fresh Bundle in savedState, so a
        // restored bundle replaces it here and pages marked as shown before recreation are not
        // animated again.
        if (savedInstanceState != null){
            view.savedState = savedInstanceState;
        }
    }

    @Override
    public String getActionBarTitle() {
        // Uses the extraTitle argument when it is present and otherwise falls back to the base
        // fragment's title.
        return ((getArguments() != null) && getArguments().containsKey("extraTitle")) ?
                getArguments().getString("extraTitle", null) : super.getActionBarTitle();
    }

    @Override
    public void onDestroyView() {
        if(this.presenter != null && this.presenter.view != null){
            this.presenter.view.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Paired with the register call in onResume, so the presenter receives bus events only
        // between resume and pause.
        BusProvider.unregister(this.presenter);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.register(this.presenter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.presenter != null) {
            this.presenter.view.saveState(outState);
        }
    }

}
