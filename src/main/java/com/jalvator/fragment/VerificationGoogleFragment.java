/*
 * Supplies GoogleAuthFragment with a VerificationGooglePresenter built from a
 * VerificationGoogleModel and a GoogleAuthView wrapping this fragment.
 */
package com.jalvator.fragment;

import androidx.fragment.app.FragmentActivity;

import com.jalvator.model.VerificationGoogleModel;
import com.jalvator.feature.auth.socialAuth.google.GoogleAuthPresenter;
import com.jalvator.presenter.VerificationGooglePresenter;
import com.jalvator.view.GoogleAuthView;

public class VerificationGoogleFragment extends GoogleAuthFragment {

    /**
     * Creates and returns VerificationGoogle Fragment instance.
     */
    public static VerificationGoogleFragment newInstance(){
        return new VerificationGoogleFragment();
    }

    @Override
    protected GoogleAuthPresenter createPresenter() {
        FragmentActivity activity = getActivity();
        // The model is constructed from the activity, so while the fragment is detached no
        // presenter is built and null is returned.
        if(activity == null){
            return null;
        }

        return new VerificationGooglePresenter(new VerificationGoogleModel(activity),new GoogleAuthView(this));
    }
}
