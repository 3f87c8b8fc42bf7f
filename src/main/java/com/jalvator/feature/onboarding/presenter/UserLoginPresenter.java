/*
 * Login presenter that validates the entered credentials, starts a login network task and handles
 * its outcome. A LoginButtonTappedEvent on RxEventBus is checked for a valid email, then a valid
 * password. Only when both pass does it stop store sync, start either the V3 task or the legacy
 * task depending on the secure-API flag, and show the progress spinner. Results arrive through
 * Otto @Subscribe methods, which run once this presenter is registered with an Otto bus. On
 * failure it hides the spinner, tracks the failure, resets the login type and either opens the
 * password-reset dialog or shows the message. On success it refreshes cards, referral code,
 * subscription metadata, account state, in-store sync, device registration, experiments and
 * analytics customer IDs.
 */
package com.jalvator.feature.onboarding.presenter;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.analytics.TrackingHelper;
import com.jalvator.analytics.branch.BranchFeatureConfig;
import com.jalvator.analytics.legacyEngager.SegmentFeatureConfig;
import com.jalvator.analytics.singular.SingularFeatureConfig;
import com.jalvator.app.di.singleton.SingletonEntryPointKt;
import com.jalvator.data.UserAccount;
import com.jalvator.event.LaunchPasswordResetDialogEvent;
import com.jalvator.event.ShowProgressSpinnerEvent;
import com.jalvator.experimentService.ExperimentServiceManager;
import com.jalvator.feature.onboarding.model.UserLoginModel;
import com.jalvator.feature.onboarding.task.LoginTask;
import com.jalvator.feature.onboarding.task.V3LoginTask;
import com.jalvator.feature.onboarding.view.view.AuthActivityView;
import com.jalvator.feature.onboarding.view.view.UserAuthView;
import com.jalvator.feature.onboarding.view.view.UserLoginView;
import com.jalvator.feature.vertical.inStore.oldInStore.network.InStoreSyncController;
import com.jalvator.feature.vertical.wallet.oldNative.network.CreditCardsApiManager;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.network.model.HttpStatusCode;
import com.jalvator.util.AuthenticationHelper;
import com.jalvator.util.StoreSyncServiceHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.util.SubscriptionHelper;
import com.jalvator.util.managers.UserStateManager;
import com.jalvator.view.FragmentView;
import com.valvilio.core.auth.data.enums.AuthMode;
import com.valvilio.corebase.utils.RxEventBus;
import com.squareup.otto.Subscribe;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Presenter for {@link UserLoginView}
 */
public class UserLoginPresenter extends UserAuthPresenter {

    /*
    * models and views
    */
    public final UserLoginModel loginModel;
    public final UserLoginView loginView;

    public UserLoginPresenter(UserLoginModel loginModel, UserLoginView loginView) {
        super(loginModel, loginView);
        // These are the same objects as the base class fields, kept here with their login-specific
        // types.
        this.loginModel = loginModel;
        this.loginView = loginView;
    }

    /*
    * initialize listeners
    */

