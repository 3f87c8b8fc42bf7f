/*
 * Hosts the onboarding screen. It picks one presenter from the saved email, the branch onboarding
 * data and the promotion flags, and adds the tutorial fragment only when none of those apply. Auth
 * results and bus events become an exit through exitOnboarding, which chooses onboarding
 * favorites, a deep link destination or the home drawer. Every launch goes through
 * launchAndFinish, so the email credential travels with it and this activity finishes. It listens
 * on the Otto bus between onStart and onStop, and on RxEventBus and the OnboardingManager
 * observables through compositeSubscription; mSource holds the last tracked screen id and is sent
 * with AuthActivity launches.
 */
package com.jalvator.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.jalvator.JalvatorApp;
import com.jalvator.api.TenantManager;
import com.jalvator.enums.ScreenName;
import com.jalvator.event.AuthActivityResultEvent;
import com.jalvator.event.DisplayAuthenticationEvent;
import com.jalvator.event.DisplayWebPageEvent;
import com.jalvator.event.FinishActivityRequestedEvent;
import com.jalvator.fragment.TutorialFragment;
import com.jalvator.model.OnboardingActivityModel;
import com.jalvator.model.UpdatedOnboardingPromotionActivityModel;
import com.jalvator.model.UserSignupModel;
import com.jalvator.feature.auth.socialAuth.facebook.FacebookAuthPresenter;
import com.jalvator.feature.auth.socialAuth.google.GoogleAuthPresenter;
import com.jalvator.presenter.NaverAuthPresenter;
import com.jalvator.presenter.OnboardingDeeplinkPresenter;
import com.jalvator.presenter.OnboardingPromotionActivityPresenter;
import com.jalvator.presenter.OnboardingReferralPresenter;
import com.jalvator.presenter.TutorialActivityPresenter;
import com.jalvator.presenter.UpdatedOnboardingPromotionActivityPresenter;
import com.jalvator.R;
import com.jalvator.util.ApptimizeHelper;
import com.jalvator.util.AuthenticationHelper;
import com.jalvator.util.DeepLinkingHelper;
import com.jalvator.util.KeyboardHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.TrackingHelper;
import com.jalvator.util.managers.OnboardingManager;
import com.jalvator.util.managers.SmartLockManager;
import com.jalvator.view.OnboardingMarketingView;
import com.jalvator.view.OnboardingPromotionActivityView;
import com.jalvator.view.OnboardingReferralView;
import com.jalvator.view.TutorialActivityView;
import com.jalvator.view.TutorialFragmentView;
import com.jalvator.view.UpdatedOnboardingPromotionActivityView;
import com.jalvator.view.UserAuthView;
import com.squareup.otto.Subscribe;
import com.twotoasters.servos.util.otto.BusProvider;

import rx.functions.Action1;

import timber.log.Timber;

public class TutorialActivity extends BaseAuthActivity {

