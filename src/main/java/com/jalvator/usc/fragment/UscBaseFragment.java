/*
 * Base for the USC screens. It inflates the layout given by the subclass and creates a presenter
 * the first time the activity is created. When the view is later recreated on the same fragment,
 * the kept presenter is reattached instead of rebuilt, then started. On view destruction it is
 * stopped and refreshed, and the keyboard is hidden on every pause.
 */
package com.jalvator.usc.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvator.usc.presenter.UscFragmentPresenter;
import com.jalvator.usc.util.KeyboardHelper;

public abstract class UscBaseFragment extends Fragment {

    /**
     * Outlives the view: it is created once and kept through view destruction and recreation.
     */
    protected UscFragmentPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fragment instance keeps this field after its view is destroyed, so a recreated view
        // reattaches the same presenter.
        if (presenter == null) {
            presenter = createPresenter(savedInstanceState);
        } else {
            presenter.attachFragment(this);
        }
        presenter.start();
    }

    @Override
    public void onPause() {
        KeyboardHelper.hideKeyboard(getActivity());
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Relies on onActivityCreated having created the presenter; stop comes before refresh.
        presenter.stop();
        presenter.refresh();

        super.onDestroyView();
    }

    protected abstract int getLayoutId();

    protected abstract UscFragmentPresenter createPresenter(Bundle savedInstanceState);


}