    @Override
    public final void subscribeEvents() {
        // Calling super first keeps the shared credential, CCPA and tutorial handlers subscribed
        // alongside this login handler.
        super.subscribeEvents();
        Subscription subscription = RxEventBus.toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof UserAuthView.LoginButtonTappedEvent) {

                    // The email is checked before the password, so when both are invalid only the
                    // invalid-email message appears.
                    if (!AuthenticationHelper.isValidEmail(loginView.getEmail())) {
                        FragmentView.showMessage(R.string.auth_invalid_email);

                    } else if (!AuthenticationHelper.isValidPassword(loginView.passwordTextView.getText().toString())) {
                        // A password that fails the format check gets the generic invalid
                        // email-or-password wording rather than a password-specific message.
                        String loginFailedMsg = StringHelper.getStringFromResource(R.string.login_failed_invalid_email_password);
                        FragmentView.showLoginFailedMessage(loginFailedMsg);

                    } else {

                        // Store sync is stopped before any login request is sent.
                        StoreSyncServiceHelper.stopStoreSync();
                        String email = loginView.getEmail();
                        String password = loginView.passwordTextView.getText().toString();
                        // The secure-API flag picks the task: V3LoginTask.beginServiceTask when it
                        // is supported, otherwise LoginTask.login2; both receive the same email
                        // and password read from the view.
                        if (SecureApiFeatureConfig.INSTANCE.isSecureV3ApiSupported()) {
                            V3LoginTask loginTask = new V3LoginTask(email, password);
                            loginTask.beginServiceTask();
                        } else {
                            LoginTask loginTask = new LoginTask(email, password);
                            loginTask.login2();
                        }

                        // The spinner is shown after the task has been started; onLoginFailed
                        // posts the matching event that hides it again.
                        RxEventBus.post(new ShowProgressSpinnerEvent(true));
                    }
                }
            }
        });
        // Added to the inherited subscriptions next to the one created by super.subscribeEvents.
        subscriptions.add(subscription);

    }

    /*
    * subscribe to events
    */

    @Subscribe
    public void onFocusFirstEditText(AuthActivityView.FocusFirstEditTextEvent e) {
        // Forwarded to the view, which decides whether focus is actually needed.
        loginView.requestFocusIfNeeded();
    }


    @Subscribe
    public void onLoginFailed(LoginTask.LoginFailedEvent e) {

        //Get error type and message
        HttpStatusCode errorType = e.errorType;
        String errorMessage = e.errorMessage;


        // Track that the Sign In attempt failed
        TrackingHelper.trackLoginFailed(R.string.tracking_event_method_value_regular, errorType, errorMessage, null);

        // Stop the progress spinner
        RxEventBus.post(new ShowProgressSpinnerEvent(false));

        // Reset the login type
        UserStateManager.getInstance().setLoginType(0);

        // A message equal to the force-password-reset string, ignoring case, opens the reset
        // dialog instead of an inline error; a null errorMessage fails equalsIgnoreCase and falls
        // through to showLoginFailedMessage.
        if (StringHelper.getString(R.string.login_failed_force_password_reset).equalsIgnoreCase(errorMessage)) {
            RxEventBus.post(new LaunchPasswordResetDialogEvent());

        } else {
            loginView.showLoginFailedMessage(errorMessage);
        }
    }

    @Subscribe
    public void onLoginSucceeded(LoginTask.LoginSucceededEvent e) {
        // If we're still onscreen, update their CC list
        if (loginView != null) {
            // loginView is final and set in the constructor, so this fetch runs whenever a view
            // was supplied at construction.
            CreditCardsApiManager.getInstance().fetchCreditCards();
        }

        BranchFeatureConfig.INSTANCE.fetchReferralCode();

        // Clear subscription cached metadata
        SubscriptionHelper.clearCachedMetadata(false);

        AuthMode authMode = AuthMode.LOGIN;
        // The account is marked authenticated in LOGIN mode first; in-store sync, device
        // registration and the experiment refresh follow it in this order.
        UserAccount.getInstance().handleAuthSucceeded(authMode);

        // Trigger an update to the instore batch.
        InStoreSyncController.requestSync();

        UserAccount.getInstance().registerDevice();

        ExperimentServiceManager.INSTANCE.refreshExperiments();

        // Set the backend Customer ID to Singular
        JalvatorApp app = JalvatorApp.instance;
        ((SingularFeatureConfig) SingletonEntryPointKt.getSingletonEntryPoint(JalvatorApp.Companion.getInstance(), SingularFeatureConfig.class)).setCustomerId();

        // Set the backend Customer ID to Segment
        SegmentFeatureConfig.INSTANCE.setCustomerId(null, false);

        // Tracking runs last, after every post-login step, tagged with the regular login method
        // and the model's tutorial tracking value.
        TrackingHelper.trackLoginSucceeded(R.string.tracking_event_method_value_regular, loginModel.getTutorialTrackingValue());

    }
}
