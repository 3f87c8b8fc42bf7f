/*
 * Drives the email and password screen reached from an onboarding deeplink. A signup tap checks
 * the email, stops store sync and shows the progress spinner. When the tenant supports password
 * strength detection it first tries to log in with the credentials and signs up only if that
 * fails; otherwise it checks the password and signs up at once. A success event starts user sync,
 * tracking and a user-details fetch, and that fetch's result hides the spinner and finishes the
 * screen. Password edits reach a debounced strength pipeline that onResume builds and onPause
 * tears down.
 */
package com.jalvator.presenter;

import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;

import com.jalvator.feature.auth.socialAuth.facebook.FacebookAuthPresenter;
import com.jalvator.feature.auth.socialAuth.google.GoogleAuthPresenter;
import com.jalvator.R;
import com.jalvator.activity.AuthActivity;
import com.jalvator.activity.AuthActivity.AuthMode;
import com.jalvator.api.TenantManager;
import com.jalvator.cache.FavoriteModelManager;
import com.jalvator.data.UserAccount;
import com.jalvator.enums.ScreenName;
import com.jalvator.event.DisplayWebPageEvent;
import com.jalvator.event.ShowProgressSpinnerEvent;
import com.jalvator.event.ValidateEmailSuccessEvent;
import com.jalvator.feature.subscription.legacy.SubscriptionHelper;
import com.jalvator.model.UserSignupModel;
import com.jalvator.task.SignupTask;
import com.jalvator.task.V3LoginTask;
import com.jalvator.util.AppboyHelper;
import com.jalvator.util.BranchHelper;
import com.jalvator.util.JalvatorHelpManager;
import com.jalvator.util.InStoreSyncController;
import com.jalvator.util.MobileWebHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.SegmentManager;
import com.jalvator.util.StoreSyncServiceHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TrackingHelper;
import com.jalvator.util.managers.CreditCardsApiManager;
import com.jalvator.util.managers.FavoriteApiManager;
import com.jalvator.util.managers.SmartLockManager;
import com.jalvator.view.AuthActivityView;
import com.jalvator.view.OnboardingDeeplinkView;
import com.jalvator.view.OnboardingReferralView;
import com.jalvator.view.UserAuthView;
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

public class OnboardingDeeplinkPresenter extends TutorialActivityPresenter
{
    /**
     * Checks the email and password, performs the signup, scores password strength and stores the
     * resulting auth mode.
     */
    private UserSignupModel signupModel;

    private OnboardingDeeplinkView view;

    /**
     * Each password edit arrives here wrapped as its own observable. It stays null until the first
     * resume on a tenant with strength detection, and onPasswordTextChanged drops edits while it
     * is null.
     */
    private PublishSubject<Observable<String>> passwordTextSubject;

    /**
     * Handle for the debounced strength pipeline, so that onPause and a later rebuild can end the
     * previous one.
     */
    private Subscription passwordTextSubscription;

