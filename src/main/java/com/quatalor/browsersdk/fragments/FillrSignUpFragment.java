/*
 * Sign-up screen that asks for an email address and, when the address passes validation, records
 * the sign-up and hands control back to the host activity. onCreateView sets up the profile store,
 * profile manager and preference store and builds the layout, and onViewCreated routes the
 * keyboard's Done action to onNextPressed. onNextPressed saves a pipe-joined sign-up record,
 * writes the names and email into the profile store, marks sign-up complete, asks the activity to
 * load the fill view, starts UserRegistrationService and sends analytics. The host must be a
 * FillrBaseFormApproveActivity, since it is reached through a cast.
 */
package com.quatalor.browsersdk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.quatalor.browsersdk.FillrSDKNavigationListener;
import com.quatalor.browsersdk.activities.FillrBaseFormApproveActivity;
import com.quatalor.core.R;
import com.quatalor.core.analytics.sdk.FillrSignUpAnalytics;
import com.quatalor.core.utilities.AppPreferenceStore;
import com.quatalor.core.utilities.GeneralUtilities;
import com.quatalor.core.validator.ValidationRule;
import com.quatalor.service.UserRegistrationService;

import net.oneformapp.ProfileStore_;
import net.oneformapp.helper.HelperFunctions;
import net.oneformapp.schema.ProfileManager;

public class FillrSignUpFragment extends FillrBSDKBaseFragment implements FillrSDKNavigationListener
{
    public static String TAG = "fillrSignUpTag";

    protected AppPreferenceStore preferenceStore = null;
    private AppCompatEditText mEmailAddress = null;
    private ProfileStore_ profileStore = null;
    private ProfileManager profileManager = null;
    private View mContainerView;
    private View mCurrentView = null;
    /**
     * Checked for null in onNextPressed; while null, the names count as absent.
     */
    private AppCompatEditText mFirstname = null;
    private AppCompatEditText mLastname = null;

    private FillrSignUpAnalytics mAnalytics = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mContainerView = inflater.inflate(R.layout.com_quatalor_sign_up_fragment, container, false);
        profileStore = ProfileStore_.getInstance_(getActivity());
        profileManager = new ProfileManager(profileStore);
        preferenceStore = new AppPreferenceStore(getActivity());

        FillrBaseFormApproveActivity profileActivity = getSDKProfileActivity();

        mEmailAddress = mContainerView.findViewById(R.id.f_txt_signup_email);
        setMaterialTextProperties(getString(R.string.f_signup_email), getString(R.string.f_signup_email), mEmailAddress);
        setLayout();

        // The fragment implements the navigation listener's onNextPressed, the same method the
        // Done key calls.
        profileActivity.showNextButton();

        return mContainerView;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(v, savedInstanceState);

        mEmailAddress.requestFocus();
        mEmailAddress.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only Done submits; returning false for other actions leaves them to the editor's
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    onNextPressed();
                    return true;
                }

                return false;
            }
        });

        GeneralUtilities.showKeybard(getActivity(), mEmailAddress);
    }

    private void setLayout()
    {
        View defaultView = mContainerView.findViewById(R.id.com_sign_up_layout_default);
        defaultSignUpFlow(defaultView);
        mCurrentView = defaultView;

        mAnalytics = new FillrSignUpAnalytics(getActivity());
        // Event 0 is sent each time the layout is built; event 1 is sent later, only after a valid
        // sign-up by a first-time user.
        mAnalytics.sendEvent(0);
    }

    private void defaultSignUpFlow(View containerView)
    {
        setSubTitle(mContainerView, getString(R.string.f_sdk_signup_step_2_2));
        TextView termsAndPolicy = containerView.findViewById(R.id.f_signup_tc);
        setTermsAndConditions(termsAndPolicy);
    }

    @Override
    public void onNextPressed()
    {
        String emailAddress = mEmailAddress.getText().toString();

        // Name fields that are null give null names here, which become empty segments in the
        // sign-up record and are not written to the profile.
        String getFirstName = null;

        if (null != mFirstname)
        {
            getFirstName = mFirstname.getText().toString();
        }

        String getLastName = null;

        if (null != mLastname)
        {
            getLastName = mLastname.getText().toString();
        }

        boolean emailValid = ValidationRule.isEmailValid(emailAddress);
        if (emailValid)
        {
            HelperFunctions.hideKeyboard(getActivity());
            preferenceStore.storeSignUpData(emailAddress + "|" + (getFirstName != null?getFirstName:"") + "|" + (getLastName != null?getLastName:""));
            // The profile is written and reloaded before sign-up is marked complete and
            // loadFillView is called.
            storeEmailReloadData(emailAddress, getFirstName, getLastName);
            preferenceStore.markSignUpCompleted(true);
            getSDKProfileActivity().loadFillView(true);

            sendRegistrationData();

            FillrBaseFormApproveActivity profileActivity = getSDKProfileActivity();
            if(profileActivity != null)
            {
                if(profileActivity.isFirstTimeUser())
                {
                    mAnalytics.sendEvent(1);
                }
            }
        }
        else
        {
            // On an invalid address nothing is stored and no service starts; the error is shown on
            // the field and the user stays on this screen.
            mEmailAddress.setError(getString(R.string.invalid_email_address));
        }

    }

    /**
     * Helper function to start the {@link com.quatalor.service.UserRegistrationService} to send the user registration.
     */
    private void sendRegistrationData()
    {
        // Requires an attached fragment: the activity is dereferenced right away, and getActivity
        // is used again to start the service.
        FillrBaseFormApproveActivity activity = getSDKProfileActivity();

        String api = activity.getDevKey();
        String packageName = activity.getSDKPackageReferrerName();
        Intent intent = new Intent(getActivity(), UserRegistrationService.class);

        // Each extra is added only when its value is non-null, so a missing key or referrer leaves
        // that extra out of the intent.
        if (packageName != null)
        {
            intent.putExtra("com.quatalor.browser_ref", packageName);
        }

        if(api != null)
            intent.putExtra("com.quatalor.browser_dev_key", api);

        getActivity().startService(intent);
    }

    private void  storeEmailReloadData(String emailAddress, String getFirstName, String getLastName)
    {
        // A null name leaves the stored profile value as it was.
        if (getFirstName != null)
            profileStore.setData("PersonalDetails.FirstName", getFirstName);

        if (null != getLastName)
            profileStore.setData("PersonalDetails.LastName", getLastName);


        GeneralUtilities.storeSignUpEmailAddress(getActivity(), emailAddress, profileManager, profileStore);
        profileStore.store();
        profileStore.load();
    }
}
