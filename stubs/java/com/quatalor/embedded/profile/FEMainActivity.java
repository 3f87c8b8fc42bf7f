// Stand-in for the autofill SDK's (com.quatalor, not served) FEMainActivity: the SDK's own screen for the member's
// profile and its settings. Of its settings the app holds the PIN settings (FEPinSettingsFragment), which it shows,
// with the screens they push; the SDK's profile views and its list of settings are not rebuilt.
package com.quatalor.embedded.profile;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quatalor.core.BaseActionbarActivity;
import com.quatalor.core.BaseFragment;
import com.quatalor.core.R;
import com.quatalor.embedded.settings.FEPinSettingsFragment;

public class FEMainActivity extends BaseActionbarActivity implements FragmentManager.OnBackStackChangedListener {

    @Override
    public void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.fe_main_activity);
        fragmentManager.addOnBackStackChangedListener(this);
        if (savedInstanceState == null) {
            showSettingsFragment(false);
        }
    }

    /** Shows the settings in place of what the screen shows. */
    public void showSettingsFragment(boolean animate) {
        pushFragmentOntoStack(FEPinSettingsFragment.newInstance(), false, FEPinSettingsFragment.TAG);
    }

    public void clearBackstack() {
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onBackStackChanged() {
        Fragment shown = fragmentManager.findFragmentById(R.id.fragment_container);
        if (shown instanceof BaseFragment) {
            ((BaseFragment) shown).onBackStackChanged();
        }
    }
}
