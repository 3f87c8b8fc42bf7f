/*
 * Re-verifies the current user and reports the outcome through this activity's result. onCreate
 * either launches an external web auth flow through the registered launcher, or calls
 * showFragment, which starts a biometric prompt or puts a password, email or social sign-in
 * fragment into the container. Outcomes come back three ways: a VerificationCallback subscribed to
 * the Rx bus, biometric events and the launcher result; onActivityResult, which re-posts every
 * result to the Rx bus and handles Apple sign-in; and an Otto VerificationTaskSuccessEvent, which
 * finishes with RESULT_OK. Cancel and error exits both finish with result code 0 and clear
 * ReAuthManager's pending flag.
 */
package com.jalvator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalvator.AppSessionHelper;
import com.jalvator.R;
import com.jalvator.analytics.TrackingHelper;
import com.jalvator.analytics.feed.TrackingData;
import com.jalvator.data.UserAccount;
import com.jalvator.event.VerificationTaskSuccessEvent;
import com.jalvator.feature.auth.WebAuthFeatureConfig;
import com.jalvator.fragment.AppleAuthFragment;
import com.jalvator.fragment.JalvatorFragment;
import com.jalvator.fragment.FacebookAuthFragment;
import com.jalvator.fragment.GoogleAuthFragment;
import com.jalvator.fragment.VerificationEmailFragment;
import com.jalvator.fragment.VerificationFragment;
import com.jalvator.model.AppleAuthModel;
import com.jalvator.util.ReAuthManager;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.Snack;
import com.jalvator.util.SnackbarHelper;
import com.jalvator.util.analytics.JalvatorEvent;
import com.jalvator.util.biometric.BiometricPromptAuthHelper;
import com.valvilio.core.auth.data.enums.AuthMode;
import com.valvilio.corebase.utils.RxEventBus;
import com.valvilio.feature_apple_auth.models.responses.apple.AppleMember;
import com.squareup.otto.Subscribe;
import com.twotoasters.servos.util.otto.BusProvider;

import java.util.HashMap;