    public OnboardingDeeplinkPresenter(UserSignupModel model, OnboardingDeeplinkView view)
    {
        super(view);
        this.signupModel = model;
        this.view = view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Only tenants with strength detection get the pipeline; for the others
        // passwordTextSubject stays null and password edits are ignored.
        if (TenantManager.getInstance().supportsPasswordStrengthDetection())
        {
            subscribePasswordStrength();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Ends the pipeline while paused. The subject is not cleared, so edits made while paused
        // go to a PublishSubject with no subscriber and are lost; the next onResume builds a fresh
        // subject.
        if (passwordTextSubscription != null && !passwordTextSubscription.isUnsubscribed())
        {
            passwordTextSubscription.unsubscribe();
        }
    }

    @Override
    protected void subscribeEvents()
    {
        super.subscribeEvents();
        // One bus subscription dispatches by event type and is kept in the inherited subscriptions
        // collection; event types not matched here are ignored.
        subscriptions.add(RxEventBus.observe().subscribe(new Action1<Object>()
        {
            @Override
            public void call(Object event)
            {
                if (event instanceof UserAuthView.PasswordStrengthTappedEvent)
                {
                    showPasswordStrengthDialog();
                }
                else if (event instanceof UserAuthView.PasswordTextChangeEvent)
                {
                    onPasswordTextChanged((UserAuthView.PasswordTextChangeEvent) event);
                }
                else if (event instanceof SmartLockManager.SmartLockValidCredentialsEvent)
                {
                    fillSmartLockCredentials((SmartLockManager.SmartLockValidCredentialsEvent) event);
                }
                else if (event instanceof ValidateEmailSuccessEvent)
                {
                    onEmailValidated((ValidateEmailSuccessEvent) event);
                }

            }
        }));
    }

    @Subscribe
    public void onSignupTapped(UserAuthView.SignupButtonTappedEvent event)
    {
        final String email = view.getEmail();
        // An invalid email returns before sync is stopped or the spinner is shown, so no cleanup
        // is needed.
        if (!signupModel.isValidEmail(email))
        {
            view.showError(StringHelper.getString(R.string.invalid_email_message));
            return;
        }

        StoreSyncServiceHelper.stopSync();

        final String password = view.getPassword();

        // Login is tried first. On success it posts the same SignupSucceededEvent that a real
        // signup produces, tagged LOGIN, so both routes share onSignupSucceeded. On failure it
        // falls back to signup, but only when the password passes the model's rules.
        if (TenantManager.getInstance().supportsPasswordStrengthDetection())
        {
            new V3LoginTask(email, password, new V3LoginTask.V3LoginCallback()
            {
                @Override public void onSuccess()
                {
                    BusProvider.post(new SignupTask.SignupSucceededEvent(AuthActivity.AuthMode.LOGIN));
                }

                @Override public void onFailure()
                {
                    // The spinner was already shown further down once the task started, so this
                    // rejection branch must hide it itself.
                    if (!signupModel.isPasswordValid(password))
                    {
                        view.showError(signupModel.getPasswordHint());
                        RxEventBus.post(new ShowProgressSpinnerEvent(false));
                        return;
                    }

                    signupModel.signup(email, password);
                }
            }).execute();
        }
        else
        {
            // Here the check runs before the spinner is shown, so returning needs no spinner
            // cleanup.
            if (!signupModel.isPasswordValid(password))
            {
                view.showError(signupModel.getPasswordHint());
                return;
            }

            signupModel.signup(email, password);
        }

        // This runs after the login task has been started or the signup has been called. It is
        // hidden again by onSignupFailed, the failed-password branch or the user-details handlers.
        RxEventBus.post(new ShowProgressSpinnerEvent(true));
    }

    @Subscribe
    public void onSignupFailed(SignupTask.SignupFailedEvent event)
    {
        view.showError(event.getMessage());
        // Failure is tracked against the deeplink screen name together with the event's code and
        // detail.
        TrackingHelper.trackSignUpFailed(R.string.screen_name_onboarding_deeplink, false, event.getCode(), event.getDetail());
        RxEventBus.post(new ShowProgressSpinnerEvent(false));
    }

    @Subscribe
    public void onSignupSucceeded(SignupTask.SignupSucceededEvent event)
    {
        AuthMode authMode = event.getAuthMode();

        // Steps that need the activity run only while a view exists, and cards are fetched only
        // for LOGIN. The account-wide steps below run either way.
        if (view != null)
        {
            AppCompatActivity activity = view.getActivity();
            AppboyHelper.syncUser(activity);

            if (authMode == AuthMode.LOGIN)
            {
                CreditCardsApiManager.getInstance().fetchCards(activity);
            }
        }

        BranchHelper.identifyUser();
        AppboyHelper.registerDevice();
        SubscriptionHelper.fetchSubscriptions(false);

        // The auth mode is stored before the user-details fetch starts.
        signupModel.storeAuthMode(event.getAuthMode());

        InStoreSyncController.forceSync();

        // The fetch reports back through FetchUserDetailsSucceededEvent or
        // FetchUserDetailsFailedEvent, which end the flow below.
        UserAccount.getInstance().fetchUserDetails();
        // SIGNUP identifies with true and tracks the signup source, while LOGIN identifies with
        // false; any other mode gets neither.
        if (authMode == AuthMode.SIGNUP)
        {
            SegmentManager.INSTANCE.identify(true, null);
            TrackingHelper.trackSignUp(R.string.screen_name_onboarding_deeplink, false, ScreenName.Companion.getLabelForResourceId(signupModel.getSignupSource()));
        }
        else if (authMode == AuthMode.LOGIN)
        {
            SegmentManager.INSTANCE.identify(false, null);
            TrackingHelper.trackLogIn(R.string.screen_name_onboarding_deeplink);
        }
    }

    @Subscribe
    public void onFocusFirstEditText(AuthActivityView.FocusFirstEditTextEvent event)
    {
        view.requestEmailFocus();
    }

    @Subscribe
    public void onFacebookAuthCancelled(FacebookAuthPresenter.FacebookAuthCancelledEvent event)
    {
        view.finishIfNoFragments();
    }

    @Subscribe
    public void onGoogleAuthCanceled(GoogleAuthPresenter.GoogleAuthCanceledEvent event)
    {
        view.finishIfNoFragments();
    }

    @Subscribe
    public void onNaverAuthCanceled(NaverAuthPresenter.NaverAuthCanceledEvent event)
    {
        view.finishIfNoFragments();
    }

    @Subscribe
    public void onFetchUserDetailsFailed(UserAccount.FetchUserDetailsFailedEvent event)
    {
        // Hides the spinner between two error displays: a generic message first, then the event's
        // own message.
        view.showError(StringHelper.getString(R.string.error_unknown_response_action));
        RxEventBus.post(new ShowProgressSpinnerEvent(false));
        view.showError(event.getMessage());
    }

    @Subscribe
    public void onFetchUserDetailsSucceeded(UserAccount.FetchUserDetailsSucceededEvent event)
    {
        RxEventBus.post(new ShowProgressSpinnerEvent(false));
        AuthMode authMode = event.getAuthMode();
        // The inherited shouldFinish decides whether favorite stores are fetched now or only
        // marked for refresh. The screen finishes with the auth mode in both cases.
        if (shouldFinish(authMode))
        {
            FavoriteApiManager.fetchFavoriteStores(false);
        }
        else
        {
            FavoriteModelManager.setFavoritesRefreshNeeded(true);
        }
        finishWithMode(authMode);
    }

    @Subscribe
    public void onTermsAndPrivacyPolicyClicked(OnboardingReferralView.TermsAndPrivacyPolicyClickedEvent event)
    {
        // The tapped text is compared with the localized link labels. Text matching neither leaves
        // helpUrl null, and the isEmpty check below then posts nothing.
        String helpUrl = null;
        if (event.getMessage().equals(StringHelper.getString(R.string.terms_of_service)))
        {
            helpUrl = JalvatorHelpManager.getInstance().getTermsUrl();
        }
        else if (event.getMessage().equals(StringHelper.getString(R.string.privacy_policy)))
        {
            helpUrl = JalvatorHelpManager.getInstance().getPrivacyHelpUrl();
        }

        if (!TextUtils.isEmpty(helpUrl))
        {
            // The help URL is converted through MobileWebHelper, and the tapped text becomes the
            // page title.
            BusProvider.post(new DisplayWebPageEvent(MobileWebHelper.getMobileWebUrl(helpUrl), event.getMessage()));
        }
    }

    // Debounces password edits and updates the strength indicator on the main thread.
    private void subscribePasswordStrength()
    {
        // A new subject is created on each call, and any live subscription is ended before the new
        // one replaces it.
        passwordTextSubject = PublishSubject.create();
        if (passwordTextSubscription != null && !passwordTextSubscription.isUnsubscribed())
        {
            passwordTextSubscription.unsubscribe();
        }
        // switchOnNext follows only the latest wrapped password. Debounce waits 250 ms of quiet,
        // so typing "abc" quickly is scored once as "abc". retry resubscribes after an error,
        // observeOn moves the view update to the main thread, and bindActivity ties delivery to
        // the activity.
        passwordTextSubscription = AndroidObservable.bindActivity(view.getActivity(),
                                                                  Observable.switchOnNext(passwordTextSubject)
                                                                          .debounce(250, TimeUnit.MILLISECONDS)
                                                                          .subscribeOn(Schedulers.io())
                                                                          .retry()
                                                                          .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(new Action1<String>()
                {
                    @Override
                    public void call(String password)
                    {
                        updatePasswordStrength(password);
                    }

                    public void updatePasswordStrength(String password)
                    {
                        // The score is computed even when the strength label is disabled; only the
                        // label update depends on isPasswordStrengthEnabled.
                        int score = signupModel.checkPasswordStrength(view.getEmail(), password);
                        if (signupModel.isPasswordStrengthEnabled())
                        {
                            view.setPasswordStrengthText(signupModel.getStrengthLabel(view.getActivity(), score));
                        }
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        // Errors are only logged.
                        logError(throwable);
                    }

                    public void logError(Throwable throwable)
                    {
                        Timber.e(throwable, "Error in passwordTextSubscription!");
                    }
                });
    }

    /**
     * Returns whether the form is visible and changes nothing on the view.
     */
    public boolean refreshView()
    {
        return view.isFormVisible();
    }

    public void resetPasswordStrength()
    {
        view.showChoices();
    }

    private void showPasswordStrengthDialog()
    {
        String title = StringHelper.getString(R.string.password_strength);
        String message = StringHelper.getString(R.string.password_strength_details_generic);
        // Posts the event type that UserSignupPresenter declares, with the generic strength
        // explanation, so whoever listens for it shows the dialog.
        RxEventBus.post(new UserSignupPresenter.LaunchPasswordStrengthDialogEvent(title, message));
    }

    private void onPasswordTextChanged(UserAuthView.PasswordTextChangeEvent event)
    {
        if (passwordTextSubject != null)
        {
            // Wrapping each value with Observable.just gives switchOnNext a fresh inner observable
            // to switch to.
            passwordTextSubject.onNext(Observable.just(event.getPassword()));
        }
    }

    private void fillSmartLockCredentials(SmartLockManager.SmartLockValidCredentialsEvent event)
    {
        // Credentials from Smart Lock are written straight into both fields without the signup
        // checks; those run only when signup is tapped.
        view.setEmail(event.getEmail());
        view.setPassword(event.getPassword());
    }

    private void onEmailValidated(ValidateEmailSuccessEvent event)
    {
        // Only a positive result changes the view; an invalid result is ignored.
        if (event.isValid())
        {
            showErrorMessage(view.getEmail());
        }
    }

    /**
     * Marks the email as verified and writes back the text the field held when validation
     * succeeded.
     */
    private void showErrorMessage(String validatedEmail)
    {
        view.setEmailVerified(true);
        view.setEmail(validatedEmail);
    }
}
