// Stand-in for the autofill SDK's (com.quatalor, not served) BaseFragment: the base of the SDK's own app screens,
// which the SDK's activities are told about when one shows. It keeps the SDK's preferences, names its host screen
// and sets the host's title; the host tells it when its back stack changes.
package com.quatalor.core;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.quatalor.core.utilities.AppPreferenceStore;

public abstract class BaseFragment extends Fragment {

    protected AppPreferenceStore mPreferenceStore;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mPreferenceStore = new AppPreferenceStore(context);
    }

    /** The SDK screen that shows this one, or null under another host. */
    public BaseActionbarActivity getMainActivity() {
        return getActivity() instanceof BaseActionbarActivity ? (BaseActionbarActivity) getActivity() : null;
    }

    /** The host's back stack changed. */
    public void onBackStackChanged() {
    }

    public void setFillrActionBarTitleTitle(String title) {
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }
}
