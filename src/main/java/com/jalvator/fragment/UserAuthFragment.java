/*
 * Base class for auth screens that share the fragment_auth_global layout. createArguments builds
 * their argument bundle. onCreate reads the referrer name and auth source id back into fields and
 * loads the sign-up bonus text. getPersistentArgs rebuilds a bundle from the arguments and those
 * fields.
 */
package com.jalvator.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.jalvator.R;
import com.jalvator.api.TenantManager;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.google.android.gms.auth.api.credentials.Credential;

public abstract class UserAuthFragment extends BaseFragment {
    protected String signUpBonusText;
    protected String referrerActivityName;
    protected int authSourceId;

    /**
     * Creates arguments bundle using passed parameters.
     * @param credential - user credentials
     * @param referrerActivityName - the name of the activity from which the flow started
     * @param authSourceId - id of the auth flow used to trigger the screen
     * @param resultCode - stored under the "source" key
     * @return - bundle with relevant arguments.
     */
    protected static Bundle createArguments(Credential credential, String referrerActivityName, int authSourceId, int resultCode, boolean shouldTrackOnboardingEvent) {
        // The credential is optional: with a null credential no email or password keys are
        // written. An empty referrer name is also left out, so readers find the key missing.
        Bundle arguments = new Bundle();
        if (credential != null) {
            arguments.putString("EXTRA_EMAIL", credential.getId());
            arguments.putString("EXTRA_PASSWORD", credential.getPassword());
        }
        if (!TextUtils.isEmpty(referrerActivityName)) {
            arguments.putString("EXTRA_REFERRER_ACTIVITY_NAME", referrerActivityName);
        }

        // The int and boolean entries are always written, so a 0 or false read back means a passed
        // value, not a missing one.
        arguments.putInt("EXTRA_AUTH_SOURCE_ID", authSourceId);
        arguments.putBoolean("EXTRA_SHOULD_TRACK_ONBOARDING_EVENT", shouldTrackOnboardingEvent);
        arguments.putInt("source", resultCode);

        return arguments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolves the tenant's default sign-up bonus string from its resource id and hands it to
        // SharedPreferencesHelper, which returns the text kept in signUpBonusText.
        signUpBonusText = SharedPreferencesHelper.getSignUpBonusText(StringHelper.getString(TenantManager.getInstance().getDefaultSignUpBonusStringRes()));

        Bundle bundle = getArguments();
        if (bundle != null) {
            referrerActivityName = bundle.getString("EXTRA_REFERRER_ACTIVITY_NAME");
            // getInt yields 0 when the key is absent.
            authSourceId = bundle.getInt("EXTRA_AUTH_SOURCE_ID");
        }
    }

    @Override
    protected Bundle getPersistentArgs() {
        // The email and password are copied from the arguments, but the referrer and auth source
        // are taken from the fields set in onCreate. The argument keys are only checked for
        // presence, so calling this before onCreate would write null and 0.
        boolean containsReferrer, containsAuthSource;
        Bundle bundle = new Bundle();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Email and password
            if (arguments.containsKey("EXTRA_EMAIL")) {
                bundle.putString("EXTRA_EMAIL", arguments.getString("EXTRA_EMAIL"));
            }
            if (arguments.containsKey("EXTRA_PASSWORD")) {
                bundle.putString("EXTRA_PASSWORD", arguments.getString("EXTRA_PASSWORD"));
            }

            // Referrer Activity Name
            containsReferrer = arguments.containsKey("EXTRA_REFERRER_ACTIVITY_NAME");
            if (containsReferrer) {
                bundle.putString("EXTRA_REFERRER_ACTIVITY_NAME", referrerActivityName);
            }

            // Auth source ID
            containsAuthSource = arguments.containsKey("EXTRA_AUTH_SOURCE_ID");
            if (containsAuthSource) {
                bundle.putInt("EXTRA_AUTH_SOURCE_ID", authSourceId);
            }
        }
        return bundle;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_auth_global;
    }

}