import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class VerificationActivity extends JalvatorActivity {

    /**
     * Same value as Activity.RESULT_CANCELED; both cancel and error use it, so callers can tell an
     * error apart only by the RESULT_EXTRA_ERROR_MESSAGE extra.
     */
    public static final int NO_RESULT_CODE = 0;

    /**
     * These four values are passed as they stand into the Facebook and Google fragments and into
     * AppleAuthModel.
     */
    public boolean authFlag;
    public AuthMode authMode;
    public String authValue;
    public int authIndex;
    public boolean hasFragmentRef;

    public BiometricPromptAuthHelper biometricHelper;
    /**
     * Registered as a field initializer because androidx requires registration before the activity
     * is STARTED; the shared callback gets 2 here, 0 for the Rx bus and 1 for biometric events.
     */
    public final ActivityResultLauncher verificationLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new VerificationCallback(this, 2));

    @Override
    public final void subscribeEvents() {
        super.subscribeEvents();

        // Only created when still null, so a subscription set that already exists is added to
        // rather than replaced.
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }

        compositeSubscription.addAll(RxEventBus.toObservable().subscribe(new VerificationCallback(this, 0)));

        // biometricHelper is assigned in onCreate; if this runs while it is still null, biometric
        // events are not subscribed.
        final BiometricPromptAuthHelper helper = biometricHelper;
        if (helper != null) {
            compositeSubscription.add(helper.events.subscribe(new VerificationCallback(this, 1)));
        }
    }

    public final void finishWithCancel() {
        setResult(NO_RESULT_CODE, getIntent());
        ReAuthManager.getInstance().authenticationPending = false;
        finish();
    }

    public final void finishWithError(String errorMessage) {
        Intent finishIntent = getIntent();
        if (finishIntent == null) {
            finishIntent = new Intent();
        }

        finishIntent.putExtra("RESULT_EXTRA_ERROR_MESSAGE", errorMessage);

        setResult(NO_RESULT_CODE, finishIntent);
        ReAuthManager.getInstance().authenticationPending = false;
        finish();
    }

    public final void showFragment(AuthMode authMode) {
        Fragment fragment = null;
        // Social modes get their own fragments and LOGIN gets the email fragment; every other
        // mode, including NONE from onCreate, falls to the default branch.
        switch (authMode) {
            case FACEBOOK_SIGNUP:
            case FACEBOOK_LOGIN:
                fragment = FacebookAuthFragment.Companion.newInstance(authMode, authFlag, authValue, authIndex, true);
                break;
            case GOOGLE_SIGNUP:
            case GOOGLE_LOGIN:
                fragment = GoogleAuthFragment.Companion.newInstance(authMode, authFlag, authValue, authIndex, true);
                break;
            case LOGIN:
                fragment = new VerificationEmailFragment();
                break;
            default:
                boolean useEmailToken = true;
                // Biometrics are used only with a stored email password and fingerprint support;
                // then the event is tracked, the prompt starts and fragment stays null, so the
                // outcome arrives through the biometric event subscription.
                if (!TextUtils.isEmpty(BiometricPromptAuthHelper.getStoredEmailPassword())) {
                    if (biometricHelper != null && biometricHelper.isFingerprintAvailable()) {
                        useEmailToken = false;
                        JalvatorEvent event = JalvatorEvent.USE_BIOMETRICS_AUTH;
                        TrackingData trackingData = new TrackingData(null, 0);
                        HashMap map = new HashMap<>();
                        String screenName = trackingData.getScreenNameText();
                        if (!TextUtils.isEmpty(screenName)) {
                            map.put(TrackingHelper.getString(R.string.tracking_event_screen_name), screenName);
                        }
                        TrackingHelper.addProperties(trackingData.getProperties(), map);
                        TrackingHelper.trackEvent(event, map);
                        biometricHelper.authenticate();
                    }
                }

                if (useEmailToken) {
                    fragment = new VerificationFragment();
                }
                break;
        }

        if (fragment != null) {
            // The canonical class name serves as both back-stack name and tag; onBackPressed
            // compares the container fragment's tag with VerificationFragment's name.
            final String fragmentTag = fragment.getClass().getCanonicalName();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.addToBackStack(fragmentTag);

            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).show(fm, fragmentTag);
            } else {
                // Social modes slide horizontally with matching pop animations; other modes slide
                // up on enter and use 0, meaning no animation, when popped.
                switch (authMode) {
                    case APPLE_SIGNUP:
                    case APPLE_LOGIN:
                    case FACEBOOK_SIGNUP:
                    case FACEBOOK_LOGIN:
                    case GOOGLE_SIGNUP:
                    case GOOGLE_LOGIN:
                        ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
                        break;
                    default:
                        ft.setCustomAnimations(R.anim.push_up_in, R.anim.push_left_out, 0, 0);
                        break;
                }

                ft.replace(R.id.container, fragment, fragmentTag);
                ft.commit();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The no-argument Handler binds to this thread's Looper, so the bus post below runs on the
        // main thread after this method has returned.
        super.onActivityResult(requestCode, resultCode, data);

        // Post the activity result to the event bus after a short delay.
        new Handler().postDelayed(new AuthActivityResultRunnable(requestCode, resultCode, data), 100);

        // Handle result for Sign In with Apple.
        if (requestCode == 5001) {
            // Only RESULT_OK with an AppleMember extra adds the Apple fragment, stacked over the
            // current one; result code 2000 shows an error snackbar, and other codes get only the
            // bus post.
            if (resultCode == RESULT_OK) {
                final AppleMember appleMember = data.getParcelableExtra("key_apple_member");
                if (appleMember != null) {
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
                    ft.add(R.id.container, AppleAuthFragment.Companion.newInstance(appleMember, new AppleAuthModel(authIndex, authMode, authValue, authFlag), true), null);
                    ft.addToBackStack("AppleAuthFragment");
                    ft.commit();

                    Timber.tag("apple-sign-in").d("data: %s", appleMember.toString());
                }
            } else if (resultCode == 2000) {
                SnackbarHelper.show(this, new Snack.Builder(R.string.apple_auth_error).build());
                Timber.tag("apple-sign-in").d("resultCode: %d", resultCode);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        final FragmentManager fm = getSupportFragmentManager();
        // Flushes queued transactions so the back-stack count and container fragment reflect every
        // commit.
        fm.executePendingTransactions();

        // super is never called, so the default pop never happens; with a non-empty stack the
        // press cancels only for VerificationFragment or a stored email password, otherwise it
        // does nothing, for example with VerificationEmailFragment shown and no stored password.
        if (fm.getBackStackEntryCount() > 0) {
            boolean handled = false;
            FragmentTransaction ft = fm.beginTransaction();
            Fragment verificationFrag = fm.findFragmentById(R.id.container);
            if (verificationFrag != null) {
                if (VerificationFragment.class.getCanonicalName().equals(verificationFrag.getTag())
                        || !TextUtils.isEmpty(BiometricPromptAuthHelper.getStoredEmailPassword())) {
                    ft.remove(verificationFrag);
                    // State loss is tolerated because finishWithCancel follows immediately.
                    ft.commitAllowingStateLoss();
                    handled = true;
                }
            }

            if (handled) {
                finishWithCancel();
            }
        } else {
            finishWithCancel();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stops an outside touch from finishing the activity directly, which would skip
        // finishWithCancel and leave ReAuthManager's pending flag set.
        setFinishOnTouchOutside(false);

        if (getIntent() != null) {
            hasFragmentRef = getIntent().getBooleanExtra("hasFragmentRef", false);
        }

        biometricHelper = new BiometricPromptAuthHelper(VerificationActivity.this);
        // The layout must exist before showFragment so R.id.container is there for the
        // transaction.
        setContentView(R.layout.activity_verification);
        final WebAuthFeatureConfig helper = WebAuthFeatureConfig.INSTANCE;
        if (helper.isFeatureSupported()) {
            // The web flow runs only when biometrics cannot: no stored email password or no
            // fingerprint support.
            if (TextUtils.isEmpty(BiometricPromptAuthHelper.getStoredEmailPassword()) || biometricHelper == null || !biometricHelper.isFingerprintAvailable()) {
                final UserAccount account = UserAccount.getInstance();
                AuthMode authMode = AuthMode.LOGIN;

                if (account != null) {
                    // Maps the stored auth type: 2 to Facebook, 3 to Google, 4 to Apple; any other
                    // type, or no account, keeps LOGIN. For example, type 3 launches the web flow
                    // in GOOGLE_LOGIN mode.
                    switch (account.getAuthType()) {
                        case 2:
                            authMode = AuthMode.FACEBOOK_LOGIN;
                            break;
                        case 3:
                            authMode = AuthMode.GOOGLE_LOGIN;
                            break;
                        case 4:
                            authMode = AuthMode.APPLE_LOGIN;
                            break;
                        default:
                            break;
                    }
                }

                final Intent verificationIntent = helper.createAuthIntent(
                        authMode,
                        AppSessionHelper.getSession(),
                        this,
                        VerificationActivity.class.getCanonicalName(),
                        R.string.tracking_event_type_value_user_verification,
                        "");

                verificationLauncher.launch(verificationIntent);

                // Skips showFragment; the launcher's callback handles the outcome.
                return;
            }
        }

        showFragment(AuthMode.NONE);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Otto registration lasts only from onStart to onStop, so the success event is delivered
        // only while the activity is started.
        BusProvider.register(this);
    }

    @Override
    public final void onStop() {
        BusProvider.unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onVerificationTaskSuccess(VerificationTaskSuccessEvent event) {
        // The launching intent is reused as the result; if it is null, RESULT_OK is set with no
        // data.
        Intent resultIntent = getIntent();
        if (resultIntent != null) {
            resultIntent.putExtra("hasFragmentRef", hasFragmentRef);
            final String password = event.token;
            if (!TextUtils.isEmpty(password)) {
                resultIntent.putExtra("EXTRA_PASSWORD", password);
            }

            // Read from shared preferences, 0 when never stored.
            resultIntent.putExtra("EXTRA_AUTH_TYPE", SharedPreferencesHelper.getSharedPreferences().getInt("USER_AUTH_TYPE", 0));
        }

        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
