/*
 * Drives the signup screen: it grades the password while the user types, shows a colored strength
 * label, and on the signup button tries a login first, creating an account only if login fails and
 * the password passes the same checks. Password edits arrive as PasswordTextChangeEvent on
 * RxEventBus and are pushed into passwordSubject. From there they are debounced and graded into
 * signupModel.errorCode, which the signup path reads later to accept the password or pick an error
 * message. observePasswordStrength has to run before edits are forwarded, because edits are
 * dropped while passwordSubject is null. Login or signup success arrives on the Otto bus as
 * SignupSucceededEvent and starts the card, account and experiment syncs and the tracking calls.
 */
package com.jalvator.feature.auth;

import android.text.TextUtils;
import android.widget.TextView;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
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
import com.jalvator.feature.auth.data.enums.AuthMode;
import com.jalvator.feature.auth.model.UserAuthModel;
import com.jalvator.feature.auth.model.UserSignupModel;
import com.jalvator.feature.auth.signUp.UserSignupView;
import com.jalvator.feature.auth.task.SignupTask;
import com.jalvator.feature.auth.task.V3LoginTask;
import com.jalvator.feature.auth.task.V3SignupTask;
import com.jalvator.feature.legacyDesign.LegacyColorsConfig;
import com.jalvator.feature.subscription.PostSubscriptionsTask;
import com.jalvator.feature.subscription.legacy.SubscriptionHelper;
import com.jalvator.feature.vertical.inStore.oldInStore.network.InStoreSyncController;
import com.jalvator.feature.vertical.wallet.oldNative.network.CreditCardsApiManager;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.util.ReferralHelper;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StoreSyncServiceHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TextViewHelper;
import com.jalvator.util.Truss;
import com.jalvator.util.managers.UserStateManager;
import com.jalvator.view.FragmentView;
import com.jalvator.widget.RakutenTypefaceSpan;
import com.nulabinc.zxcvbn.Strength;
import com.nulabinc.zxcvbn.Zxcvbn;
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
     * Shared state across the handlers: errorCode written by the strength grader, the
     * rewardsHubEnabled switch, the newsletter choice, the auth flow token, the signup data and
     * the source id used for tracking.
     */
    public UserSignupModel signupModel;
    public UserSignupView signupView;
    /**
     * Raw subject of Observables: each text change emits Observable.just(password), and
     * switchOnNext flattens them into one password stream.
     */
    public PublishSubject passwordSubject;
    /**
     * Replaced on every observePasswordStrength call and cancelled by unsubscribePasswordStrength.
     */
    public Subscription passwordSubscription;

    /**
     * This event is sent to the UI to launch the password strength help/info dialog
     */
    public static class LaunchPasswordStrengthDialogEvent
    {
        public String title;
        public String message;
    }

    /**
     * @param model UserAuthModel
     * @param view  UserAuthView
     */
    public UserSignupPresenter(UserAuthModel model, UserAuthView view)
    {
        // Only forwards to the parent; signupModel and signupView are dereferenced without null
        // checks by the handlers below, so both must be set before observePasswordStrength runs or
        // events arrive.
        super(model, view);
    }

    @Override
    public final void observePasswordStrength()
    {
        super.observePasswordStrength();
        // A fresh subject per call; subscribeToEvents reads this field on each text change, so a
        // subject made by an earlier call receives no further passwords.
        passwordSubject = PublishSubject.create();
        // Cancels the previous subscription so repeated calls do not stack several graders on the
        // same label.
        if (passwordSubscription != null && !passwordSubscription.isUnsubscribed())
        {
            passwordSubscription.unsubscribe();
        }
        // Delivery is bound to signupView's fragment. The 250 ms debounce grades only the last
        // value after a pause, so typing "abc" quickly is graded once as "abc". retry resubscribes
        // after an upstream error, and results are observed on the main thread because the handler
        // updates views.
        passwordSubscription = AndroidObservable.bindFragment
                (
                	signupView.getFragment(),
                    Observable.switchOnNext(passwordSubject)
                    .debounce(250, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .retry()
                    .observeOn(AndroidSchedulers.mainThread())
                )
                .subscribe
                        (
                            new Action1<String>()
                            {
                                @Override
                                public void call(String password)
                                {
                                    // Read at grading time so the password can be compared with
                                    // whatever is currently in the email field.
                                    String email = signupView.getEmail();
                                    /*
                                     * Codes: -1 too short, -2 same as email, -3 not printable ASCII,
                                     * -4 not rated, 0..4 zxcvbn score
                                     */
                                    if (signupModel.rewardsHubEnabled)
                                    {
                                        // Empty or shorter than 8 characters gives -1, e.g.
                                        // "abc1234" (7 characters) is -1 and is not compared with
                                        // the email.
                                        if (TextUtils.isEmpty(password) || password.length() < 8)
                                        {
                                            signupModel.errorCode = -1;
                                        }
                                        else if (password.equals(email))
                                        {
                                            signupModel.errorCode = -2;
                                        }
                                        else
                                        {
                                            // Accepts only characters from '!' to '~', so a space
                                            // also fails: "my password1" gives -3 before zxcvbn is
                                            // ever called.
                                            boolean printableAscii = true;
                                            for (int index = 0; index < password.length(); index++)
                                            {
                                                char character = password.charAt(index);
                                                if (character < '!' || character > '~')
                                                {
                                                    printableAscii = false;
                                                    break;
                                                }
                                            }
                                            if (!printableAscii)
                                            {
                                                signupModel.errorCode = -3;
                                            }
                                            else
                                            {
                                                // PasswordStrengthManager.USER_INPUTS is passed as
                                                // extra user-specific words for zxcvbn to weigh; the
                                                // resulting score is clamped into 0..4 and stored
                                                // as-is, e.g. score 2 stores 2.
                                                Zxcvbn zxcvbn = new Zxcvbn();
                                                Strength strength = zxcvbn.measure(password, PasswordStrengthManager.USER_INPUTS);
                                                if (strength != null)
                                                {
                                                    int score = strength.getScore();
                                                    if (score >= 4)
                                                    {
                                                        signupModel.errorCode = 4;
                                                    }
                                                    else if (score <= 0)
                                                    {
                                                        signupModel.errorCode = 0;
                                                    }
                                                    else
                                                    {
                                                        signupModel.errorCode = score;
                                                    }
                                                }
                                                else
                                                {
                                                    // A null result from measure is recorded as -4,
                                                    // which leaves the label empty and is later reported
                                                    // with the length message.
                                                    signupModel.errorCode = -4;
                                                }
                                            }
                                        }
                                    }
                                    else
                                    {
                                        // Without the rewards hub only length is checked: 8 or
                                        // more characters stores -4 (not rated), which the signup
                                        // path accepts on length alone, and no label is built
                                        // below.
                                        signupModel.errorCode = password.length() < 8 ? -1 : -4;
                                    }
                                    int errorCode = signupModel.errorCode;
                                    // The label is built only in rewards-hub mode; otherwise
                                    // errorCode is set but the text view is left untouched.
                                    if (signupModel.rewardsHubEnabled)
                                    {
                                        AppCompatActivity activity = signupView.getActivity();
                                        int color;
                                        // Truss keeps a stack of spans; the "Password strength"
                                        // prefix gets the eba_text_color span, then a semibold
                                        // typeface span and a per-grade color span wrap the grade
                                        // word.
                                        Truss truss = new Truss();
                                        color = ContextCompat.getColor(activity, R.color.eba_text_color);
                                        truss.pushSpan(new ForegroundColorSpan(color));
                                        // strengthText is the Truss builder itself, so the grade
                                        // word appended through truss later lands in the same
                                        // text.
                                        SpannableStringBuilder strengthText = truss.builder;
                                        strengthText.append(StringHelper.getString(R.string.auth_password_strength));
                                        truss.popSpan();
                                        RrukTypefaceManager typefaceManager = RrukTypefaceManager.INSTANCE;
                                        Typeface typeface = typefaceManager.getTypeface(JalvatorApp.getInstance(), StringHelper.getString(R.string.font_rakuten),
                                                StringHelper.getString(R.string.font_weight_semibold));
                                        truss.pushSpan(new RakutenTypefaceSpan(typeface));
                                        // Grade to label: -3, -2 and 0 show red "very weak", -1
                                        // gray "too short", 1 red "weak", 2 peach "fair", 3 and 4
                                        // primary-color "strong" and "very strong". Any other
                                        // code, in practice -4, sets strengthText to null.
                                        switch (errorCode)
                                        {
                                            case -3: //NON_ASCII
                                            case -2: //SAME_AS_EMAIL
                                            case 0: //VERY_WEAK
                                            {
                                                color = ContextCompat.getColor(activity, R.color.rakuten_red);
                                                truss.pushSpan(new ForegroundColorSpan(color));
                                                truss.append(StringHelper.getString(R.string.auth_password_strength_very_weak));
                                                break;
                                            }
                                            case -1: //TOO_SHORT
                                            {
                                                color = ContextCompat.getColor(activity, R.color.rakuten_gray);
                                                truss.pushSpan(new ForegroundColorSpan(color));
                                                truss.append(StringHelper.getString(R.string.auth_password_strength_too_short));
                                                break;
                                            }
                                            case 1: //WEAK
                                            {
                                                color = ContextCompat.getColor(activity, R.color.rakuten_red);
                                                truss.pushSpan(new ForegroundColorSpan(color));
                                                truss.append(StringHelper.getString(R.string.auth_password_strength_weak));
                                                break;
                                            }
                                            case 2: //FAIR
                                            {
                                                color = ContextCompat.getColor(activity, R.color.rakuten_peach);
                                                truss.pushSpan(new ForegroundColorSpan(color));
                                                truss.append(StringHelper.getString(R.string.auth_password_strength_fair));
                                                break;
                                            }
                                            case 3: //STRONG
                                            {
                                                color = LegacyColorsConfig.INSTANCE.getPrimaryColor();
                                                truss.pushSpan(new ForegroundColorSpan(color));
                                                truss.append(StringHelper.getString(R.string.auth_password_strength_strong));
                                                break;
                                            }
                                            case 4: //VERY_STRONG
                                            {
                                                color = LegacyColorsConfig.INSTANCE.getPrimaryColor();
                                                truss.pushSpan(new ForegroundColorSpan(color));
                                                truss.append(StringHelper.getString(R.string.auth_password_strength_very_strong));
                                                break;
                                            }
                                            default:
                                            {
                                                strengthText = null;
                                                break;
                                            }
                                        }
                                        // Pops the grade color and typeface spans, then any still
                                        // on the stack; in the default case nothing is popped and
                                        // the Truss is simply discarded.
                                        if (strengthText != null)
                                        {
                                            truss.popSpan();
                                            truss.popSpan();
                                            while (!truss.stack.isEmpty())
                                            {
                                                truss.popSpan();
                                            }
                                        }
                                        // The debounced result can arrive after the view detaches,
                                        // so the label is written only while attached; a null
                                        // strengthText is passed on as is.
                                        if (signupView.isAttached())
                                        {
                                            TextViewHelper.setText(signupView.passwordStrengthTextView, strengthText, true);
                                        }
                                    }
                                }
                            },
                            new Action1<Throwable>()
                            {
                                @Override
                                public void call(Throwable throwable)
                                {
                                    Timber.e(throwable, "Error in passwordTextSubscription!");
                                }
                            }
                        );
    }

    @Override
    public final void subscribeToEvents()
    {
        super.subscribeToEvents();
        // One RxEventBus subscription dispatches by event type; it is added to the inherited
        // subscriptions collection so it can be disposed with the rest.
        Subscription subscription = RxEventBus.toObservable()
                .subscribe(new Action1<Object>()
                {
                    @Override
                    public void call(Object event)
                    {
                        // A tap on the strength indicator is answered by posting a dialog event
                        // with the info title and text back on the same bus for the UI to show.
                        if (event instanceof UserAuthView.PasswordStrengthTappedEvent)
                        {
                            String title = StringHelper.getFormattedString(R.string.auth_password_strength_info_title);
                            String message = StringHelper.getFormattedString(R.string.auth_password_strength_info_text);
                            LaunchPasswordStrengthDialogEvent passwordStrengthDialogEvent = new LaunchPasswordStrengthDialogEvent();
                            passwordStrengthDialogEvent.title = title;
                            passwordStrengthDialogEvent.message = message;
                            RxEventBus.post(passwordStrengthDialogEvent);
                        }
                        else if (event instanceof UserAuthView.PasswordTextChangeEvent)
                        {
                            final UserAuthView.PasswordTextChangeEvent passwordTextChangeEvent = (UserAuthView.PasswordTextChangeEvent) event;
                            // Text changes that arrive before observePasswordStrength has created
                            // the subject are ignored.
                            if (passwordSubject != null)
                            {
                                passwordSubject.onNext(Observable.just(passwordTextChangeEvent.password));
                            }
                        }
                        else if (event instanceof ValidateEmailSuccessEvent)
                        {
                            ValidateEmailSuccessEvent emailEvent = (ValidateEmailSuccessEvent) event;
                            String email = emailEvent.email;
                            if (!TextUtils.isEmpty(email))
                            {
                                String suggestedEmail = emailEvent.suggestedEmail;
                                if (!TextUtils.isEmpty(suggestedEmail) && !email.equals(suggestedEmail))
                                {
                                    signupView.isAttached();
                                    if (signupView.isAttached())
                                    {
                                        TextView emailTextView = signupView.emailTextView;
                                        if (emailTextView != null)
                                        {
                                            emailTextView.setText(suggestedEmail);
                                        }
                                    }
                                }
                            }
                        }
                        else if (event instanceof UserAuthView.SignupButtonTappedEvent)
                        {
                            // An invalid email stops here with an error message, before the
                            // spinner is shown or any task starts.
                            final String email = signupView.getEmail();
                            if (!AuthenticationHelper.isValidEmail(email))
                            {
                                FragmentView.showErrorMessage(StringHelper.getString(R.string.auth_invalid_email));
                                return;
                            }
                            // The checkbox state is captured now because onSignupSucceeded reads
                            // it after the network round trip; it counts as unchecked if the view
                            // is detached or has no checkbox.
                            if (NativeAuthFeatureConfig.INSTANCE.isNewsletterOptInEnabled())
                            {
                                signupModel.emailNewsletterSubscribed = signupView.isAttached()
                                        && signupView.newsletterCheckBox != null
                                        && signupView.newsletterCheckBox.isChecked();
                            }
                            // Store sync is stopped before the credentials are sent.
                            StoreSyncServiceHelper.stopStoreSync();
                            // The password is read from the field itself, not from the last
                            // debounced value, while acceptance below still relies on the last
                            // stored errorCode.
                            final String password = signupView.passwordEditText.getText().toString();
                            // A login is tried first, so an existing account with these
                            // credentials is simply signed in and no signup is attempted.
                            new V3LoginTask(email, password, new V3LoginTask.V3LoginCallback()
                            {

                                @Override
                                public void onSuccess()
                                {
                                    // Posts the same success event that signup uses, tagged LOGIN,
                                    // which onSignupSucceeded handles on the Otto bus.
                                    BusProvider.post(new SignupTask.SignupSucceededEvent(AuthMode.LOGIN));
                                }

                                @Override
                                public void onFailure()
                                {
                                    // Login failed, so try to sign up with the same credentials if the password is acceptable
                                    if ((!signupModel.rewardsHubEnabled && (!TextUtils.isEmpty(password) && password.length() >= 8)) ||
                                            (signupModel.rewardsHubEnabled && (signupModel.errorCode == 2
                                            || signupModel.errorCode == 3 || signupModel.errorCode == 4)))
                                    {
                                        // Acceptance reuses the grading: without the rewards hub,
                                        // a non-empty password of at least 8 characters; with it,
                                        // errorCode 2, 3 or 4 only, so a score-1 password is
                                        // rejected. V3 signup also sends the auth flow token and
                                        // signup data.
                                        if (SecureApiFeatureConfig.INSTANCE.isSecureV3ApiSupported())
                                        {
                                            new V3SignupTask(email, password, signupModel.authFlowToken, signupModel.signupData).beginServiceTask();
                                        }
                                        else
                                        {
                                            new SignupTask(email, password).execute();
                                        }
                                    }
                                    else
                                    {
                                        // Builds the rejection message from errorCode; -4 and -1
                                        // share the length message formatted with 8 and 128, and
                                        // without the rewards hub the length message is always
                                        // used.
                                        int errorCode = signupModel.errorCode;
                                        String message = StringHelper.getString(R.string.signup_failed);
                                        if (signupModel.rewardsHubEnabled)
                                        {
                                            if (errorCode == -4)
                                            {
                                                message = StringHelper.getFormattedString(R.string.signup_failed_password_too_short_message,
                                                        8, 128);
                                            }
                                            else if (errorCode == -3)
                                            {
                                                message = StringHelper.getString(R.string.signup_failed_password_non_ascii);
                                            }
                                            else if (errorCode == -2)
                                            {
                                                message = StringHelper.getString(R.string.signup_failed_password_same_as_email);
                                            }
                                            else if (errorCode == -1)
                                            {
                                                message = StringHelper.getFormattedString(R.string.signup_failed_password_too_short_message, 8,
                                                        128);
                                            }
                                            else if (errorCode == 0 || errorCode == 1)
                                            {
                                                message = StringHelper.getString(R.string.signup_failed_password_weak_message);
                                            }
                                        }
                                        else
                                        {
                                            message = StringHelper.getFormattedString(R.string.signup_failed_password_too_short_message,
                                                    8, 128);
                                        }
                                        FragmentView.showErrorMessage(message);
                                        // Hides the spinner on rejection; after an accepted signup
                                        // the spinner is hidden by onSignupFailed or stays until
                                        // success handling.
                                        RxEventBus.post(new ShowProgressSpinnerEvent(false));
                                    }
                                }
                            }).beginServiceTask();

                            // Shown right after the login task starts; each failure path above
                            // posts false to hide it again.
                            RxEventBus.post(new ShowProgressSpinnerEvent(true));
                        }
                        else if (event instanceof SignUpFromMyAccountEvent)
                        {
                            // Records under this key that signup was started from My Account.
                            SharedPreferencesHelper
                                    .getPreferences()
                                    .edit()
                                    .putBoolean("KEY_SIGNED_UP_FROM_MY_ACCOUNT", true)
                                    .apply();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Use this method to unsubscribe the password strength from the querying view
     */
    @Override
    public final void unsubscribePasswordStrength()
    {
        // Only the subscription is cancelled; passwordSubject stays set, so later text changes are
        // still pushed into it with nobody listening until observePasswordStrength runs again.
        super.unsubscribePasswordStrength();
        if (passwordSubscription != null && !passwordSubscription.isUnsubscribed())
        {
            passwordSubscription.unsubscribe();
        }
    }

    @Subscribe
    public void onFocusFirstEditText(@NonNull AuthActivityView.FocusFirstEditTextEvent event)
    {
        // Reacts to the focus request that the pager callback posts on each page change.
        signupView.focusFirstEditText();
    }

    @Subscribe
    public void onSignupFailed(@NonNull SignupTask.SignupFailedEvent event)
    {
        // Shows the task's message, tracks the failure with its error code and type plus the
        // referral flag, hides the spinner, then clears the user state before setting it to 0.
        FragmentView.showErrorMessage(event.message);
        TrackingHelper.trackSignupFailed(R.string.tracking_event_method_value_regular, ReferralHelper.hasReferral(), event.errorCode, event.errorType, null);
        RxEventBus.post(new ShowProgressSpinnerEvent(false));
        UserStateManager.clearUserState();
        UserStateManager.setUserState(0);
    }

    @Subscribe
    public void onSignupSucceeded(@NonNull SignupTask.SignupSucceededEvent event)
    {
        // LOGIN only syncs cards, while SIGNUP syncs cards for action 2 and may post a newsletter
        // subscription change.
        AuthMode authMode = event.authMode;
        if (authMode == AuthMode.LOGIN)
        {
            CreditCardsApiManager.getInstance().syncCards();
        }
        else
        {
            CreditCardsApiManager.getInstance().syncCardsForAction(2);
            if (NativeAuthFeatureConfig.INSTANCE.isNewsletterOptInEnabled())
            {
                boolean subscribed = signupModel.emailNewsletterSubscribed;
                // Posts only when the user left the box unchecked, sending false, e.g. unchecked
                // gives beginServiceTask("emailNewsLetterSubscription", false); a checked box
                // posts nothing.
                if (!subscribed)
                {
                    new PostSubscriptionsTask().beginServiceTask("emailNewsLetterSubscription", subscribed);
                }
            }
        }
        // Steps shared by both modes follow; the newly-signed-up flag is set before
        // onAuthenticated, true only for SIGNUP.
        BranchFeatureConfig.INSTANCE.onUserAuthenticated();
        SubscriptionHelper.updateSubscriptions(false);
        UserAccount account = UserAccount.getInstance();
        account.setNewlySignedUp(authMode == AuthMode.SIGNUP);
        UserAccount.getInstance().onAuthenticated(authMode);
        InStoreSyncController.sync();
        UserAccount.getInstance().syncAccount();
        ExperimentServiceManager.INSTANCE.refreshExperiments();
        ((SingularFeatureConfig) SingletonEntryPointKt.getSingletonEntryPoint(JalvatorApp.getInstance(), SingularFeatureConfig.class))
                .onUserAuthenticated();
        // Signup identifies the user with true and tracks the screen named by
        // signupModel.sourceId; login identifies with false and tracks a login with the model's
        // attributes.
        if (authMode == AuthMode.SIGNUP)
        {
            SegmentFeatureConfig.INSTANCE.identifyUser(null, true);
            boolean hasReferral = ReferralHelper.hasReferral();
            int source;
            source = signupModel.sourceId;
            TrackingHelper
                    .trackSignupSucceeded(
                            R.string.tracking_event_method_value_regular,
                            hasReferral,
                            ScreenName.Companion.getScreenName(source),
                            signupModel.getTrackingAttributes(),
                            new TrackingData(null, source)
                    );
        }
        else if (authMode == AuthMode.LOGIN)
        {
            SegmentFeatureConfig.INSTANCE.identifyUser(null, false);
            TrackingHelper.trackLoginSucceeded(R.string.tracking_event_method_value_regular, signupModel.getTrackingAttributes());
        }
    }
}
