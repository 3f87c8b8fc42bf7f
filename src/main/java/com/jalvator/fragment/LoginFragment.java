/*
 * Creates the login fragment and its presenter. The factory methods extend UserAuthFragment's
 * argument bundle with a shortcut-view flag. onCreate may record an onboarding visit, and
 * createPresenter builds a UserLoginPresenter once, from a UserLoginModel and a UserLoginView
 * whose arguments carry that flag.
 */
package com.jalvator.fragment;

import android.os.Bundle;

import com.jalvator.enums.ScreenName;
import com.jalvator.model.UserLoginModel;
import com.jalvator.presenter.BasePresenter;
import com.jalvator.presenter.UserLoginPresenter;
import com.jalvator.util.TrackingHelper;
import com.jalvator.view.UserLoginView;
import com.google.android.gms.auth.api.credentials.Credential;

public class LoginFragment extends UserAuthFragment {

    public static LoginFragment newInstance(Credential email, String referrerActivityName, boolean showShortcutView, int source)
    {
        // Sets authSource to 0 and turns onboarding tracking off.
        return newInstance(email, referrerActivityName, showShortcutView, source, 0, false);
    }

    public static LoginFragment newInstance(Credential email, String referrerActivityName, boolean showShortcutView, int source, int authSource, boolean shouldTrackOnboardingEvent)
    {
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(createArguments(email, referrerActivityName, showShortcutView, source, authSource, shouldTrackOnboardingEvent));
        return fragment;
    }

    private static Bundle createArguments(Credential email, String referrerActivityName, boolean showShortcutView, int source, int authSource, boolean shouldTrackOnboardingEvent)
    {
        Bundle args = UserAuthFragment.createArguments(email, referrerActivityName, source, authSource, shouldTrackOnboardingEvent);
        args.putBoolean("EXTRA_SHOULD_DISPLAY_SHORTCUT_VIEW", showShortcutView);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            int source = args.getInt("source", 0);
            boolean shouldTrackVisitOnboarding = args.getBoolean("EXTRA_SHOULD_TRACK_ONBOARDING_EVENT", false);
            if (shouldTrackVisitOnboarding) {
                // A non-zero source takes precedence; otherwise the label comes from authSourceId.
                // For example, with source 0 and tracking on, the auth source's screen label is
                // recorded as the origin.
                String screenName = source != 0 ? ScreenName.Companion.getLabelForResourceId(source) : ScreenName.Companion.getLabelForResourceId(authSourceId);
                String destinationName = ScreenName.Companion.getLabelForResourceId(2131756488);
                TrackingHelper.getInstance().trackVisitOnboarding(screenName, destinationName);
            }
        }
    }

    @Override
    protected BasePresenter createPresenter()
    {
        if (presenter == null) {
            presenter = new UserLoginPresenter(
                    new UserLoginModel(referrerActivityName),
                    new UserLoginView(this, buildViewArguments()));
        }
        return presenter;
    }

    @Override
    protected Bundle buildViewArguments()
    {
        Bundle args = super.buildViewArguments();
        Bundle newArgs = getArguments();

        if (newArgs != null) {
            // getBoolean yields false when the flag was never set; with no arguments at all, the
            // key is left out of the view bundle.
            args.putBoolean("EXTRA_SHOULD_DISPLAY_SHORTCUT_VIEW", newArgs.getBoolean("EXTRA_SHOULD_DISPLAY_SHORTCUT_VIEW"));
        }

        return args;
    }

}
