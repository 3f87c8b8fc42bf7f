/*
 * Drives the sign-up screen: it reads the email, password and newsletter choice from the view,
 * validates them through the model, and starts either a sign-up or, where the tenant supports
 * password strength detection, a login attempt that falls back to sign-up. Success from either
 * path arrives as a SignupSucceededEvent on the Otto bus and runs one shared post-auth routine
 * chosen by auth mode, while a failed sign-up shows the message, is tracked and hides the spinner.
 * Password text changes and dialog taps come in over RxEventBus, and while started a debounced Rx
 * pipeline turns each pause in typing into a strength label on the view.
 */
package com.jalvator.presenter;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvator.R;
import com.jalvator.activity.AuthActivity;
import com.jalvator.api.TenantManager;
import com.jalvator.data.UserAccount;
import com.jalvator.enums.ScreenName;
import com.jalvator.event.ShowProgressSpinnerEvent;
import com.jalvator.event.ValidateEmailSuccessEvent;
import com.jalvator.feature.subscription.legacy.SubscriptionHelper;
import com.jalvator.model.UserSignupModel;
import com.jalvator.task.SignupTask;
import com.jalvator.task.V3LoginTask;
import com.jalvator.util.AppboyHelper;
import com.jalvator.util.BranchHelper;
import com.jalvator.util.InStoreSyncController;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.SegmentManager;
import com.jalvator.util.StoreSyncServiceHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TrackingHelper;
import com.jalvator.util.managers.CreditCardsApiManager;
import com.jalvator.util.managers.UserStateManager;
import com.jalvator.view.AuthActivityView;
import com.jalvator.view.UserAuthView;
import com.jalvator.view.UserSignupView;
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

/**
 * Serves a presenter for {@link UserSignupModel} to drive the sign up process
 */
public class UserSignupPresenter extends UserAuthPresenter {

    // Private Data Members
    private UserSignupView signupView;
    /**
     * The same model passed to the parent, held with its sign-up type for the sign-up-only calls.
     */
    private UserSignupModel signupModel;

    // PasswordStrength fields
    private PublishSubject<Observable<String>> passwordSubject;
    /**
     * Live only between onStart and onStop, and only for tenants with password strength detection;
     * each updateLoginButton call unsubscribes the old one before replacing it.
     */
    private Subscription passwordSubscription;

    /**
     * Construct a {@link UserSignupPresenter} with the given {@link UserSignupModel}
     * and {@link UserSignupView}.
     *
     * @param model {@link UserSignupModel}
     * @param view {@link UserSignupView}
     */
    public UserSignupPresenter(UserSignupModel model, UserSignupView view) {
        super(model, view);
        signupModel = model;
        signupView = view;
    }

