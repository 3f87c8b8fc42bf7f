/*
 * Supplies the state and steps that auth screens share. readIntentExtras loads the referrer,
 * request code, source ids and promotion settings from the launch intent, shared preferences and
 * the tenant. Subclasses pass these to showAuthFragment, which lets createAuthFragment map an
 * AuthActivity mode to a login, signup or social fragment. Two Smart Lock credentials are kept:
 * one read from the Smart Lock result to prefill the native fragments, and one built from email
 * auth events on the Rx bus. handleFinishRequested attaches the second one to the result and to
 * any DrawerActivity launch.
 */
package com.jalvator.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.jalvator.api.TenantManager;
import com.jalvator.event.FinishActivityRequestedEvent;
import com.jalvator.feature.onboarding.task.BaseAuthTask;
import com.jalvator.fragment.FacebookAuthFragment;
import com.jalvator.fragment.GoogleAuthFragment;
import com.jalvator.fragment.LoginFragment;
import com.jalvator.fragment.NaverAuthFragment;
import com.jalvator.fragment.PasswordStrengthDialogFragment;
import com.jalvator.fragment.SignupFragment;
import com.jalvator.presenter.UserSignupPresenter;
import com.jalvator.R;
import com.jalvator.util.AuthenticationHelper;
import com.jalvator.util.BranchOnboarding;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.util.managers.SmartLockManager;
import com.google.android.gms.auth.api.credentials.Credential;
import com.valvilio.core.auth.data.enums.AuthMode;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Shared authentication flow: reads the launch extras, shows the auth fragments and
 * finishes with the authentication result.
 */
public abstract class BaseAuthActivity extends BaseFragmentActivity {

    /**
     * Canonical class name of the launching activity. It is compared with TutorialActivity and
     * DrawerActivity names, and an empty value counts as no referrer in handleFinishRequested.
     */
    protected String mReferrerActivityName;
    /**
     * -100 when the extra is missing. Only 101 counts as a login request.
     */
    protected int mRequestCode;
    protected int mAuthSourceId;

    /**
     * Read from shared preferences, not from the intent. hasSavedEmail checks it.
     */
    protected String mSavedEmail;
    protected boolean mSupportsPersonalizedRaf;
    protected String mSignUpBonusText;

    /**
     * Built from the email and password of an email auth event, only when the tenant supports
     * Smart Lock. It is attached to the result intent and to the DrawerActivity intent on finish.
     */
    protected Credential mEmailCredential;
    /**
     * Stays null until a Smart Lock read result arrives. LoginFragment and SignupFragment receive
     * whatever value it has when they are created.
     */
    protected Credential mSmartLockCredential;

    protected BranchOnboarding mBranchOnboarding;
    protected int mSource = 0;

