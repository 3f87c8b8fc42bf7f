/*
 * Hosts the sign-in and sign-up screens and picks a presenter and a first fragment from the launch
 * values held in commonHelper. onCreate injects dependencies and calls commonHelper.init before
 * super.onCreate, so launchSourceName, authMode, pageIndex and the other values are set early. A
 * launch from DrawerActivity gets the view-pager presenter and no initial fragment; any other
 * launch gets AuthActivityPresenter and the fragment for authMode. onActivityResult handles the
 * smart-lock credential and Apple sign-in results, and every result is also rebroadcast on
 * RxEventBus shortly afterwards. Otto handlers run only between onStart and onStop, while
 * RxEventBus carries the register-failure event.
 */
package com.jalvator.feature.onboarding.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.activity.BaseFragmentActivity;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.app.di.singleton.SingletonEntryPoint;
import com.jalvator.callback.OnTenantSwitchedCallBack;
import com.jalvator.event.AuthActivityResultEvent;
import com.jalvator.event.FinishActivityRequestedEvent;
import com.jalvator.feature.auth.ExtensionsKt;
import com.jalvator.feature.onboarding.data.event.OnboardingAnalyticsTracker;
import com.jalvator.feature.onboarding.incentiveService.IncentiveServiceNavigationHelper;
import com.jalvator.feature.onboarding.incentiveService.progressiveRewards.repository.RewardsHubJourneyEnum;
import com.jalvator.feature.onboarding.model.ViewPagerAuthActivityModel;
import com.jalvator.feature.onboarding.presenter.AuthActivityPresenter;
import com.jalvator.feature.onboarding.presenter.ViewPagerAuthActivityPresenter;
import com.jalvator.feature.onboarding.view.fragment.LoginFragment;
import com.jalvator.feature.onboarding.view.fragment.SignupFragment;
import com.jalvator.feature.onboarding.view.fragment.UserAuthFragment;
import com.jalvator.feature.onboarding.view.util.OnboardingCommonHelper;
import com.jalvator.feature.onboarding.view.view.AuthActivityView;
import com.jalvator.feature.onboarding.view.view.UserAuthView;
import com.jalvator.feature.onboarding.view.view.ViewPagerAuthActivityView;
import com.jalvator.fragment.AppleAuthFragment;
import com.jalvator.fragment.FacebookAuthFragment;
import com.jalvator.fragment.GoogleAuthFragment;
import com.jalvator.fragment.WebViewFullScreenFragment;
import com.jalvator.model.AppleAuthModel;
import com.jalvator.model.OnboardingActivityModel;
import com.jalvator.util.TenantHelper;
import com.jalvator.api.TenantManager;
import com.jalvator.util.Snack;
import com.jalvator.util.SnackbarHelper;
import com.jalvator.util.managers.SmartLockManager;
import com.google.android.gms.auth.api.credentials.Credential;
import com.valvilio.core.auth.data.enums.AuthMode;
import com.valvilio.corebase.utils.RxEventBus;
import com.valvilio.feature_apple_auth.models.responses.apple.AppleMember;
import com.squareup.otto.Subscribe;
import com.twotoasters.servos.util.otto.BusProvider;

import dagger.hilt.EntryPoints;

import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

@SuppressWarnings({"PMD.GodClass", "PMD.TooManyFields"})
public class AuthActivity extends BaseFragmentActivity {

    public static final int DEFAULT_REQUEST_CODE = 0;

    private static final String TAG_APPLE_SIGNIN = "apple-sign-in";

    // Holds the launch values (launch source, auth mode, page index, auth source id, newsletter
    // opt-in); it must be assigned before onCreate calls init on it.
    public OnboardingCommonHelper commonHelper;

    public final OnboardingAnalyticsTracker analyticsTracker;
    // Handed to LoginFragment and SignupFragment; it stays null unless a smart-lock result with
    // request code 4001 returned a credential.
    public Credential smartLockCredential;

