/*
 * Shared presenter base for the login and signup screens, reacting to app-wide bus events and
 * keeping the signup banner text current. subscribeEvents listens on RxEventBus for three kinds of
 * event: saved-credential events, whose email and password are copied into the view's fields;
 * requests to register the device and then open the CCPA web view; and tutorial-viewed events,
 * which are persisted through shared preferences. Its subscription goes into the inherited
 * subscriptions collection, so its lifetime follows how the base presenter handles that
 * collection. refreshAuthText writes the banner twice, the second time after storing a cash-back
 * amount in the model.
 */
package com.jalvator.feature.onboarding.presenter;

import android.widget.TextView;

import com.jalvator.feature.onboarding.config.TutorialFeatureConfig;
import com.jalvator.feature.onboarding.model.UserAuthModel;
import com.jalvator.feature.onboarding.view.activity.AuthActivity;
import com.jalvator.feature.onboarding.view.activity.TutorialActivity;
import com.jalvator.feature.onboarding.view.view.UserAuthView;
import com.jalvator.featureFlag.FeatureFlagManager;
import com.jalvator.presenter.BasePresenter;
import com.jalvator.task.RegisterDeviceTask;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.V3RegisterManager;
import com.jalvator.util.managers.SmartLockManager;
import com.valvilio.corebase.utils.RxEventBus;

import rx.Subscription;
import rx.functions.Action1;
import timber.log.Timber;

public abstract class UserAuthPresenter extends BasePresenter {

    /**
     * The same object handed to the base presenter, held here with its auth-specific type so auth
     * fields such as amount can be reached without casting.
     */
    public final UserAuthModel authModel;
    public final UserAuthView authView;

    public UserAuthPresenter(UserAuthModel authModel, UserAuthView authView) {
        super(authModel, authView);

        this.authModel = authModel;
        this.authView = authView;
    }

    @Override
    public void subscribeEvents() {
        // The observable delivers every bus event; the action filters by type, so events matching
        // none of the branches are ignored.
        Subscription subscription = RxEventBus.toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof SmartLockManager.SmartLockValidCredentialsEvent) {

                    SmartLockManager.SmartLockValidCredentialsEvent credentialsEvent
                            = (SmartLockManager.SmartLockValidCredentialsEvent) event;
                    // Fill in the saved credentials
                    if (UserAuthPresenter.this.authView.isAttached()) {
                        // Each field write is guarded by isAttached and a null check, so an event
                        // arriving while the view is detached, or before its fields exist, changes
                        // nothing.
                        TextView emailTextView = UserAuthPresenter.this.authView.emailTextView;
                        if (emailTextView != null) {
                            emailTextView.setText(credentialsEvent.email);
                        }
                    }
                    if (UserAuthPresenter.this.authView.isAttached()) {
                        TextView passwordTextView = UserAuthPresenter.this.authView.passwordTextView;
                        if (passwordTextView != null) {
                            passwordTextView.setText(credentialsEvent.password);
                        }
                    }

                } else if (event instanceof RegisterGuidAndDisplayCCPAWebViewEvent) {

                    // The CCPA web view opens only once a device GUID arrives, and the GUID value
                    // itself is not used; on failure a RegisterGuidFailedEvent is posted on the
                    // same bus and the view is left as it is.
                    V3RegisterManager.getInstance().registerDevice(new RegisterDeviceTask.RegisterDeviceCallback() {
                        @Override
                        public void onDeviceGuidReceived(String deviceGuid) {
                            UserAuthPresenter.this.authView.openCcpaWebView();
                        }

                        @Override
                        public void onFailure() {
                            Timber.d("*** Request failed. Cannot retrieve device guid!");
                            RxEventBus.post(new AuthActivity.RegisterGuidFailedEvent());
                        }
                    });
                } else if (event instanceof TutorialActivity.ViewedTutorialEvent) {
                    SharedPreferencesHelper.setViewedTutorial(true);
                }
            }
        });
        // Subclasses that override subscribeEvents must call super so these shared handlers stay
        // registered.
        subscriptions.add(subscription);
    }

    @Override
    public final void refreshAuthText() {
        super.refreshAuthText();
        String signupBannerText = authModel.getSignupBannerText();
        if (authView.isAttached()) {
            TextView authBannerTextView = authView.authBannerTextView;
            if (authBannerTextView != null) {
                authBannerTextView.setText(signupBannerText);
            }
        }

        // FeatureFlagManager turns the tutorial feature value into a cash-back amount; storing it
        // in authModel.amount before reading getSignupBannerText again lets the second write
        // replace the first banner with text built from that amount.
        double tutorialFeatureValue = TutorialFeatureConfig.INSTANCE.getFeatureValue();
        double cashBackAmount = FeatureFlagManager.INSTANCE.getCashBackAmount(tutorialFeatureValue);
        authModel.amount = cashBackAmount;
        String refreshedSignupBannerText = authModel.getSignupBannerText();
        if (authView.isAttached()) {
            TextView authBannerTextView = authView.authBannerTextView;
            if (authBannerTextView != null) {
                authBannerTextView.setText(refreshedSignupBannerText);
            }
        }
    }

    /**
     * Marker event carrying no data; posting it on RxEventBus starts device registration followed
     * by the CCPA web view.
     */
    public static class RegisterGuidAndDisplayCCPAWebViewEvent {

    }
}
