/*
 * Hosts the sign-in and sign-up screens, using either a paged onboarding layout or a single auth
 * fragment in a container. readIntentExtras stores the auth mode and whether the caller was the
 * tutorial. initPresenter uses the referrer to pick the presenter and view, and onCreate shows the
 * first fragment in the single-pane case. While started, the activity takes Otto bus events for
 * showing fragments and web pages, tenant switching, cancelled social logins and finish requests.
 * Activity results are forwarded to the Rx bus after a short delay. Back and Up from a task root
 * go to the tutorial or home screen.
 */
package com.jalvator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.WindowManager;

import com.jalvator.callback.OnTenantSwitchedCallBack;
import com.jalvator.enums.NavigationAuthItem;
import com.jalvator.event.AuthActivityResultEvent;
import com.jalvator.event.DisplayAuthenticationEvent;
import com.jalvator.event.DisplayWebPageEvent;
import com.jalvator.event.FinishActivityRequestedEvent;
import com.jalvator.model.OnboardingActivityModel;
import com.jalvator.model.ViewPagerAuthActivityModel;
import com.jalvator.presenter.AuthActivityPresenter;
import com.jalvator.feature.auth.socialAuth.facebook.FacebookAuthPresenter;
import com.jalvator.feature.auth.socialAuth.google.GoogleAuthPresenter;
import com.jalvator.presenter.NaverAuthPresenter;
import com.jalvator.presenter.ViewPagerAuthActivityPresenter;
import com.jalvator.R;
import com.jalvator.util.KeyboardHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.TenantHelper;
import com.jalvator.util.managers.SmartLockManager;
import com.jalvator.view.AuthActivityView;
import com.jalvator.view.UpdatedOnboardingPromotionAuthActivityView;
import com.jalvator.view.UserAuthView;
import com.jalvator.view.ViewPagerAuthActivityView;
import com.squareup.otto.Subscribe;
import com.twotoasters.servos.util.otto.BusProvider;

public class AuthActivity extends BaseAuthActivity {

    /**
     * Carried in the "EXTRA_AUTH_MODE" extra. createAuthFragment turns the LOGIN, SIGNUP and
     * social values into fragments, and NONE and AUTO_LOGIN reach its AssertionError. The Facebook
     * and Google values are converted into another AuthMode type by constant name, so renaming
     * them makes that valueOf call throw IllegalArgumentException.
     */
    public enum AuthMode {
        NONE,
        AUTO_LOGIN,
        LOGIN,
        SIGNUP,
        FACEBOOK_SIGNUP,
        FACEBOOK_LOGIN,
        GOOGLE_SIGNUP,
        GOOGLE_LOGIN,
        NAVER_SIGNUP,
        NAVER_LOGIN
    }

