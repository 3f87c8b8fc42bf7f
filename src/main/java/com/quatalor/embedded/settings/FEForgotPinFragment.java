/*
 * Shows a forgot PIN screen whose single button resets the user's profile after a confirmation
 * dialog. On confirm, the profile store is cleared, the Google account client is reset, setup of a
 * new generated profile starts, and a completion dialog appears. Dismissing that dialog returns an
 * FEMainActivity host to a fresh settings screen. A "Profile Cleared" analytics event is sent as
 * soon as the dialog is shown.
 */
package com.quatalor.embedded.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.quatalor.analytics.AnalyticsEvent;
import com.quatalor.core.BaseActionbarActivity;
import com.quatalor.core.BaseFragment;
import com.quatalor.core.ErrorReportHandler;
import com.quatalor.core.R;
import com.quatalor.core.analytics.FillrAnalyticsServiceBuilder;
import com.quatalor.embedded.profile.FEMainActivity;
import com.quatalor.embedded.profile.UserGeneratedProfile;
import com.google.android.gms.common.api.GoogleApiClient;

import net.oneformapp.ProfileStore_;
import net.oneformapp.encryptionlib.CryptorException;
import net.oneformapp.helper.DialogUtil;

public class FEForgotPinFragment extends BaseFragment {


    public static final String TAG = "FEForgotPinFragment";
    /**
     * Package-private; assigned in onCreateView from the inflated layout.
     */
    Button btnProfileClear;

    public static FEForgotPinFragment newInstance() {
        return new FEForgotPinFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title is also set again in onBackStackChanged, so it is restored when this fragment
        // comes back to the top of the stack.
        setFillrActionBarTitleTitle(getString(R.string.fillr_settings_menu_autofill_pin_settings));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fe_forgotpin_fragment, container, false);

        btnProfileClear = view.findViewById(R.id.btnClearProfile);
        btnProfileClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showGenericDialog(getActivity(), getString(R.string.fillr_clear_profile), getString(
                    R.string.fillr_clear_profile_permanently),
                    getString(R.string.fillr_clear_profile),
                    getString(R.string.btn_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Order matters here. If clearing throws CryptorException, no new
                            // profile is generated and no completion dialog is shown; the error is
                            // only reported and printed.
                            try {
                                clearUserProfile();
                                generateNewUserProfile();
                                showCompletedDialog();
                            } catch (CryptorException e) {
                                ErrorReportHandler.reportException(e);
                                e.printStackTrace();
                            }
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        // Cancel takes no action, so the profile is left untouched.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            }
        });

        return view;
    }

    @Override
    public void onBackStackChanged() {
        setFillrActionBarTitleTitle(getString(R.string.fillr_settings_menu_autofill_pin_settings));
    }

    private void clearUserProfile() throws CryptorException {
        // The Google sign-out runs only after clear returns; if clear throws, the exception skips
        // it.
        ProfileStore_.getInstance_(getContext()).clear(mPreferenceStore);
        signOutGoogleAuth();
    }

    private void generateNewUserProfile() {
        UserGeneratedProfile userGeneratedProfile = new UserGeneratedProfile(getActivity());
        userGeneratedProfile.startProfileSetup();
    }


    private void showCompletedDialog() {
        // The dialog has an empty title and a single OK button.
        DialogUtil.showGenericDialog(getActivity(), "", getString(R.string.fillr_profile_cleared),
            getString(R.string.fillr_ok),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Return to the settings screen only when hosted by FEMainActivity
                    FragmentActivity activity = getActivity();

                    if(activity instanceof FEMainActivity){
                        FEMainActivity mainActivity = (FEMainActivity)activity;
                        // The back stack is cleared before settings is shown, so the cleared
                        // profile's screens do not sit under it.
                        mainActivity.clearBackstack();
                        mainActivity.showSettingsFragment(true);
                    }

                    dialog.dismiss();
                }
            });

        // The event is sent right after the dialog is requested, not when OK is tapped.
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.setScreen("Pin Settings Screen");
        analyticsEvent.setCategory("Forgot PIN");
        analyticsEvent.setAction("Profile Cleared");
        analyticsEvent.setEmbeddedSdkVersion("10.5.0");
        FillrAnalyticsServiceBuilder.build().sendEvent(getActivity(), analyticsEvent);
    }

    private void signOutGoogleAuth(){
        // If there is no main activity or no Google client, sign-out is skipped without error.
        BaseActionbarActivity baseActionbarActivity = getMainActivity();
        if(baseActionbarActivity != null ){
            GoogleApiClient googleAuthClient = baseActionbarActivity.getGoogleApiClient();
            if(googleAuthClient != null){
                // Clears the client's default account and reconnects, so a later sign-in asks for
                // an account again.
                googleAuthClient.clearDefaultAccountAndReconnect();
            }
        }
    }
}