    /**
     * Cleared the first time credentials are requested, so later onStart calls on this instance,
     * such as after returning from AuthActivity, don't request them again.
     */
    private boolean smartLockAllowed = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldAddFragment()) {
            addTutorialFragment(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so the @Subscribe handlers below run only
        // while the activity is started.
        BusProvider.register(this);
        if (shouldShowSmartLock()) {
            // The flag is cleared before the request is made, so a restart while the credential
            // prompt is up can't trigger a second request.
            smartLockAllowed = false;
            SmartLockManager.getInstance().requestCredentials(this);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //Forward the result to the Auth fragments after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RxEventBus.post(new AuthActivityResultEvent(requestCode, resultCode, data));
            }
        }, 100);

        //Get saved email
        mEmailCredential = SmartLockManager.getCredential(this, data);

        // Only request code 0 is handled, which is the code launchAuthActivity uses for
        // AuthActivity; other codes only get the forwarded event and the credential read above.
        switch (requestCode) {
            case 0: // Auth request

                boolean shouldExit = false;
                boolean isNewUser = false;
                String deeplinkScheme = null;

                // A sign-in or sign-up marks the user as authenticated and exits, carrying the
                // branch deep link if there is one. isNewUser is true only for sign-up results,
                // and only those can be routed to onboarding favorites.
                if (AuthenticationHelper.isAuthenticated(resultCode)) { // Sign In
                    shouldExit = true;
                    isNewUser = AuthenticationHelper.isSignUp(resultCode);
                    SharedPreferencesHelper.setHasAuthenticated(true);
                    deeplinkScheme = getDeeplinkScheme();
                } else if (resultCode == 206) { // Debranded
                    shouldExit = true;
                }

                // Cancels and other codes leave shouldExit false, so the user stays on onboarding.
                // exitToHome is true here, so an exit always launches something and finishes.
                if (shouldExit) {
                    exitOnboarding(isNewUser, true, deeplinkScheme);
                }

                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The keyboard is hidden only when the saved-email referral form is in use.
        if (hasSavedEmail()) {
            KeyboardHelper.hideKeyboard(this);
        }
    }

    @Override
    protected void onStop() {
        BusProvider.unregister(this);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        //We reset the password strength ui if we are on OnboardingDeeplinkPresenter instead of going back
        if (presenter instanceof OnboardingDeeplinkPresenter && ((OnboardingDeeplinkPresenter)presenter).refreshView()) {
            ((OnboardingDeeplinkPresenter)presenter).resetPasswordStrength();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initPresenter() {
        // Presenters are chosen by priority: saved email (referral signup), then branch
        // onboarding, then promotion (updated or classic), else the plain tutorial.
        // shouldAddFragment checks the same three conditions, so the tutorial fragment exists only
        // alongside TutorialActivityPresenter.
        if (hasSavedEmail()) {
            boolean supportsPasswordStrength = TenantManager.getInstance().supportsPasswordStrengthDetection();
            // The last argument is true only when the referrer name equals DrawerActivity's
            // canonical name; a null referrer gives false.
            presenter = new OnboardingReferralPresenter(new UserSignupModel(), new OnboardingReferralView(this, supportsPasswordStrength, DrawerActivity.class.getCanonicalName().equals(mReferrerActivityName)));
        //Check if Branch Deeplink is branch_onboarding
        } else if (mBranchOnboarding != null) {
            boolean supportsPasswordStrength = TenantManager.getInstance().supportsPasswordStrengthDetection();
            presenter = new OnboardingDeeplinkPresenter(new UserSignupModel(), new OnboardingMarketingView(this, supportsPasswordStrength, mBranchOnboarding));
        } else if (mSupportsOnboardingPromotion) {
            if (mSupportsUpdatedOnboardingPromotion) {
                // The end time and disclaimer are read from shared preferences; only the bonus
                // text comes from the inherited field.
                long promotionEnd = SharedPreferencesHelper.getOnboardingPromotionEndTime();
                String disclaimerText = SharedPreferencesHelper.getOnboardingPromotionDisclaimer();
                presenter = new UpdatedOnboardingPromotionActivityPresenter(new UpdatedOnboardingPromotionActivityModel(mSignUpBonusText, disclaimerText, promotionEnd), new UpdatedOnboardingPromotionActivityView(this));
            } else {
                presenter = new OnboardingPromotionActivityPresenter(new OnboardingActivityModel(mSignUpBonusText), new OnboardingPromotionActivityView(this));
            }
        } else {
            presenter = new TutorialActivityPresenter(new OnboardingActivityModel(mSignUpBonusText), new TutorialActivityView(this));
        }
    }


    @Override
    protected void subscribeEvents() {
        super.subscribeEvents();
        // These subscriptions are added to compositeSubscription next to the ones the superclass
        // sets up.
        compositeSubscription.addAll(
                RxEventBus.observe().subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        // Every Rx bus event arrives here, but only pager page changes are acted
                        // on.
                        if (event instanceof TutorialFragmentView.OnboardingViewPagerSelectedEvent) {
                            onViewPagerSelected((TutorialFragmentView.OnboardingViewPagerSelectedEvent) event);
                        }
                    }
                }),
                OnboardingManager.INSTANCE.getSignupSelectedObservable().subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isReferral) {
                        // The referral flag is ignored; choosing signup or login only updates
                        // mSource and records a tracking visit.
                        setTrackedScreen(2131756506);
                    }
                }),
                OnboardingManager.INSTANCE.getLoginSelectedObservable().subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isReferral) {
                        setTrackedScreen(2131756499);
                    }
                })
        );
    }


    @Subscribe
    public void onSignupTapped(UserAuthView.SignupButtonTappedEvent event) {
        KeyboardHelper.hideKeyboard(this);
    }

    @Subscribe
    public void onFacebookAuthCancelledEvent(FacebookAuthPresenter.FacebookAuthCancelledEvent event) {
        // A social provider cancel only sets RESULT_CANCELED for the caller; the screen stays
        // open.
        cancelAuthentication();
    }

    @Subscribe
    public void onGoogleAuthCanceled(GoogleAuthPresenter.GoogleAuthCanceledEvent event){
        cancelAuthentication();
    }

    @Subscribe
    public void onNaverAuthCancelledEvent(NaverAuthPresenter.NaverAuthCanceledEvent event) {
        cancelAuthentication();
    }

    @Subscribe
    public void onFinishActivityRequested(FinishActivityRequestedEvent event) {
        boolean exitedOnboarding = false;

        // A sign-up first tries exitOnboarding without the home fallback, so it returns false when
        // neither favorites nor a deep link apply. In that case, and for any result that is not a
        // sign-up, handleFinishRequested decides using the original request code and referrer.
        if (AuthenticationHelper.isSignUp(event.getResultCode())) {
            exitedOnboarding = exitOnboarding(true, false, getDeeplinkScheme());
        }

        if (!exitedOnboarding) {
            handleFinishRequested(event, mRequestCode, mReferrerActivityName);
        }
    }

    @Subscribe
    public void launchAuthActivity(DisplayAuthenticationEvent event) {
        AuthActivity.AuthMode authMode = event.getAuthMode();
        // With a saved email, non-LOGIN modes open as a fragment in R.id.container inside this
        // activity. LOGIN, or the case with no saved email, starts AuthActivity for result with
        // request code 0, which onActivityResult handles.
        if (hasSavedEmail() && event.getAuthMode() != AuthActivity.AuthMode.LOGIN) {
            showAuthFragment(authMode, event.isBackToForegroundFragment(), false, R.id.container, this.getClass().getCanonicalName(), 2131756506);
        } else {
            getIntent().getExtras();
            Intent intent = new Intent(this, AuthActivity.class)
                    .putExtra("EXTRA_AUTH_MODE", authMode)
                    .putExtra("EXTRA_REFERRER_ACTIVITY_NAME", this.getClass().getCanonicalName())
                    .putExtra("source", mSource)
                    .putExtra("EXTRA_AUTH_SOURCE_ID", 2131756503);
            startActivityForResult(intent, 0);
            overridePendingTransition(2130772008, 2130772001);
        }
    }

    @Subscribe
    public void onOnboardingSkipClicked(OnboardingSkipClickedEvent event) {
        // A skip counts as not a new user, so favorites are bypassed; it goes to the branch deep
        // link if there is one, else home.
        exitOnboarding(false, true, getDeeplinkScheme());
    }

    @Subscribe
    public void launchWebView(DisplayWebPageEvent event) {
        Intent intent = new Intent(TutorialActivity.this, WebviewActivity.class);
        intent.putExtra("url", event.getUrl());
        intent.putExtra("title", event.getTitle());
        startActivity(intent);
        overridePendingTransition(2130772004, 2130772005);
    }


    private void cancelAuthentication() {
        setResult(RESULT_CANCELED, null);
    }

    /**
     * Exits the onboarding experience
     */
    private boolean exitOnboarding(boolean isNewUser, boolean exitToHome, final String deeplinkScheme) {
        Timber.d("exitOnboarding - isSignUp: %b, handleDefault: %b, deeplinkScheme: %s", isNewUser, exitToHome, deeplinkScheme);
        // Favorites come first, only for new users with a null referrer and only when the tenant
        // and the experiment type allow it. The deep link is then passed to the favorites screen
        // instead of being opened here.
        if (isNewUser && this.mReferrerActivityName == null) {
            final String type = ApptimizeHelper.getInstance().getOnboardingFavoritesType();
            if (isFavoritesType(type)) {
                launchOnboardingFavorites(type, deeplinkScheme);
                return true;
            }
        }

        // A deep link wins over home. Example: a returning user with a branch link gets
        // launchDestination; with no link and exitToHome false, nothing launches and false tells
        // the caller to fall back.
        if (!TextUtils.isEmpty(deeplinkScheme)) {
            launchDestination(deeplinkScheme);
            return true;
        }

        if (exitToHome) {
            launchHomePage();
            return true;
        }

        return false;
    }

    private boolean isFavoritesType(final String type) {
        // Only experiment types "A" and "B" count. A null or any other value, or a tenant without
        // onboarding favorites, skips favorites.
        return TenantManager.getInstance().supportsOnboardingFavorites() && ("A".equals(type) || "B".equals(type));
    }


    /**
     * Launches the Onboarding Favorites screen
     */
    private void launchOnboardingFavorites(final String type, final String deeplinkScheme) {
        Timber.d("launchOnboardingFavorites - type: %s, deeplinkScheme: %s", type, deeplinkScheme);

        final Intent intent = new Intent(this, OnboardingFavoritesActivity.class);
        intent.putExtra("EXTRA_TYPE", type);
        // The extra is left out for null or empty schemes, so the favorites screen gets no key at
        // all.
        if (!TextUtils.isEmpty(deeplinkScheme)) {
            intent.putExtra("EXTRA_DEEPLINK_SCHEME", deeplinkScheme);
        }
        launchAndFinish(intent);
    }

    /**
     * Launches destination
     */
    private void launchDestination(String deeplinkScheme) {
        Timber.d("launchDestination: %s", deeplinkScheme);

        Intent deeplinkIntent = new Intent();
        deeplinkIntent.setAction(Intent.ACTION_VIEW);
        // The scheme string becomes the data of an ACTION_VIEW intent, and DeepLinkingHelper turns
        // that into the intent that is actually launched, built with the application context.
        deeplinkIntent.setData(Uri.parse(deeplinkScheme).buildUpon().build());
        Intent drawerActivityIntent = DeepLinkingHelper.buildDeepLinkIntent(JalvatorApp.getInstance().getApplicationContext(),
                deeplinkIntent, true, 2131756535, 22595L);

        launchAndFinish(drawerActivityIntent);
    }

    /**
     * Launches the home page
     */
    private void launchHomePage() {
        Timber.d("launchHomePage");
        launchAndFinish(new Intent(this, DrawerActivity.class));
    }

    /**
     * Launches the next intent with the necessary flags and finishes the current activity.
     *
     * @param intent the intent to launch.
     */
    private void launchAndFinish(Intent intent) {
        // If the target activity is already in the task, the activities above it are cleared
        // instead of a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Attaches the last credential captured in onActivityResult.
        SmartLockManager.addCredentialToIntent(this, intent, mEmailCredential);
        startActivity(intent);
        // Finishing takes onboarding off the back stack, so Back from the destination doesn't
        // return here.
        finish();
    }


    private void addTutorialFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            TutorialFragment tutorialFragment = TutorialFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.auth_fragment_container, tutorialFragment, TutorialFragment.class.getCanonicalName())
                    .commit();
        }
    }

    private void onViewPagerSelected(TutorialFragmentView.OnboardingViewPagerSelectedEvent event){
        // Pages 1 to 4 map to fixed source ids. Any other page, including 0, sets mSource to 0,
        // and that value is still tracked.
        switch (event.getPage()) {
            case 1:
                mSource = 2131756499;
                break;
            case 2:
                mSource = 2131756500;
                break;
            case 3:
                mSource = 2131756501;
                break;
            case 4:
                mSource = 2131756502;
                break;
            default:
                mSource = 0;
                break;
        }
        trackScreen(mSource);
    }

    private void setTrackedScreen(int resId) {
        mSource = resId;
        trackScreen(mSource);
    }

    private void trackScreen(int titleResId) {
        // The screen label is looked up from the resource id, so mSource 0 also goes through this
        // lookup.
        TrackingHelper.getInstance().trackVisitOnboarding("", ScreenName.Companion.getLabelForResourceId(titleResId));
    }

    public boolean shouldAddFragment() {
        return !mSupportsOnboardingPromotion && !hasSavedEmail() && mBranchOnboarding == null;
    }

    private String getDeeplinkScheme() {
        // Null without branch onboarding, which exitOnboarding treats as having no deep link.
        return mBranchOnboarding != null ? mBranchOnboarding.getDeeplinkUrl() : null;
    }

    private boolean shouldShowSmartLock() {
        // Credentials are requested when this screen shows the sign-up form that takes them, with a
        // saved email or with branch onboarding. The plain tutorial shows no form, and AuthActivity
        // requests them itself when it opens.
        return smartLockAllowed && (hasSavedEmail() || mBranchOnboarding != null);
    }

    /**
     * Posted when the onboarding skip button is clicked
     */
    public static class OnboardingSkipClickedEvent {}

}