    // The analytics tracker is built in the constructor, before onCreate, from the holistic event
    // analytics manager on the app's singleton entry point.
    public AuthActivity() {
        analyticsTracker = new OnboardingAnalyticsTracker(
                ((SingletonEntryPoint)
                        EntryPoints.a(SingletonEntryPoint.class, JalvatorApp.Companion.getApp())).holisticEventAnalyticsManager());
        smartLockCredential = null;
    }

    @Override
    public final void subscribeEvents() {
        super.subscribeEvents();

        // Creates the container if none exists yet, so addAll never runs on null.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.addAll(
                RxEventBus.toObservable().subscribe(it -> {
                    // Only RegisterGuidFailedEvent is acted on; every other event on the bus is
                    // ignored here.
                    if (it instanceof RegisterGuidFailedEvent) {
                        SnackbarHelper.show(this, new Snack.Builder(R.string.splash_fetch_country_code_failed_sub).build());
                    }
                })
        );
    }

    @Override
    public final void initPresenter() {
        // Compares class names as strings; only an exact match with DrawerActivity's canonical
        // name picks the view-pager presenter, and the launch source name is also used as the page
        // title.
        if (DrawerActivity.class.getCanonicalName().equals(commonHelper.launchSourceName)) {
            ViewPagerAuthActivityView authView = new ViewPagerAuthActivityView(this);
            String activityName = commonHelper.activityName;
            String pageTitle = commonHelper.launchSourceName;
            AuthMode authMode = commonHelper.authMode;
            int pageIndex = commonHelper.pageIndex;
            ViewPagerAuthActivityModel model = new ViewPagerAuthActivityModel();
            model.activityName = activityName;
            model.authMode = authMode;
            model.pageTitle = pageTitle;
            model.pageIndex = pageIndex;
            ViewPagerAuthActivityPresenter viewPagerPresenter = new ViewPagerAuthActivityPresenter(model, authView);
            // The view-pager presenter also gets its model, view and analytics tracker assigned
            // through public fields; AuthActivityPresenter receives no tracker here.
            viewPagerPresenter.pagerModel = model;
            viewPagerPresenter.pagerView = authView;
            viewPagerPresenter.analyticsTracker = analyticsTracker;
            presenter = viewPagerPresenter;
        } else {
            String activityName = commonHelper.activityName;
            OnboardingActivityModel model = new OnboardingActivityModel();
            model.activityName = activityName;
            AuthActivityView view = new AuthActivityView(this);
            presenter = new AuthActivityPresenter(model, view);
        }
    }

    // Dialog fragments are shown on their own and ignore addToBackStack. Other fragments go
    // through a transaction on R.id.container tagged with their canonical class name, and get the
    // push animations and a back-stack entry only when addToBackStack is false.
    public final void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            String fragmentTag = fragment.getClass().getCanonicalName();
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).show(fragmentManager, fragmentTag);
            } else {
                // Animations apply only to operations added after them.
                if (!addToBackStack) {
                    fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
                }
                fragmentTransaction.q(R.id.container, fragment, fragmentTag);
                if (!addToBackStack) {
                    fragmentTransaction.addToBackStack(fragmentTag);
                }
                fragmentTransaction.f();
            }
        }
    }

    // shouldAnimate is passed as showFragment's addToBackStack flag, so true skips both the
    // animations and the back-stack entry. Apple modes leave fragment null and nothing is shown;
    // the Apple fragment is shown only from onActivityResult. Any other mode, such as AUTO_LOGIN,
    // throws AssertionError, and a null authMode throws NullPointerException at the switch.
    public final void showAuthModeFragment(boolean shouldLaunchHomeScreenOnFinish, boolean shouldAnimate) {
        Fragment fragment = null;
        AuthMode authMode = commonHelper.authMode;
        String pageTitle = commonHelper.launchSourceName;
        int pageIndex = commonHelper.pageIndex;
        switch (authMode) {
            case FACEBOOK_SIGNUP:
            case FACEBOOK_LOGIN:
                fragment = FacebookAuthFragment.newInstance(authMode, shouldLaunchHomeScreenOnFinish, pageTitle,
                        pageIndex, false);
                break;
            case GOOGLE_SIGNUP:
            case GOOGLE_LOGIN:
                fragment = GoogleAuthFragment.newInstance(authMode, shouldLaunchHomeScreenOnFinish, pageTitle,
                        pageIndex, false);
                break;
            case APPLE_SIGNUP:
            case APPLE_LOGIN:
                break;
            case LOGIN:
                // Login and signup both pass the smart-lock credential, which may be null; only
                // login adds the shortcut-view flag.
                Credential credential = smartLockCredential;
                int authSourceId = commonHelper.authSourceId;
                fragment = new LoginFragment();
                Bundle args = UserAuthFragment.createArguments(credential, pageTitle, pageIndex, authSourceId, true);
                args.putBoolean("EXTRA_SHOULD_DISPLAY_SHORTCUT_VIEW", true);
                fragment.setArguments(args);
                break;
            case SIGNUP:
                credential = smartLockCredential;
                authSourceId = commonHelper.authSourceId;
                fragment = new SignupFragment();
                fragment.setArguments(UserAuthFragment.createArguments(credential, pageTitle,
                        pageIndex, authSourceId, true));
                break;
            default:
                throw new AssertionError("Invalid authMode");
        }
        if (fragment != null) {
            showFragment(fragment, shouldAnimate);
        }
    }

    public static class DisplayCCPAWebViewEvent {
        public String url;
        public String title;
    }

    // Marker event with no data; posting it on RxEventBus makes this activity show the
    // country-code fetch failure snackbar.
    public static class RegisterGuidFailedEvent {}

    @Subscribe
    public void onTenantTapped(UserAuthView.TenantButtonTappedEvent event) {
        // After the tenant switch completes, auth restarts for the same authMode in a new activity
        // and this one finishes.
        TenantHelper.switchTenant(this, new OnTenantSwitchedCallBack() {
            @Override
            public final void onTenantSwitched() {
                AuthActivity activity = AuthActivity.this;
                AuthMode authMode = activity.commonHelper.authMode;
                activity.startActivity(ExtensionsKt.getAuthFeatureConfig().getAuthIntent(activity, authMode));
                activity.finish();
            }
        });
    }

    public final void launchHomeScreen() {
        // Goes back to TutorialActivity only when that was the launch source, otherwise to
        // DrawerActivity; the flags clear the existing task so the home screen becomes its only
        // activity.
        Class<?> homeScreenClass = !TutorialActivity.class.getCanonicalName().equals(commonHelper.launchSourceName) ? DrawerActivity.class : TutorialActivity.class;
        Intent homeScreenIntent = new Intent(this, homeScreenClass);
        homeScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(homeScreenIntent);
        finish();
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Credential credential;
        // Read only when the tenant supports smart lock; a non-OK or empty result clears any
        // credential stored earlier.
        if (TenantManager.getInstance().supportsSmartLock(this) && requestCode == 4001) {
            SmartLockManager smartLockManager = SmartLockManager.getInstance();
            if (resultCode == RESULT_OK && data != null &&
                    (credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential")) != null) {
                smartLockCredential = smartLockManager.handleCredential(this, credential);
            } else {
                smartLockCredential = null;
            }
        }

        if (requestCode == 5001) {
            if (resultCode == RESULT_OK) {
                final AppleMember member = data.getParcelableExtra("key_apple_member");
                if (member != null) {
                    // A missing authMode defaults to APPLE_LOGIN and is stored back in
                    // commonHelper, so later reads see the same value.
                    if (commonHelper.authMode == null) {
                        commonHelper.authMode = AuthMode.APPLE_LOGIN;
                    }
                    AuthMode authMode = commonHelper.authMode;
                    boolean emailNewsletterOptIn = commonHelper.emailNewsletterOptIn;
                    String pageTitle = commonHelper.launchSourceName;
                    int pageIndex = commonHelper.pageIndex;
                    AppleAuthModel model = new AppleAuthModel(pageIndex, authMode, pageTitle, emailNewsletterOptIn);
                    Fragment fragment = AppleAuthFragment.newInstance(member, model, false);
                    showFragment(fragment, false);
                    Timber.tag(TAG_APPLE_SIGNIN).d("data: %s", member.toString());
                }
            } else if (resultCode == 2000) {
                final Snack snack = new Snack.Builder(R.string.apple_auth_error).build();
                SnackbarHelper.show(this, snack);
                Timber.tag(TAG_APPLE_SIGNIN).d("resultCode: %d", resultCode);
            }
        }

        // Every result, including the ones handled above, is posted as AuthActivityResultEvent 100
        // ms later through a Handler.
        final int finalRequestCode = requestCode;
        final int finalResultCode = resultCode;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RxEventBus.post(new AuthActivityResultEvent(finalRequestCode, finalResultCode, data));
            }
        }, 100);
    }

    @Override
    public final void onBackPressed() {
        // When this is the task's only activity, the home screen is started first so that leaving
        // does not close the app.
        if (isTaskRoot()) {
            launchHomeScreen();
        }
        //trigger super method only after launchHomeScreen()
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Injection and init run before super.onCreate, so commonHelper's values are set before
        // the base class's setup.
        getActivityComponent().inject(this);
        commonHelper.init(this);
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if (!DrawerActivity.class.getCanonicalName().equals(commonHelper.launchSourceName)) {
            // Only a fresh start adds the fragment; after recreation the fragment manager restores
            // the existing one, and adding again would stack a duplicate.
            if (savedInstanceState == null) {
                // Show the fragment for the selected auth mode
                showAuthModeFragment(false, true);
            }
        }

        SmartLockManager.getInstance().init(this);
    }

    // The rewards hub journey is ONBOARDING only when the launch source matches
    // WebViewFullScreenFragment's name (ignoring case) and authMode is a signup mode; otherwise it
    // is MY_ACCOUNT. For example, a LOGIN started from the web view still uses MY_ACCOUNT. The
    // activity finishes only if the hub launch reports success.
    @Subscribe public void onFinishActivityRequested(FinishActivityRequestedEvent event) {
        String receiverCanonicalName = commonHelper.launchSourceName;
        boolean isSignupAndIsStartedFromWebViewFragment = WebViewFullScreenFragment.class.getCanonicalName()
                .equalsIgnoreCase(receiverCanonicalName);
        AuthMode authModeToConsume = commonHelper.authMode;
        boolean isAutoRollIntoWithAuthModeToConsume = authModeToConsume != null
                && authModeToConsume.isSignup() && isSignupAndIsStartedFromWebViewFragment;

        RewardsHubJourneyEnum rewardsHubJourneyEnum =
                isAutoRollIntoWithAuthModeToConsume ? RewardsHubJourneyEnum.ONBOARDING : RewardsHubJourneyEnum.MY_ACCOUNT;

        IncentiveServiceNavigationHelper.launchRewardsHub(this, rewardsHubJourneyEnum, AuthMode.AUTO_LOGIN, (isSuccessful) -> {
            if (isSuccessful) {
                AuthActivity.this.finish();
            }
        });
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // only launch Home screen if this was the root
            if (isTaskRoot()) {
                launchHomeScreen();
                return true;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // presenter must be set by now; its view saves its own state next to the activity's.
        presenter.authView.saveState();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Otto registration follows onStart and onStop, so the @Subscribe handlers fire only while
        // the activity is started.
        BusProvider.register(this);
    }

    @Override
    public final void onStop() {
        BusProvider.unregister(this);
        super.onStop();
    }
}
