/*
 * Drives the signup screen of the auth flow on top of UserAuthPresenter: it rates the password as
 * the user types, turns each rating into a colored label, and on a signup tap first tries to log
 * in with the entered credentials, falling back to creating an account. Password edits arrive on
 * RxEventBus and are pushed into passwordTextSubject, whose debounced stream writes
 * model.passwordStrength. The signup handler later reads that same field to choose between signing
 * up and showing an error. Successful logins and signups both arrive as SignupSucceededEvent on
 * the Otto bus, where onSignupSucceeded syncs account data and tracks the result, while
 * onSignupFailed reports the error and logs the user out. subscribeToPasswordStrength must run
 * before edits can be rated, because the event handler drops them while the subject is null.
 */
package com.jalvator.feature.onboarding.presenter;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.foundation.gestures.a_2;
import androidx.core.content.ContextCompat;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.analytics.TrackingHelper;
import com.jalvator.analytics.branch.BranchFeatureConfig;
import com.jalvator.analytics.feed.TrackingData;
import com.jalvator.analytics.legacyEngager.SegmentFeatureConfig;
import com.jalvator.analytics.singular.SingularFeatureConfig;
import com.jalvator.app.di.singleton.SingletonEntryPointKt;
import com.jalvator.data.UserAccount;
import com.jalvator.enums.ScreenName;
import com.jalvator.event.ShowProgressSpinnerEvent;
import com.jalvator.event.SignUpFromMyAccountEvent;
import com.jalvator.event.ValidateEmailSuccessEvent;
import com.jalvator.experimentService.ExperimentServiceManager;
import com.jalvator.feature.auth.NativeAuthFeatureConfig;
import com.jalvator.feature.legacyDesign.LegacyColorsConfig;
import com.jalvator.feature.onboarding.model.UserAuthModel;
import com.jalvator.feature.onboarding.model.UserSignupModel;
import com.jalvator.feature.onboarding.task.SignupTask;
import com.jalvator.feature.onboarding.task.V3LoginTask;
import com.jalvator.feature.onboarding.task.V3SignupTask;
import com.jalvator.feature.onboarding.view.view.AuthActivityView;
import com.jalvator.feature.onboarding.view.view.UserAuthView;
import com.jalvator.feature.onboarding.view.view.UserSignupView;
import com.jalvator.feature.vertical.inStore.oldInStore.network.InStoreSyncController;
import com.jalvator.feature.vertical.wallet.oldNative.network.CreditCardsApiManager;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.task.PostSubscriptionsTask;
import com.jalvator.util.AuthenticationHelper;
import com.jalvator.util.ReferralHelper;
import com.jalvator.util.StoreSyncServiceHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.util.SubscriptionHelper;
import com.jalvator.util.TextViewHelper;
import com.jalvator.util.Truss;
import com.jalvator.util.managers.PasswordStrengthManager;
import com.jalvator.util.managers.UserStateManager;
import com.jalvator.view.FragmentView;
import com.jalvator.widget.RakutenTypefaceSpan;
import com.nulabinc.zxcvbn.Strength;
import com.nulabinc.zxcvbn.Zxcvbn;
import com.valvilio.core.auth.data.enums.AuthMode;
import com.valvilio.corebase.utils.RxEventBus;
import com.valvilio.rewards.uikit.util.RrukTypefaceManager;
import com.squareup.otto.Subscribe;
import com.twotoasters.servos.util.otto.BusProvider;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public class UserSignupPresenter extends UserAuthPresenter
{
    /**
     * The same view given to the superclass, narrowed to the signup subtype so signup-only widgets
     * such as the strength label, terms checkbox and password field can be reached.
     */
    public UserSignupView view;

    /**
     * The superclass model narrowed to the signup subtype; it holds the receivesOffers switch, the
     * latest passwordStrength code and the terms flag that the event handlers share.
     */
    public UserSignupModel model;
    /**
     * Outer subject of one-value observables, one per password edit; switchOnNext flattens it so
     * only the newest edit is rated. Null until subscribeToPasswordStrength creates it.
     */
    public PublishSubject<Observable<String>> passwordTextSubject;
    /**
     * Handle on the rating stream, kept so a second subscribe call or unsubscribePasswordStrength
     * can end it.
     */
    public Subscription passwordTextSubscription;

    public UserSignupPresenter(UserAuthModel model, UserAuthView modelView)
    {
        super(model, modelView);
        // Both casts throw ClassCastException if the caller passes the base auth types rather than
        // the signup ones.
        this.view = (UserSignupView) modelView;
        this.model = (UserSignupModel) model;
    }

    @Override
    public final void subscribeToPasswordStrength()
    {
        super.subscribeToPasswordStrength();
        // A fresh subject replaces any previous one on each call, so edits posted to the old
        // subject are no longer rated; the old stream is cut off just below, before the new one is
        // built.
        passwordTextSubject = PublishSubject.create();
        if(passwordTextSubscription != null && !passwordTextSubscription.isUnsubscribed())
        {
            passwordTextSubscription.unsubscribe();
        }
        // Edits are flattened by switchOnNext and then debounced: keystrokes 100 ms apart yield
        // one rating, 250 ms after the last key. retry() resubscribes after an error, so one
        // failure does not end rating for the screen. Results are observed on the main thread
        // because they touch views.
        passwordTextSubscription = AndroidObservable.bindFragment(view.getFragment(),
                Observable.switchOnNext(passwordTextSubject)
                        .debounce(250L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .retry()
                        .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(new Action1<String>()
                {
                    @Override
                    public void call(String password)
                    {
                        // The code is stored even when no label is shown, so the signup handler
                        // always sees the last debounced rating.
                        model.passwordStrength = mapPasswordStrength(password, view.getEmail());
                        int passwordStrength = model.passwordStrength;
                        if(model.receivesOffers)
                        {
                            SpannableStringBuilder strengthLabel = getPasswordStrengthTextLabel(passwordStrength);
                            // The view may be gone by the time the debounced value arrives, so the
                            // text view is touched only while it is available.
                            if(view.isViewAvailable())
                            {
                                TextViewHelper.setText(view.passwordStrengthTextView, strengthLabel, true);
                            }
                        }
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        Timber.e(throwable, "Error in passwordTextSubscription!");
                    }
                });
    }

    /**
     * Reduces a password to one code: 0 to 4 is the clamped strength score, and negative codes
     * give the reason for rejection: -1 under 8 characters, -2 equal to the email, -3 a character
     * outside '!'..'~', -4 no score. The checks run in that order, so a 5-character password equal
     * to the email yields -1. Without receivesOffers only the length is checked, and 'abcdefgh'
     * gives -4.
     */
    private int mapPasswordStrength(String password, String email)
    {
        if(model.receivesOffers)
        {
            if(TextUtils.isEmpty(password) || password.length() < 8)
            {
                return -1;
            }
            if(password.equals(email))
            {
                return -2;
            }

            // Only printable ASCII characters are allowed
            for(int i = 0; i < password.length(); i++)
            {
                char character = password.charAt(i);
                // The range '!' (0x21) to '~' (0x7E) also excludes the space character, so 'my
                // pass word' returns -3.
                if(character < '!' || character > '~')
                {
                    return -3;
                }
            }

            Zxcvbn zxcvbn = new Zxcvbn();
            // The shared sanitized inputs from PasswordStrengthManager are passed as extra words
            // for the measurement, so passwords built from them score lower.
            Strength strength = zxcvbn.measure(password, PasswordStrengthManager.sanitizedInputs);
            if(strength == null)
            {
                return -4;
            }

            // Clamp the score to the range 0..4
            int score = strength.getScore();
            // A library score above 4 would become 4 and one below 0 would become 0. This keeps
            // codes 0..4 apart from the negative rejection codes.
            if(score >= 4)
            {
                return 4;
            }
            if(score <= 0)
            {
                return 0;
            }
            return score;
        }

        // This path has no empty check; any password of 8 or more characters maps to -4.
        if(password.length() < 8)
        {
            return -1;
        }
        return -4;
    }

    /**
     * Builds 'Password Strength: ' followed by the rating word in its own color and a semibold
     * typeface. It returns null when receivesOffers is false, or for a code with no case below,
     * such as -4.
     */
    private SpannableStringBuilder getPasswordStrengthTextLabel(int passwordStrength)
    {
        SpannableStringBuilder spannableStringBuilder = null;

        if(model.receivesOffers)
        {
            AppCompatActivity activity = view.getHostActivity();
            // Spans are opened with pushSpan and closed with popSpan around the text they should
            // cover; truss.stack holds the open ones and truss.builder holds the text built so
            // far.
            Truss truss = new Truss();

            // Set the default label color
            int textColor = ContextCompat.getColor(activity, R.color.eba_text_color);
            truss.pushSpan(new ForegroundColorSpan(textColor));

            // Add the 'Password Strength: ' label
            truss.append(StringHelper.getString(R.string.auth_password_strength));
            truss.popSpan();

            RrukTypefaceManager typefaceManager = RrukTypefaceManager.INSTANCE;
            Typeface typeface = typefaceManager.getTypeface(
                    JalvatorApp.Companion.getAppContext(),
                    StringHelper.getString(R.string.font_rakuten),
                    StringHelper.getString(R.string.font_weight_semibold)
            );

            // This typeface span stays open across the rating word and is closed by the second pop
            // in each case.
            truss.pushSpan(new RakutenTypefaceSpan(typeface));

            // Codes map to words and colors: -3, -2 and 0 show very weak in red, 1 weak in red, 2
            // fair in peach, 3 strong and 4 very strong in the positive color, and -1 too short in
            // gray.
            switch(passwordStrength)
            {
                case -3:
                case -2:
                case 0:
                    textColor = ContextCompat.getColor(activity, R.color.rakuten_red);
                    truss.pushSpan(new ForegroundColorSpan(textColor));
                    // 'Very weak'
                    truss.append(StringHelper.getString(R.string.auth_password_strength_very_weak));
                    truss.popSpan();

                    truss.popSpan();
                    // Closes any spans still on the stack before the builder is handed out.
                    while(!truss.stack.isEmpty())
                        truss.popSpan();

                    spannableStringBuilder = truss.builder;
                    break;
                case 1:
                    textColor = ContextCompat.getColor(activity, R.color.rakuten_red);
                    truss.pushSpan(new ForegroundColorSpan(textColor));
                    // 'Weak'
                    truss.append(StringHelper.getString(R.string.auth_password_strength_weak));
                    truss.popSpan();

                    truss.popSpan();
                    while(!truss.stack.isEmpty())
                        truss.popSpan();

                    spannableStringBuilder = truss.builder;
                    break;
                case 2:
                    textColor = ContextCompat.getColor(activity, R.color.rakuten_peach);
                    truss.pushSpan(new ForegroundColorSpan(textColor));
                    // 'Fair'
                    truss.append(StringHelper.getString(R.string.auth_password_strength_fair));
                    truss.popSpan();

                    truss.popSpan();
                    while(!truss.stack.isEmpty())
                        truss.popSpan();

                    spannableStringBuilder = truss.builder;
                    break;
                case 3:
                    textColor = LegacyColorsConfig.INSTANCE.getPositiveColor();
                    truss.pushSpan(new ForegroundColorSpan(textColor));
                    // 'Strong'
                    truss.append(StringHelper.getString(R.string.auth_password_strength_strong));
                    truss.popSpan();

                    truss.popSpan();
                    while(!truss.stack.isEmpty())
                        truss.popSpan();

                    spannableStringBuilder = truss.builder;
                    break;
                case 4:
                    textColor = LegacyColorsConfig.INSTANCE.getPositiveColor();
                    truss.pushSpan(new ForegroundColorSpan(textColor));
                    // 'Very strong'
                    truss.append(StringHelper.getString(R.string.auth_password_strength_very_strong));
                    truss.popSpan();

                    truss.popSpan();
                    while(!truss.stack.isEmpty())
                        truss.popSpan();

                    spannableStringBuilder = truss.builder;
                    break;
                case -1:
                    textColor = ContextCompat.getColor(activity, R.color.rakuten_gray);
                    truss.pushSpan(new ForegroundColorSpan(textColor));
                    // 'Too short'
                    truss.append(StringHelper.getString(R.string.auth_password_strength_too_short));
                    truss.popSpan();

                    truss.popSpan();
                    while(!truss.stack.isEmpty())
                        truss.popSpan();

                    spannableStringBuilder = truss.builder;
                    break;
            }
        }

        return spannableStringBuilder;
    }

    /**
     * Adds one RxEventBus subscription on top of the superclass ones and dispatches by event type:
     * strength-info taps, password edits, email-check results, signup taps and signups started
     * from the account screen.
     */
    @Override
    public final void subscribeEvents()
    {
        super.subscribeEvents();

        Subscription rxBusSubscription = RxEventBus.toObservable()
                .subscribe(new Action1<Object>()
                {
                    @Override
                    public void call(Object event)
                    {
                        if(event instanceof UserAuthView.PasswordStrengthTappedEvent)
                        {
                            // The info tap is answered by posting a
                            // LaunchPasswordStrengthDialogEvent, with the formatted title and
                            // text, back onto the same bus.
                            String title = StringHelper.getFormattedString(R.string.auth_password_strength_info_title);
                            String text = StringHelper.getFormattedString(R.string.auth_password_strength_info_text);
                            LaunchPasswordStrengthDialogEvent passwordStrengthDialogEvent = new LaunchPasswordStrengthDialogEvent();
                            passwordStrengthDialogEvent.title = title;
                            passwordStrengthDialogEvent.text = text;
                            RxEventBus.post(passwordStrengthDialogEvent);
                        }
                        else if(event instanceof UserAuthView.PasswordTextChangeEvent)
                        {
                            UserAuthView.PasswordTextChangeEvent passwordTextChangeEvent = (UserAuthView.PasswordTextChangeEvent) event;
                            // Edits that arrive while the subject is null, before
                            // subscribeToPasswordStrength has run, are dropped rather than queued.
                            if(passwordTextSubject != null)
                            {
                                // Each edit becomes its own one-item observable, so switchOnNext
                                // can switch to the newest one.
                                passwordTextSubject.onNext(Observable.just(passwordTextChangeEvent.updatedPasswordText));
                            }
                        }
                        else if(event instanceof ValidateEmailSuccessEvent)
                        {
                            ValidateEmailSuccessEvent validateEmailSuccessEvent = (ValidateEmailSuccessEvent) event;
                            UserSignupPresenter.this.onEmailCheckSuccess(validateEmailSuccessEvent.comparisonEmail, validateEmailSuccessEvent.initialEmail);
                        }
                        else if(event instanceof UserAuthView.SignupButtonTappedEvent)
                        {
                            String email = view.getEmail();
                            // An invalid email stops here with a message; no request is sent and
                            // no spinner is shown.
                            if(!AuthenticationHelper.isValidEmail(email))
                            {
                                String invalidEmailMessage = StringHelper.getString(R.string.auth_invalid_email);
                                FragmentView.showMessage(invalidEmailMessage);
                                return;
                            }

                            // The checkbox value is captured at tap time because onSignupSucceeded
                            // reads model.hasAcceptedTerms after the network round trip. An
                            // unavailable view or a missing checkbox counts as not accepted.
                            if(NativeAuthFeatureConfig.INSTANCE.isImmediateTermsEnabled())
                            {
                                boolean hasAcceptedTerms = false;
                                if(view.isViewAvailable() && view.checkBox != null)
                                {
                                    hasAcceptedTerms = view.checkBox.isChecked();
                                }

                                model.hasAcceptedTerms = hasAcceptedTerms;
                            }

                            // Clear our transaction id
                            StoreSyncServiceHelper.clearTransactionId();

                            // Try logging in first; sign up if the login fails
                            final String password = view.passwordEditText.getText().toString();
                            V3LoginTask v3LoginTask = new V3LoginTask(email, password, new V3LoginTask.V3LoginCallback()
                            {
                                @Override
                                public void onSuccess()
                                {
                                    // A successful login is reported through the same Otto event
                                    // as a signup, with AuthMode.LOGIN, so onSignupSucceeded
                                    // handles both.
                                    BusProvider.post(new SignupTask.SignupSucceededEvent(AuthMode.LOGIN));
                                }

                                @Override
                                public void onFailure()
                                {
                                    // The gate reads model.passwordStrength as last set by the
                                    // debounced stream, rather than measuring password again. With
                                    // receivesOffers only codes 2, 3 and 4 pass, so a score of 1
                                    // leads to the weak message. Without it, any password of at
                                    // least 8 characters passes, for example 'abcdefgh'.
                                    if(model.receivesOffers
                                            ? (model.passwordStrength == 4 || model.passwordStrength == 3 || model.passwordStrength == 2)
                                            : (!TextUtils.isEmpty(password) && password.length() >= 8))
                                    {
                                        // The secure flag picks the task: V3SignupTask also sends
                                        // model.referralCode and model.displayAs, while the older
                                        // SignupTask gets only the email and password.
                                        boolean shouldUseSecureV3Api = SecureApiFeatureConfig.INSTANCE.isSecureV3ApiSupported();
                                        if(shouldUseSecureV3Api)
                                        {
                                            V3SignupTask signupTask = new V3SignupTask(email, password, model.referralCode, model.displayAs);
                                            signupTask.beginServiceTask();
                                        }
                                        else
                                        {
                                            SignupTask signupTask = new SignupTask(email, password);
                                            signupTask.signup();
                                        }
                                    }
                                    else
                                    {
                                        String genericErrorMessage;
                                        if(model.receivesOffers)
                                        {
                                            // Codes -4 and -1 share the length message, formatted
                                            // with bounds 8 and 128. Codes -2 and -3 get their own
                                            // messages, 0 and 1 get the weak one, and any other
                                            // code gets the generic failure.
                                            switch(model.passwordStrength)
                                            {

                                                case -2:
                                                    genericErrorMessage = StringHelper.getString(R.string.signup_failed_password_same_as_email);
                                                    break;
                                                case 0:
                                                case 1:
                                                    genericErrorMessage = StringHelper.getString(R.string.signup_failed_password_weak_message);
                                                    break;
                                                case -4:
                                                case -1:
                                                    genericErrorMessage = StringHelper.getFormattedString(R.string.signup_failed_password_too_short_message, 8, 128);
                                                    break;
                                                case -3:
                                                    genericErrorMessage = StringHelper.getString(R.string.signup_failed_password_non_ascii);
                                                    break;
                                                default:
                                                    genericErrorMessage = StringHelper.getString(R.string.signup_failed);
                                                    break;
                                            }
                                        }
                                        else
                                        {
                                            genericErrorMessage = StringHelper.getFormattedString(R.string.signup_failed_password_too_short_message, 8, 128);
                                        }

                                        FragmentView.showMessage(genericErrorMessage);
                                        // Hides the spinner for this local rejection; remote
                                        // signup failures hide it in onSignupFailed.
                                        RxEventBus.post(new ShowProgressSpinnerEvent(false));
                                    }
                                }
                            });
                            // The spinner is posted right after the login request starts. The
                            // weak-password branch above posts a hide.
                            v3LoginTask.beginServiceTask();

                            RxEventBus.post(new ShowProgressSpinnerEvent(true));
                        }
                        else if(event instanceof SignUpFromMyAccountEvent)
                        {
                            a_2.z("KEY_SIGNED_UP_FROM_MY_ACCOUNT", true);
                        }
                    }
                });
        subscriptions.add(rxBusSubscription);
    }

    private void onEmailCheckSuccess(String potentialEmail, String initialEmail)
    {
        if(!TextUtils.isEmpty(initialEmail) && !TextUtils.isEmpty(potentialEmail) && !initialEmail.equals(potentialEmail))
        {
            if(view.isViewAvailable() && view.emailEditText != null)
            {
                view.emailEditText.setText(potentialEmail);
            }
        }
    }

    @Override
    public final void unsubscribePasswordStrength()
    {
        super.unsubscribePasswordStrength();
        // Only the rating stream is ended. passwordTextSubject stays set, so edits posted
        // afterwards still reach it, but nothing rates them until subscribeToPasswordStrength runs
        // again.
        if(passwordTextSubscription != null && !passwordTextSubscription.isUnsubscribed())
        {
            passwordTextSubscription.unsubscribe();
        }
    }

    // Handle events from Services using the Otto library
    @Subscribe
    public void onSignupSucceeded(@NonNull SignupTask.SignupSucceededEvent successEvent)
    {
        AuthMode authMode = successEvent.authMode;
        // Logins sync existing cards; any other mode fetches cards and may post the newsletter
        // subscription.
        if(authMode == AuthMode.LOGIN)
        {
            CreditCardsApiManager.getInstance().syncCards();
        }
        else
        {
            CreditCardsApiManager.getInstance().fetchCards(2);

            // Send subscription request
            if(NativeAuthFeatureConfig.INSTANCE.isImmediateTermsEnabled())
            {
                // With immediate terms enabled, the subscription task is posted only when the
                // checkbox was unchecked at tap time, and it sends that false value.
                boolean hasAcceptedTerms = model.hasAcceptedTerms;
                if(!hasAcceptedTerms)
                {
                    PostSubscriptionsTask task = new PostSubscriptionsTask();
                    task.beginServiceTask("emailNewsLetterSubscription", hasAcceptedTerms);
                }
            }
        }

        // Call tasks for both SignUp and Login
        BranchFeatureConfig.INSTANCE.handleBranchUser();
        SubscriptionHelper.fetchSubscriptions(false);

        // Update User details
        boolean isSignup = authMode == AuthMode.SIGNUP;
        // setNewUser gets true only for SIGNUP, so a login sets the new-user flag to false.
        UserAccount.getInstance().setNewUser(isSignup);
        UserAccount.getInstance().setAuthMode(authMode);
        InStoreSyncController.sync();
        UserAccount.getInstance().refreshUser();

        ExperimentServiceManager.INSTANCE.fetchExperiments();

        // Refresh Singular Engager
        ((SingularFeatureConfig) SingletonEntryPointKt.getEntryPoint(JalvatorApp.Companion.getAppContext(), SingularFeatureConfig.class))
                .refresh();

        // Track Signup Success
        if(authMode == AuthMode.SIGNUP)
        {
            SegmentFeatureConfig.INSTANCE.identifyUser(null, true);
            int methodValue = R.string.tracking_event_method_value_regular;
            boolean isReferralSignUp = ReferralHelper.isReferralSignup();
            int sourceScreenId = model.sourceScreenId;
            TrackingHelper.trackSignupSucceeded(methodValue, isReferralSignUp, ScreenName.Companion.getScreenName(sourceScreenId), model.getTrackingProperties(), new TrackingData(null, sourceScreenId));
        }
        else if(authMode == AuthMode.LOGIN)
        {
            SegmentFeatureConfig.INSTANCE.identifyUser(null, false);
            int methodValue = R.string.tracking_event_method_value_regular;
            TrackingHelper.trackLoginSucceeded(methodValue, model.getTrackingProperties());
        }
    }

    // Handle events from Services using the Otto library
    @Subscribe
    public void onSignupFailed(@NonNull SignupTask.SignupFailedEvent failedEvent)
    {
        // The failure path shows the event's message, tracks the failure with its code and error
        // text, hides the spinner, then logs out and resets the user state to 0.
        String displayMessage = failedEvent.displayMessage;
        FragmentView.showMessage(displayMessage);

        int methodValue = R.string.tracking_event_method_value_regular;
        boolean isReferralSignUp = ReferralHelper.isReferralSignup();
        TrackingHelper.trackSignupFailed(methodValue, isReferralSignUp, failedEvent.code, failedEvent.errorMessage, null);

        // Hide progress spinner
        RxEventBus.post(new ShowProgressSpinnerEvent(false));

        // Log out
        UserStateManager.logout();
        UserStateManager.setUserState(0);
    }

    /**
     * Message posted on RxEventBus when the strength label is tapped, carrying the already
     * formatted dialog title and body.
     */
    public static class LaunchPasswordStrengthDialogEvent
    {
        public String title;
        public String text;
    }

    @Subscribe
    public void onFocusFirstEditText(@NonNull AuthActivityView.FocusFirstEditTextEvent event)
    {
        // Focus keyboard on first EditText when Activity loads
        view.requestFocusIfNeeded();
    }
}
