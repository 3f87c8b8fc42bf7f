/*
 * Runs the email/password login screen. A LoginButtonTappedEvent from RxEventBus triggers
 * validation of the view's fields and starts the V3 or legacy login task, depending on secure API
 * support, then shows a spinner. Otto subscribers handle the outcome. Failure is tracked, the
 * spinner hidden and user state cleared, then either a password reset dialog or the server message
 * is shown. Success triggers refreshes of cards, subscriptions, account, in-store data and
 * experiments, plus analytics login calls.
 */
package com.jalvator.feature.auth;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.analytics.TrackingHelper;
import com.jalvator.analytics.branch.BranchFeatureConfig;
import com.jalvator.analytics.legacyEngager.SegmentFeatureConfig;
import com.jalvator.analytics.singular.SingularFeatureConfig;
import com.jalvator.app.di.singleton.SingletonEntryPointKt;
import com.jalvator.data.UserAccount;
import com.jalvator.event.ShowProgressSpinnerEvent;
import com.jalvator.experimentService.ExperimentServiceManager;
import com.jalvator.feature.auth.data.enums.AuthMode;
import com.jalvator.feature.auth.login.UserLoginView;
import com.jalvator.feature.auth.model.UserLoginModel;
import com.jalvator.feature.auth.passwordReset.LaunchPasswordResetDialogEvent;
import com.jalvator.feature.auth.task.LoginTask;
import com.jalvator.feature.auth.task.V3LoginTask;
import com.jalvator.feature.subscription.legacy.SubscriptionHelper;
import com.jalvator.feature.vertical.inStore.oldInStore.network.InStoreSyncController;
import com.jalvator.feature.vertical.wallet.oldNative.network.CreditCardsApiManager;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.network.model.HttpStatusCode;
import com.jalvator.util.StoreSyncServiceHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.util.managers.UserStateManager;
import com.jalvator.view.FragmentView;
import com.valvilio.corebase.utils.RxEventBus;
import com.squareup.otto.Subscribe;

import rx.Subscription;
import rx.functions.Action1;

public class UserLoginPresenter extends UserAuthPresenter
{

    // ----------------------------------------------------------------------------------
    //
    // Fields
    //
    // ----------------------------------------------------------------------------------


    public final UserLoginModel loginModel;
    /**
     * Source of the email, password field and focus target used by the event handlers.
     */
    public final UserLoginView loginView;


    // ----------------------------------------------------------------------------------
    //
    // State Event Methods
    //
    // ----------------------------------------------------------------------------------
    public UserLoginPresenter(UserLoginModel loginModel, UserLoginView view) {
        super(loginModel, view);
        this.loginModel = loginModel;
        // Kept locally so the handlers reach login-specific members such as passwordEditText and
        // getUserId.
        this.loginView  = view;
    }

    @Override
    public final void subscribeToEvents() {
        // Runs the parent's subscriptions first so they stay active alongside this one.
        super.subscribeToEvents();
        // Receives every bus event and acts only on login taps, so other event types pass through
        // untouched.
        Subscription eventSubscription = RxEventBus.toObservable().subscribe(new Action1<Object>() {
            @Override
            public final void call(Object busEvent) {
                if (busEvent instanceof UserAuthView.LoginButtonTappedEvent) {
                    String email = loginView.getEmail();
                    // An invalid email stops before the password check, so only one error is shown
                    // per tap.
                    if (!AuthenticationHelper.isValidEmail(email)) {
                        FragmentView.showError(R.string.auth_invalid_email);
                        return;
                    }

                    String password = loginView.passwordEditText.getText().toString();
                    if (!AuthenticationHelper.isValidPassword(password)) {
                        // The message text is resolved up front and shown through
                        // showErrorMessage, unlike the resource-id form used for the email error.
                        FragmentView.showErrorMessage(StringHelper.getText(R.string.login_failed_invalid_email_password));
                        return;
                    }

                    // Sync starts only once both fields pass validation, just before the login
                    // request.
                    StoreSyncServiceHelper.sync();
                    String loginEmail = loginView.getEmail();
                    String loginPassword = loginView.passwordEditText.getText().toString();
                    // The V3 task is started with beginServiceTask, the legacy one with execute.
                    if (SecureApiFeatureConfig.INSTANCE.isSecureV3ApiSupported()) {
                        new V3LoginTask(loginEmail, loginPassword).beginServiceTask();
                    } else {
                        new LoginTask(loginEmail, loginPassword).execute();
                    }
                    // onLoginFailed posts the matching false event to hide the spinner.
                    RxEventBus.post(new ShowProgressSpinnerEvent(true));
                }
            }
        });
        // Held in the inherited compositeSubscription so it is released together with the parent's
        // subscriptions.
        compositeSubscription.add(eventSubscription);
    }


    // ----------------------------------------------------------------------------------
    //
    // Worker Event Methods
    //
    // ----------------------------------------------------------------------------------

    @Subscribe
    public void onFocusFirstEditText(AuthActivityView.FocusFirstEditTextEvent event) {
        // Runs when AuthActivityView's marker event is posted to the Otto bus.
        loginView.focusFirstEditText();
    }

    @Subscribe
    public void onLoginFailed(LoginTask.LoginFailedEvent event) {

        HttpStatusCode statusCode = event.statusCode;
        String serverErrorMessage = event.errorMessage;

        // Tracked as a regular login failure with the status code and server message, and null for
        // the last argument.
        TrackingHelper.trackLoginFailed(R.string.tracking_event_method_value_regular, statusCode, serverErrorMessage,null);
        RxEventBus.post(new ShowProgressSpinnerEvent(false));

        // Each failure wipes user data and sets login state to 0 before any message is shown.
        UserStateManager.clearUserData();
        UserStateManager.setLoginState(0);

        // The comparison is called on the resource string and ignores case, so a null server
        // message takes the else branch without throwing. A message matching the force-reset text
        // opens the reset dialog instead of an error.
        if(StringHelper.getString(R.string.login_failed_force_password_reset).equalsIgnoreCase(serverErrorMessage)) {
            RxEventBus.post(new LaunchPasswordResetDialogEvent());
        } else {
            FragmentView.showErrorMessage(serverErrorMessage);
        }
    }

    @Subscribe
    public void onLoginSucceeded(LoginTask.LoginSucceededEvent event) {
        if(loginView != null) CreditCardsApiManager.getInstance().fetchCreditCards();
        BranchFeatureConfig.INSTANCE.onLogin();
        SubscriptionHelper.refreshSubscriptions(false);
        // Records that this session came from a regular login rather than a social or signup mode.
        UserAccount.getInstance().setAuthMode(AuthMode.LOGIN);
        InStoreSyncController.syncNow();
        UserAccount.refreshAccount();
        ExperimentServiceManager.INSTANCE.refresh();
        ((SingularFeatureConfig) SingletonEntryPointKt.getEntryPoint(JalvatorApp.getInstance(), SingularFeatureConfig.class)).onLogin();
        SegmentFeatureConfig.INSTANCE.trackLogin(null,false);
        // Success is tracked last, with the user id taken from the login model.
        TrackingHelper.trackLoginSuccess(R.string.tracking_event_method_value_regular, loginModel.getUserId());
    }
}