    protected boolean mSupportsOnboardingPromotion;
    /**
     * Read from TenantManager only when the basic onboarding promotion is enabled, so it stays
     * false otherwise.
     */
    protected boolean mSupportsUpdatedOnboardingPromotion;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are parsed only when the tenant supports Smart Lock and the request code matches
        // the Smart Lock read request.
        if (TenantManager.getInstance().supportsSmartLock(this)) {
            if (requestCode == SmartLockManager.REQUEST_CODE_READ) {
                mSmartLockCredential = SmartLockManager.getInstance().getCredentialFromResult(this, data, resultCode);
            }
        }
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        Intent intent = getIntent();
        mReferrerActivityName = intent.getStringExtra("EXTRA_REFERRER_ACTIVITY_NAME");
        mRequestCode = intent.getIntExtra("EXTRA_REQUEST_CODE", -100);
        // Both the "source" and auth source id extras default to 0 when missing.
        mSource = intent.getIntExtra("source", 0);
        mAuthSourceId = intent.getIntExtra("EXTRA_AUTH_SOURCE_ID", 0);
        mBranchOnboarding = intent.getParcelableExtra("branchOnboardingParam");
        mSavedEmail = SharedPreferencesHelper.getSavedEmail();
        mSupportsOnboardingPromotion = SharedPreferencesHelper.isOnboardingPromotionEnabled();
        if (mSupportsOnboardingPromotion) {
            mSupportsUpdatedOnboardingPromotion = TenantManager.getInstance().supportsUpdatedOnboardingPromotion();
        }
        mSupportsPersonalizedRaf = TenantManager.getInstance().supportsPersonalizedRAF();
        // The tenant's default sign-up bonus string is resolved first and passed to the preference
        // lookup.
        mSignUpBonusText = SharedPreferencesHelper.getSignUpBonusText(StringHelper.getString(TenantManager.getInstance().getDefaultSignUpBonusStringRes()));
    }

    @Override
    protected void subscribeEvents() {
        super.subscribeEvents();
        // Every Rx bus event reaches this action. Only email auth and password strength events are
        // acted on, and all others are ignored. The subscription goes into compositeSubscription,
        // so it is released along with the base class's other subscriptions.
        Subscription rxBusSubscription = RxEventBus.observe().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof BaseAuthTask.EmailAuthEvent) {
                    handleEmailAuth((BaseAuthTask.EmailAuthEvent) event);
                } else if (event instanceof UserSignupPresenter.LaunchPasswordStrengthDialogEvent) {
                    showPasswordStrengthDialog((UserSignupPresenter.LaunchPasswordStrengthDialogEvent) event);
                }
            }
        });
        compositeSubscription.add(rxBusSubscription);
    }

    private void handleEmailAuth(BaseAuthTask.EmailAuthEvent event) {
        if (TenantManager.getInstance().supportsSmartLock(this)) {
            mEmailCredential = SmartLockManager.createCredential(event.email, event.password);
        }
    }

    private void showPasswordStrengthDialog(final UserSignupPresenter.LaunchPasswordStrengthDialogEvent event) {
        // The fragment's canonical class name is used as the dialog tag.
        PasswordStrengthDialogFragment.newInstance(event.getTitle(), event.getMessage()).show(getSupportFragmentManager(), PasswordStrengthDialogFragment.class.getCanonicalName());
    }

    protected void showAuthFragment(AuthActivity.AuthMode authMode, boolean backToForegroundFragment, boolean addToBackstack, int containerResId, String referrerName, int authSourceId) {
        Fragment fragmentToLaunch = createAuthFragment(authMode, backToForegroundFragment, referrerName, authSourceId);
        if (fragmentToLaunch != null) {
            showFragment(fragmentToLaunch, addToBackstack, containerResId);
        }
    }

    protected Fragment createAuthFragment(AuthActivity.AuthMode authMode, boolean backToForegroundFragment, String referrerName, int authSourceId) {
        Fragment fragmentToLaunch;
        // A null authMode throws NullPointerException here, and NONE or AUTO_LOGIN reach the
        // default branch and throw AssertionError, so callers must pass a concrete login, signup
        // or social mode.
        switch (authMode) {
            // Native Auth
            case LOGIN:
                fragmentToLaunch = LoginFragment.newInstance(mSmartLockCredential, referrerName, true, authSourceId, mSource, true);
                break;
            case SIGNUP:
                fragmentToLaunch = SignupFragment.newInstance(mSmartLockCredential, referrerName, authSourceId, mSource, true);
                break;
                // Facebook Auth
            case FACEBOOK_SIGNUP:
            case FACEBOOK_LOGIN:
                // The Facebook and Google fragments take the core AuthMode type, so the value is
                // converted by constant name. For example, GOOGLE_LOGIN becomes the core
                // GOOGLE_LOGIN, and a name missing there makes valueOf throw
                // IllegalArgumentException. Naver receives AuthActivity's own enum.
                fragmentToLaunch = FacebookAuthFragment.Companion.newInstance(AuthMode.valueOf(authMode.name()), backToForegroundFragment, referrerName, authSourceId, false);
                break;
            case GOOGLE_SIGNUP:
            case GOOGLE_LOGIN:
                fragmentToLaunch = GoogleAuthFragment.Companion.newInstance(AuthMode.valueOf(authMode.name()), backToForegroundFragment, referrerName, authSourceId, false);
                break;
            case NAVER_SIGNUP:
            case NAVER_LOGIN:
                fragmentToLaunch = NaverAuthFragment.Companion.newInstance(authMode, backToForegroundFragment, referrerName, authSourceId);
                break;
            default:
                throw new AssertionError("Invalid authMode");
        }
        return fragmentToLaunch;
    }

    protected void handleFinishRequested(FinishActivityRequestedEvent event, int requestCode, String referrerActivityName) {
        int resultCode = event.getResultCode();
        // The activity's own launch intent, with its original extras, becomes the result data
        // after the email credential is added.
        Intent updatedIntent = getIntent();

        SmartLockManager.addCredentialToIntent(this, updatedIntent, mEmailCredential);
        setResult(resultCode, updatedIntent);
        // If the activity is already finishing, the result is still set, but there is no
        // navigation and no second finish call.
        if (!isFinishing()) {
            // Launch the DrawerActivity after a successful authentication for a login request or without a referrer
            if (AuthenticationHelper.isSuccessfulResult(resultCode) || resultCode == 206) {
                Bundle extras = getIntent().getExtras();
                if (isLoginRequestCode(requestCode) || TextUtils.isEmpty(referrerActivityName)) {
                    SharedPreferencesHelper.setAuthenticationCompleted(true);
                    Intent intent = new Intent(this, DrawerActivity.class);
                    if (extras != null) {
                        intent.putExtras(extras);
                    }

                    SmartLockManager.addCredentialToIntent(this, intent, mEmailCredential);

                    // DrawerActivity gets every other launch extra, but not the auth mode,
                    // referrer name or request code.
                    intent.removeExtra("EXTRA_AUTH_MODE");
                    intent.removeExtra("EXTRA_REFERRER_ACTIVITY_NAME");
                    intent.removeExtra("EXTRA_REQUEST_CODE");
                    startActivity(intent);
                }
            }
            // Runs for every result code while not already finishing, whether or not
            // DrawerActivity was launched.
            finish();
        }
    }

    public boolean hasSavedEmail() {
        // True only with a non-empty saved email and tenant support for personalized RAF.
        return !TextUtils.isEmpty(mSavedEmail) && mSupportsPersonalizedRaf;
    }

    public boolean isUpdatedOnboardingPromotion() {
        // All three conditions must hold. For example, a tutorial referrer with the promotion
        // enabled but the updated promotion unsupported gives false.
        return TutorialActivity.class.getCanonicalName().equals(mReferrerActivityName)
                && mSupportsOnboardingPromotion
                && mSupportsUpdatedOnboardingPromotion;
    }

    protected boolean isLoginRequestCode(int requestCode) {
        // 101 is also the code restartAuthActivity in AuthActivity puts into its restart intent.
        return requestCode == 101;
    }
}
