// Stand-in for the autofill SDK's (com.quatalor, not served) BaseActionbarActivity: the base of the SDK's screens.
// It builds the screen through onInitView, keeps the SDK's preferences and fragment manager, and is the listener of
// the SDK's API repository. Its screens push their fragments into its fragment container; the Google client that
// the SDK keeps for address lookup is not rebuilt (none).
package com.quatalor.core;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quatalor.core.apiclientv2.APIEndpoint;
import com.quatalor.core.apiclientv2.ConsumerClientException;
import com.quatalor.core.apiclientv2.ConsumerRepository;
import com.quatalor.core.model.ModelBase;
import com.quatalor.core.utilities.AppPreferenceStore;
import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseActionbarActivity extends AppCompatActivity implements ConsumerRepository.Listener {

    protected AppPreferenceStore preferenceStore;
    protected FragmentManager fragmentManager;
    protected boolean mbIsActive;
    protected ConsumerRepository repository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (preferenceStore == null) {
            preferenceStore = new AppPreferenceStore(this);
        }
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        repository = new ConsumerRepository();
        onInitView(savedInstanceState);
    }

    public abstract void onInitView(Bundle savedInstanceState);

    @Override
    protected void onResume() {
        super.onResume();
        mbIsActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mbIsActive = false;
    }

    public boolean isActive() {
        return mbIsActive;
    }

    /** Shows the fragment in the screen's fragment container, on the back stack under tag when asked. */
    public void pushFragmentOntoStack(Fragment fragment, boolean addToBackStack, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    public GoogleApiClient getGoogleApiClient() {
        return null;
    }

    public void setActionbarColor(BaseFragment baseFragment) {
    }

    public void onMenuToggled() {
    }

    public void setMenuProfileImage() {
    }

    public boolean shouldShowSignUp() {
        return false;
    }

    @Override
    public void onConsumerAPIData(int requestCode, APIEndpoint endpoint, ModelBase response) {
    }

    @Override
    public void onConsumerAPIError(int requestCode, APIEndpoint endpoint, ConsumerClientException error) {
    }
}
