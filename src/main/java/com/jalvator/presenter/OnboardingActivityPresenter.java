/*
 * Base presenter for onboarding screens that shows a sign-up bonus bubble, validates entered email
 * addresses and turns auth modes into finish result codes. The model is optional: when the
 * view-only constructor is used, the bonus update and the view refresh do nothing. Bonus updates
 * and validation requests arrive by type on the Rx bus, and lastValidatedEmail keeps the same
 * address from being validated twice in a row. Subclasses call finishWithMode to post a finish
 * request, carrying the code for the mode, on the Otto bus, and call shouldFinish to decide by the
 * mode's position.
 */
package com.jalvator.presenter;

import android.text.TextUtils;

import com.jalvator.activity.AuthActivity;
import com.jalvator.api.TenantManager;
import com.jalvator.data.UserAccount;
import com.jalvator.event.FinishActivityRequestedEvent;
import com.jalvator.event.ValidateEmailEvent;
import com.jalvator.model.OnboardingActivityModel;
import com.jalvator.task.ValidateEmailTask;
import com.jalvator.util.AppSettingsHelper;
import com.jalvator.util.AuthenticationHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.view.OnboardingActivityView;
import com.twotoasters.servos.util.otto.BusProvider;

import rx.functions.Action1;

public abstract class OnboardingActivityPresenter extends BaseActivityPresenter {

    private OnboardingActivityView view;
    private OnboardingActivityModel model;
    /**
     * Null until the first validation task starts; after that it holds the last address sent for
     * validation.
     */
    private String lastValidatedEmail;

    public OnboardingActivityPresenter(OnboardingActivityView view) {
        super(view);
        this.view = view;
    }

    public OnboardingActivityPresenter(OnboardingActivityModel model, OnboardingActivityView view) {
        super(view);
        this.model = model;
        this.view = view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is refreshed after super.onResume, so the bubble shows the model's current
        // bonus.
        refreshView();
    }

    @Override
    protected void subscribeEvents() {
        super.subscribeEvents();
        subscriptions.add(RxEventBus.observe()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event instanceof AppSettingsHelper.UpdateSignUpBonusEvent) {
                            onSignUpBonusUpdated((AppSettingsHelper.UpdateSignUpBonusEvent) event);
                        } else if (event instanceof ValidateEmailEvent) {
                            validateEmail((ValidateEmailEvent) event);
                        }
                    }
                }));
    }

    protected void onSignUpBonusUpdated(AppSettingsHelper.UpdateSignUpBonusEvent event) {
        // Without a model, the bonus from the event is dropped.
        if (model != null) {
            model.setSignUpBonus(event.getAmount());
            refreshView();
        }
    }

    private void validateEmail(ValidateEmailEvent event) {
        String email = event.getEmail();
        // The task starts only when the tenant supports validation and the address differs from
        // the last one sent: posting A then A starts one task, while A, B, A starts three.
        if (TenantManager.getInstance().supportsEmailValidation() && (TextUtils.isEmpty(lastValidatedEmail) || !lastValidatedEmail.equals(email))) {
            // Validate the email address if it hasn't been validated yet or it has changed since the last email validation
            new ValidateEmailTask(email).execute();
            // Recorded as soon as the task starts, so the same address is not sent again, however
            // the task turns out.
            lastValidatedEmail = email;
        }
    }

    private void refreshView() {
        if (model != null) {
            view.showSignUpBubble(model.getSignUpBonus());
        }
    }

    protected void finishWithMode(AuthActivity.AuthMode mode) {
        // Posted on the Otto bus through BusProvider, not on the Rx bus.
        BusProvider.post(new FinishActivityRequestedEvent(getResultCode(mode)));
    }

    /**
     * LOGIN and SIGNUP map to named constants, while each social pair picks between two numeric
     * codes depending on whether the account is already logged in.
     */
    private int getResultCode(AuthActivity.AuthMode mode) {
        switch (mode) {
            case LOGIN:
                return AuthenticationHelper.RESULT_LOGIN;
            case SIGNUP:
                return AuthenticationHelper.RESULT_SIGNUP;
            case FACEBOOK_LOGIN:
            case FACEBOOK_SIGNUP:
                if (UserAccount.getInstance().isLoggedIn()) {
                    return 203;
                } else {
                    return 202;
                }
            case GOOGLE_LOGIN:
            case GOOGLE_SIGNUP:
                if (UserAccount.getInstance().isLoggedIn()) {
                    return 205;
                } else {
                    return 204;
                }
            case NAVER_LOGIN:
            case NAVER_SIGNUP:
                if (UserAccount.getInstance().isLoggedIn()) {
                    return 208;
                } else {
                    return 207;
                }
        }
        // Any mode not listed in the switch falls through to 0.
        return 0;
    }

    protected boolean shouldFinish(AuthActivity.AuthMode mode) {
        // Decides by enum position rather than by constant: ordinals 1, 2 and 4 to 9 finish, and
        // all others, including 0 and 3, do not, so reordering AuthMode changes the result.
        switch (mode.ordinal()) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                return true;
            default:
                return false;
        }
    }
}
