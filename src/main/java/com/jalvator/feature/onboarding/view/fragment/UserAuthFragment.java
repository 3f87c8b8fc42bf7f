/*
 * Shared base for the login and signup tabs. createArguments packs an optional saved credential,
 * the referrer and the source ids into a Bundle. onCreate unpacks the referrer and the auth source
 * into fields and computes the bonus text. getAuthArguments rebuilds the subset that the auth
 * views receive. Fragments using this class must be hosted by AuthActivity, because onViewCreated
 * casts the host to it.
 */
package com.jalvator.feature.onboarding.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvator.R;
import com.jalvator.feature.onboarding.config.TutorialFeatureConfig;
import com.jalvator.feature.onboarding.view.activity.AuthActivity;
import com.jalvator.featureFlag.FeatureFlagManager;
import com.jalvator.fragment.BaseFragment;
import com.google.android.gms.auth.api.credentials.Credential;

public abstract class UserAuthFragment extends BaseFragment {
    @Nullable public String featureFlagValue;
    @Nullable public String referrerActivityName;
    public int authSourceId;

    /**
     * `source` is stored under EXTRA_AUTH_SOURCE_ID and `sourceId` under "source". Subclasses
     * track the "source" value when it is nonzero and fall back to the other one.
     */
    public static Bundle createArguments(@Nullable Credential credential, @Nullable String referrerActivityName, int source, int sourceId, boolean shouldTrackOnboardingEvent) {
        Bundle args = new Bundle();

        if (credential != null) {
            /*
             * User saved password in Smart Lock.
             */
            args.putString("EXTRA_EMAIL", credential.getId());
            args.putString("EXTRA_PASSWORD", credential.getPassword());
        }
        // An empty or null referrer is left out, so the field reads back as null in onCreate.
        if (!TextUtils.isEmpty(referrerActivityName)) {
            args.putString("EXTRA_REFERRER_ACTIVITY_NAME", referrerActivityName);
        }
        args.putInt("EXTRA_AUTH_SOURCE_ID", source);
        args.putBoolean("EXTRA_SHOULD_TRACK_ONBOARDING_EVENT", shouldTrackOnboardingEvent);
        args.putInt("source", sourceId);
        return args;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_auth;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The remote bonus value is turned into display text through the feature flag manager. The
        // result goes into the signup model.
        final double remoteValue = TutorialFeatureConfig.instance.getBonusValue();
        this.featureFlagValue = FeatureFlagManager.instance.getBonusText(remoteValue);

        Bundle arguments = getArguments();
        if (arguments != null) {
            this.referrerActivityName = arguments.getString("EXTRA_REFERRER_ACTIVITY_NAME");
            // A missing key gives 0, which subclasses treat as "no source".
            this.authSourceId = arguments.getInt("EXTRA_AUTH_SOURCE_ID");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast throws if the host is not an AuthActivity. Invalidating the menu makes
        // AuthActivityView.onPrepareOptionsMenu recompute the skip button for this screen.
        AuthActivity activity = (AuthActivity) getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    @NonNull
    @Override
    public Bundle getAuthArguments() {
        Bundle args = new Bundle();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Only keys the caller supplied are copied, so the views can tell "absent" from an
            // empty value.
            if (arguments.containsKey("EXTRA_EMAIL")) {
                args.putString("EXTRA_EMAIL", arguments.getString("EXTRA_EMAIL"));
            }
            if (arguments.containsKey("EXTRA_PASSWORD")) {
                args.putString("EXTRA_PASSWORD", arguments.getString("EXTRA_PASSWORD"));
            }
            if (arguments.containsKey("EXTRA_REFERRER_ACTIVITY_NAME")) {
                // The referrer and source id come from the fields set in onCreate, so calling this
                // method before onCreate copies null and 0.
                args.putString("EXTRA_REFERRER_ACTIVITY_NAME", referrerActivityName);
            }
            if (arguments.containsKey("EXTRA_AUTH_SOURCE_ID")) {
                args.putInt("EXTRA_AUTH_SOURCE_ID", authSourceId);
            }
        }
        return args;
    }
}