    private AuthMode mMode;
    /**
     * True only when the referrer name is TutorialActivity's canonical name. It decides where
     * launchHome goes and whether a cancelled social login closes this screen.
     */
    private boolean mFromTutorial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The paged layout gets no fragment here. A non-null savedInstanceState means the system
        // is recreating the activity and restores the fragments it already had, so adding one
        // again would give a second copy.
        if (!shouldUseViewPager() && savedInstanceState == null) {
            // mMode must be set to a LOGIN, SIGNUP or social value. If it is null, the switch in
            // createAuthFragment throws NullPointerException, and NONE or AUTO_LOGIN reach its
            // AssertionError.
            showAuthFragment(mMode, false, true, R.id.container, mReferrerActivityName, mAuthSourceId);
        }
        SmartLockManager.getInstance().requestCredentials(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Subscribers get the original request code, result code and data about 100 ms after this
        // callback returns, posted through a Handler. The parameters are final so the Runnable can
        // capture them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RxEventBus.post(new AuthActivityResultEvent(requestCode, resultCode, data));
            }
        }, 100);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only while the activity is started, so the @Subscribe handlers below
        // fire only between onStart and onStop.
        BusProvider.register(this);
    }

    @Override
    public void onStop() {
        BusProvider.unregister(this);
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter adds its own state to the bundle after the framework has written the
        // activity's state.
        presenter.dispatchSaveState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With no activity below this one in the task, Up goes to the tutorial or home screen
        // instead of being passed on.
        if (item.getItemId() == android.R.id.home && isTaskRoot()) {
            launchHome();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // At the task root, launchHome starts the target activity and finishes this one.
        // super.onBackPressed still runs afterwards.
        if (isTaskRoot()) {
            launchHome();
        }
        super.onBackPressed();
    }

    @Override
    protected int getContainerId() {
        // Two-pane layouts use container_left as the content container, and single-pane layouts
        // return -1.
        return getResources().getBoolean(R.bool.auth_two_pane) ? R.id.container_left : -1;
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // equals is called on the tutorial's name, so a missing referrer extra gives false instead
        // of an exception.
        mFromTutorial = TutorialActivity.class.getCanonicalName().equals(mReferrerActivityName);
        // Null when the extra is absent.
        mMode = (AuthMode) getIntent().getSerializableExtra("EXTRA_AUTH_MODE");
    }

    @Override
    protected void initPresenter() {
        if (shouldUseViewPager()) {
            ViewPagerAuthActivityView view;
            if (isUpdatedOnboardingPromotion()) {
                view = new UpdatedOnboardingPromotionAuthActivityView(this);
            } else {
                view = new ViewPagerAuthActivityView(this);
            }

            // Reads the extra again instead of using mMode. Both come from the same key.
            AuthMode authMode = (AuthMode) getIntent().getSerializableExtra("EXTRA_AUTH_MODE");
            // The paged presenter gets the bonus text, referrer, mode and auth source id, while
            // the single-pane presenter below gets only the bonus text.
            presenter = new ViewPagerAuthActivityPresenter(new ViewPagerAuthActivityModel(mSignUpBonusText, mReferrerActivityName, authMode, mAuthSourceId), view);
        } else {
            presenter = new AuthActivityPresenter(new OnboardingActivityModel(mSignUpBonusText), new AuthActivityView(this));
        }
    }

    @Subscribe
    public void onLaunchAuthFragment(DisplayAuthenticationEvent event) {
        // Unlike the first fragment shown in onCreate, which is added to the back stack, fragments
        // requested by this event are not.
        showAuthFragment(event.getAuthMode(), event.isBackToForegroundFragment(), false, R.id.container, mReferrerActivityName, mAuthSourceId);
    }

    @Subscribe
    public void launchWebview(DisplayWebPageEvent event) {
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra("url", event.getUrl());
        intent.putExtra("title", event.getTitle());
        startActivity(intent);
        overridePendingTransition(2130772004, 2130772005);
    }

    @Subscribe
    public void onLoginTapped(UserAuthView.LoginButtonTappedEvent event) {
        KeyboardHelper.hideKeyboard(this);
    }

    @Subscribe
    public void onSignupTapped(UserAuthView.SignupButtonTappedEvent event) {
        KeyboardHelper.hideKeyboard(this);
    }

    @Subscribe
    public void onTenantTapped(UserAuthView.TenantButtonTappedEvent event) {
        // Only a completed switch restarts the activity. Cancelling the dialog leaves the current
        // screen as it is.
        TenantHelper.showTenantSwitchDialog(this, new OnTenantSwitchedCallBack() {
            @Override
            public void onTenantSwitched() {
                restartAuthActivity();
            }

            @Override
            public void onTenantSwitchCanceled() {  }
        });
    }

    @Subscribe
    public void onFacebookAuthCancelledEvent(FacebookAuthPresenter.FacebookAuthCancelledEvent event) {
        handleAuthCanceled();
    }

    @Subscribe
    public void onGoogleAuthCanceled(GoogleAuthPresenter.GoogleAuthCanceledEvent event){
        handleAuthCanceled();
    }

    @Subscribe
    public void onNaverAuthCancelledEvent(NaverAuthPresenter.NaverAuthCanceledEvent event) {
        handleAuthCanceled();
    }

    @Subscribe
    public void onFinishActivityRequested(FinishActivityRequestedEvent event) {
      // Passes the request code and referrer read from the intent, which the base class uses to
      // decide whether to open DrawerActivity after finishing.
      handleFinishRequested(event, mRequestCode, mReferrerActivityName);
    }

    private boolean shouldUseViewPager() {
        // For example, a TutorialActivity referrer with both promotion flags on and no saved email
        // gives true. The same case with a saved email and personalized RAF support gives false.
        return DrawerActivity.class.getCanonicalName().equals(mReferrerActivityName)
                || (!hasSavedEmail() && isUpdatedOnboardingPromotion());
    }

    private void handleAuthCanceled() {
        // A cancelled social login leaves this screen only when it was opened from the tutorial;
        // otherwise the user stays here. When not at the task root, the caller gets
        // RESULT_CANCELED with no data.
        if (mFromTutorial) {
            if (isTaskRoot()) {
                launchHome();
            } else {
                setResult(Activity.RESULT_CANCELED, null);
                finish();
            }
        }
    }

    private void launchHome() {
        //In case this activity was started from Tutorial, go back there...
        launchActivityAndFinish(mFromTutorial ? TutorialActivity.class : DrawerActivity.class);
    }

    private void launchActivityAndFinish(Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        // The flags clear the whole task, so the launched activity starts a fresh task with
        // nothing beneath it, and this screen is also finished explicitly.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void restartAuthActivity() {
        Intent intent = new Intent(this, AuthActivity.class);
        // Starts a fresh copy in a cleared task and keeps every original extra, but forces request
        // code 101. BaseAuthActivity.isLoginRequestCode treats 101 as a login request, so a
        // successful finish then opens DrawerActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("EXTRA_REQUEST_CODE", 101);

        // A pending browse fragment is dropped together with its arguments. Any other pending
        // fragment class is kept for the restarted activity.
        if (intent.hasExtra("fragment_to_launch")) {
            Class fragmentName = (Class) intent.getSerializableExtra("fragment_to_launch");
            if (NavigationAuthItem.BROWSE.getFragmentClass().equals(fragmentName)) {
                intent.removeExtra("fragment_to_launch");
                intent.removeExtra("fragment_to_launch_args");
            }
        }
        startActivity(intent);
        finish();
        overridePendingTransition(2130771996, 2130771997);
    }
}
