/*
 * Re-authentication screen. onCreateView logs a modal view and then leaves inflation to the base
 * class. createPresenter builds a VerificationPresenter once, with a view configured by
 * getViewArguments. Those arguments tell the view which single sign-in option to show, based on
 * the account's auth type and on whether that social provider is supported.
 */
package com.jalvator.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvator.R;
import com.jalvator.analytics.TrackingHelper;
import com.jalvator.data.UserAccount;
import com.jalvator.enums.ModalName;
import com.jalvator.feature.auth.socialAuth.apple.config.AppleAuthFeatureConfig;
import com.jalvator.feature.auth.socialAuth.facebook.config.FacebookAuthFeatureConfig;
import com.jalvator.feature.auth.socialAuth.google.config.GoogleAuthFeatureConfig;
import com.jalvator.presenter.BasePresenter;
import com.jalvator.presenter.VerificationPresenter;
import com.jalvator.view.VerificationView;

public class VerificationFragment extends BaseFragment {
    @Override
    public final int getLayoutResourceId() {
        return R.layout.fragment_verification;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tracking runs on every onCreateView call before super, so recreating the view logs the
        // modal again.
        TrackingHelper.getInstance().trackModalView(ModalName.RE_AUTH.getModalName());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final BasePresenter createPresenter() {
        // The presenter is created lazily, and the arguments are computed only on this first call.
        // A later change of auth type does not reach an existing view.
        if (this.presenter == null) {
            VerificationView view = new VerificationView(this, getViewArguments());
            VerificationPresenter verificationPresenter = new VerificationPresenter(view);
            verificationPresenter.view = view;
            this.presenter = verificationPresenter;
        }
        return this.presenter;
    }

    @Override
    public final Bundle getViewArguments() {
        // Returns a fresh Bundle holding at most one flag. An unknown auth type, or a social type
        // whose provider is unsupported, yields an empty Bundle; for example, auth type 3 with
        // Google unsupported puts nothing in it.
        Bundle args = new Bundle();
        UserAccount account = UserAccount.getInstance();
        if (account != null) {
            // 1 = email, 2 = Facebook, 3 = Google, 4 = Apple
            switch (account.getAuthType()) {
                case 1:
                    args.putBoolean("EXTRA_SHOW_EMAIL_ONLY", true);
                    break;
                case 2:
                    if (FacebookAuthFeatureConfig.instance.isFeatureSupported()) {
                        args.putBoolean("EXTRA_SHOW_FACEBOOK_ONLY", true);
                        break;
                    }
                    break;
                case 3:
                    if (GoogleAuthFeatureConfig.instance.isFeatureSupported()) {
                        args.putBoolean("EXTRA_SHOW_GOOGLE_ONLY", true);
                        break;
                    }
                    break;
                case 4:
                    if (AppleAuthFeatureConfig.instance.isFeatureSupported()) {
                        args.putBoolean("EXTRA_SHOW_APPLE_ONLY", true);
                        break;
                    }
                    break;
            }
        }
        return args;
    }
}