    //region Activity Lifecycle
    @Override
    public void onStart() {
        super.onStart();
        // The pipeline is rebuilt on each start because onStop tears it down; without detection
        // updateLoginButton is never called, so passwordSubject stays null and text changes are
        // ignored.
        if (TenantManager.getInstance().supportsPasswordStrengthDetection()) {
            updateLoginButton();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the subscription is dropped; passwordSubject remains, so text changes until the
        // next onStart are pushed into a subject with no active subscriber.
        if (passwordSubscription != null && !passwordSubscription.isUnsubscribed()) {
            passwordSubscription.unsubscribe();
        }
    }
//endregion

    @Override
    protected void subscribeToEvents() {
        super.subscribeToEvents();

        // Added to the parent's subscriptions collection so it is managed with them; events are
        // routed by type and any other type is ignored.
        subscriptions.add(
                RxEventBus.observe().subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event instanceof UserAuthView.PasswordStrengthTappedEvent) {
                            launchPasswordStrengthDialog();
                        } else if (event instanceof UserAuthView.PasswordTextChangeEvent) {
                            onPasswordTextChanged((UserAuthView.PasswordTextChangeEvent) event);
                        } else if (event instanceof ValidateEmailSuccessEvent) {
                            onValidateEmailSuccess((ValidateEmailSuccessEvent) event);
                        }

                    }
                })
        );

    }

    //region Subscribed Events
    @SuppressWarnings("unused")
    @Subscribe
    public void onSignupTapped(UserAuthView.SignupButtonTappedEvent event) {
        final String email = signupView.getEmail();

        // An invalid email stops here before any task runs, so no spinner is shown.
        if (!signupModel.isValidEmail(email)) {
            signupView.showErrorMessage(signupModel.getSignupTitle());
            return;
        }

        // Without newsletter support the model's newsletter flag is not touched by this method.
        if (TenantManager.getInstance().supportsEmailNewsLetterSubscription()) {
            signupModel.setSubscribedToNewsletter(signupView.isNewsletterChecked());
        }
        StoreSyncServiceHelper.updateSyncInfo();
        final String password = signupView.getPassword();
        // With detection on, the entered credentials are first tried as a login, and the password
        // rules are checked only once that login fails, so an existing account whose password
        // breaks the current rules can still sign in.
        if (TenantManager.getInstance().supportsPasswordStrengthDetection()) {
            // Try to log in first; sign up only if the login fails
            new V3LoginTask(email, password, new V3LoginTask.V3LoginCallback() {

                @Override
                public void onSuccess() {
                    // Posted as a sign-up success with LOGIN mode so onSignupSucceeded runs the
                    // shared post-auth steps, including the card fetch done only for logins.
                    BusProvider.post(new SignupTask.SignupSucceededEvent(AuthActivity.AuthMode.LOGIN));
                }

                @Override
                public void onFailure() {
                    // This failure path hides the spinner that onSignupTapped shows for the login
                    // attempt before it returns.
                    if (!signupModel.isPasswordValid(password)) {
                        signupView.showErrorMessage(signupModel.getPasswordHint());
                        // Remove the progress spinner
                        RxEventBus.post(new ShowProgressSpinnerEvent(false));
                        return;
                    }
                    signupModel.signup(email, password);
                }
            }).execute();
        } else {
            // Without detection an invalid password returns before the spinner post below, so
            // there is no spinner to clear.
            if (!signupModel.isPasswordValid(password)) {
                signupView.showErrorMessage(signupModel.getPasswordHint());
                return;
            }

            signupModel.signup(email, password);
        }
        // Launch a progress spinner
        RxEventBus.post(new ShowProgressSpinnerEvent(true));
    }


    @SuppressWarnings("unused")
    @Subscribe
    public void onFocusFirstEditText(AuthActivityView.FocusFirstEditTextEvent event) {
        signupView.requestEmailFocus();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onSignupFailed(SignupTask.SignupFailedEvent event) {
        // The view shows the event's message, and the failure is tracked with the event's code and
        // detail before the spinner is hidden.
        signupView.showErrorMessage(event.getMessage());
        TrackingHelper.trackSignUpFailed(2131756403,
                false,
                event.getCode(),
                event.getDetail());

        // Remove the progress spinner
        RxEventBus.post(new ShowProgressSpinnerEvent(false));

        // Resets the shared user state after the failure has been shown and tracked.
        UserStateManager.getInstance().reset();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onSignupSucceeded(SignupTask.SignupSucceededEvent event) {
        // Both real sign-ups and the login path in onSignupTapped end here, told apart only by the
        // event's auth mode.
        handleAuthSuccess(event.getAuthMode());
    }

    /**
     * Runs the post-auth steps for both modes, skipping the view-dependent user sync and card
     * fetch when signupView is null. Example: a LOGIN result fetches cards and identifies with
     * false, while a SIGNUP result posts the newsletter choice, identifies with true and tracks
     * the sign-up source.
     */
    private void handleAuthSuccess(AuthActivity.AuthMode mode) {
        if (signupView != null) {
            AppCompatActivity activity = signupView.getAppCompatActivity();
            AppboyHelper.syncUser(activity);

            if (mode == AuthActivity.AuthMode.LOGIN) {
                CreditCardsApiManager.getInstance().fetchCards(activity);
            }
        }
        BranchHelper.identifyUser();
        AppboyHelper.registerDevice();
        if (mode == AuthActivity.AuthMode.SIGNUP) {
            signupModel.postNewsletterSubscription();
        }
        SubscriptionHelper.fetchSubscriptions(false);
        signupModel.storeAuthMode(mode);
        InStoreSyncController.forceSync();
        UserAccount.getInstance().fetchUserDetails();

        if (mode == AuthActivity.AuthMode.SIGNUP) {
            SegmentManager.INSTANCE.identify(true, null);
            TrackingHelper.trackSignUp(2131756403, false, ScreenName.Companion.getLabelForResourceId(signupModel.getSignupSource()));
        } else if (mode == AuthActivity.AuthMode.LOGIN) {
            SegmentManager.INSTANCE.identify(false, null);
            TrackingHelper.trackLogIn(2131756403);
        }
    }

//endregion

    //region Password Strength
    private void updateLoginButton() {
        // Text changes go into this subject as one-item observables, and switchOnNext below
        // flattens them so only the latest password flows on.
        passwordSubject = PublishSubject.create();

        // Reset a previous passwordSubscription if it is still active
        if (passwordSubscription != null && !passwordSubscription.isUnsubscribed()) {
            passwordSubscription.unsubscribe();
        }

        // Debounce keeps only a password that stays unchanged for 250 ms: typing a, ab and abc
        // within that window yields one check for abc. retry resubscribes after an error,
        // observeOn delivers results on the main thread for the view calls, and bindFragment ties
        // delivery to the view's fragment.
        passwordSubscription = AndroidObservable.bindFragment(signupView.getFragment(),
                Observable.switchOnNext(passwordSubject)
                        .debounce(250, TimeUnit.MILLISECONDS) // default Scheduler is Computation
                        .subscribeOn(Schedulers.io())
                        .retry()
                        .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String password) {
                                   onStrengthChecked(password);
                               }

                               public void onStrengthChecked(String password) {
                                   // Strength is computed against the current email as well as the
                                   // password, but the label is set only when the model reports
                                   // strength display enabled.
                                   int passwordStrengthCode = signupModel.checkPasswordStrength(signupView.getEmail(), password);
                                   if (signupModel.isPasswordStrengthEnabled()) {
                                       CharSequence strengthLabel = signupModel.getStrengthLabel(signupView.getActivity(),
                                               passwordStrengthCode);
                                       signupView.setPasswordStrengthText(strengthLabel);
                                   }
                               }
                           },
                        new Action1<Throwable>() {

                            @Override
                            public void call(Throwable throwable) {
                                onStrengthError(throwable);
                            }

                            public void onStrengthError(Throwable throwable) {
                                // Errors that reach the subscriber are only logged; nothing is
                                // shown to the user.
                                Timber.e(throwable, "Error in passwordTextSubscription!");
                            }
                        }
                );

    }

    /**
     * Only builds the dialog's text and posts it on RxEventBus; showing it is left to whichever
     * subscriber handles LaunchPasswordStrengthDialogEvent.
     */
    private void launchPasswordStrengthDialog() {
        String title = StringHelper.getString(R.string.password_strength_title);
        String message = StringHelper.getString(R.string.password_strength_content);
        RxEventBus.post(new LaunchPasswordStrengthDialogEvent(title, message));
    }

    private void onPasswordTextChanged(UserAuthView.PasswordTextChangeEvent event) {
        if (passwordSubject != null) {  // It is only possible for the onNext() observable to be null if you did not call the updateLoginButton()
            // Wrapping each password in Observable.just gives switchOnNext in updateLoginButton a
            // new inner source for every change.
            passwordSubject.onNext(Observable.just(event.getPassword()));
        }
    }

    private void onValidateEmailSuccess(ValidateEmailSuccessEvent event) {
        // An address that may not be used for a new account is shown with the check's message.
        if (!event.isValid()) {
            signupView.showErrorMessage(event.detail);
        }
    }

    private void showPasswordStrength(String password) {
        signupView.setPasswordStrengthVisible(true);
        signupView.showPasswordStrength(password);
    }
//endregion

    //region PasswordStrengthDialogEvent
    public static class LaunchPasswordStrengthDialogEvent {
        private String title;
        private String message;

        /**
         * Carries the dialog title and message read in launchPasswordStrengthDialog; there are no
         * setters, so both stay as constructed.
         */
        public LaunchPasswordStrengthDialogEvent(String title, String message) {
            this.title = title;
            this.message = message;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }
    }
    //endregion
}
