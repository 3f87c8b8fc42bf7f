/*
 * Hosts the tutorial screen as a thin shell around TutorialFragmentPresenter, which receives a
 * TutorialFragmentView wrapping this fragment. The presenter is built in onActivityCreated and
 * saves and restores its state through the fragment's bundles. It is on the bus only between
 * onResume and onPause, and drops its view in onDestroyView.
 */
package com.jalvator.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvator.R;
import com.jalvator.presenter.TutorialFragmentPresenter;
import com.jalvator.view.TutorialFragmentView;
import com.twotoasters.servos.util.otto.BusProvider;

public class TutorialFragment extends JalvatorFragment{

    private TutorialFragmentPresenter presenter;

    public static TutorialFragment newInstance() {
        return new TutorialFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new presenter is made each time onActivityCreated runs. Saved state, when present, is
        // handed to it straight away.
        presenter = new TutorialFragmentPresenter(new TutorialFragmentView(this));
        if(savedInstanceState != null){
            presenter.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The null check covers a save that happens before onActivityCreated has built the
        // presenter.
        if(presenter != null) {
            presenter.saveState(outState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.register(presenter);
    }

    @Override
    public void onPause() {
        BusProvider.unregister(presenter);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if(presenter != null){
            presenter.releaseView();
        }
        super.onDestroyView();
    }

    @Override
    public String getTitle(){
        String title = null;
        // An "extraTitle" argument wins even when its value is null; in that case null is returned
        // rather than the base title.
        if(getArguments() != null && getArguments().containsKey("extraTitle")){
            title =  getArguments().getString("extraTitle",null);
        }else{
            title = super.getTitle();
        }
        return title;
    }
}
