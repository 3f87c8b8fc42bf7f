/*
 * Handles the login form on top of UserAuthPresenter, whose Smart Lock and bonus subscriptions
 * stay active. Login taps, login results and focus requests arrive through Otto @Subscribe
 * methods, while the tutorial-viewed flag comes through an extra Rx bus subscription. A tap
 * validates the email and then the password, and only a form that passes both starts the login and
 * shows the spinner. The login task's failure event reports the error and hides the spinner, and
 * its success event starts the account syncs.
 */
package com.jalvator.presenter;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvator.R;
import com.jalvator.activity.AuthActivity;
import com.jalvator.api.TenantManager;
import com.jalvator.data.UserAccount;
import com.jalvator.event.ShowProgressSpinnerEvent;
import com.jalvator.feature.subscription.legacy.SubscriptionHelper;
import com.jalvator.model.UserLoginModel;
import com.jalvator.task.LoginTask;
import com.jalvator.util.AppboyHelper;
import com.jalvator.util.BranchHelper;
import com.jalvator.util.InStoreSyncController;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.SegmentManager;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StoreSyncServiceHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TrackingHelper;
import com.jalvator.util.managers.CreditCardsApiManager;
import com.jalvator.util.managers.UserStateManager;
import com.jalvator.view.AuthActivityView;
import com.jalvator.view.TutorialActivityView;
import com.jalvator.view.UserAuthView;
import com.jalvator.view.UserLoginView;
import com.squareup.otto.Subscribe;

import rx.functions.Action1;

public class UserLoginPresenter extends UserAuthPresenter
{
		private UserLoginModel model;
		private UserLoginView view;

		public UserLoginPresenter(UserLoginModel model, UserLoginView view)
		{
				super(model, view);
				this.model = model;
				this.view = view;
		}

		@Override
		protected void subscribeToEvents()
		{
				super.subscribeToEvents();
				subscriptions.add(RxEventBus.observe().subscribe(new Action1<Object>()
				{
						@Override
						public void call(Object object)
						{
								if(object instanceof TutorialActivityView.ViewedTutorialEvent)
								{
										markTutorialViewed();
								}
						}
				}));
		}

		/**
		 * Sets the same shared-preference flag that TutorialActivityPresenter sets for the same
		 * event.
		 */
		protected void markTutorialViewed()
		{
				SharedPreferencesHelper.setTutorialViewed(true);
		}

		@Subscribe
		public void onLoginTapped(UserAuthView.LoginButtonTappedEvent event)
		{
				// Checks stop at the first failure: an invalid email is shown on the email field
				// and the password is not checked.
				if (!model.isValidEmail(view.getEmail()))
				{
						view.setEmailErrorRes(R.string.invalid_email_message);
				}
				else if (!model.isValidPassword(view.getPassword()))
				{
						// The password error message is formatted with the tenant's minimum login
						// password length.
						view.showError(StringHelper.getString(R.string.invalid_password_message, Integer.valueOf(TenantManager.getInstance().getMinimumLoginPasswordLength())));
				}
				else
				{
						// Store sync is stopped before the login request starts, and the spinner
						// is shown after the request is handed to the model.
						StoreSyncServiceHelper.stopStoreSyncService();
						model.login(view.getEmail(), view.getPassword());
						RxEventBus.post(new ShowProgressSpinnerEvent(true));
				}
		}

		@Subscribe
		public void onLoginFailed(LoginTask.LoginFailedEvent event)
		{
				// The failed event's message goes to the user and, together with its code, to
				// tracking.
				view.showError(event.getMessage());
				TrackingHelper.trackLogInFailed(R.string.login_screen_opened_login_action, event.getCode(), event.getMessage());
				RxEventBus.post(new ShowProgressSpinnerEvent(false));
				// The spinner is hidden before UserStateManager's login state is reset.
				UserStateManager.getInstance().resetLoginState();
		}

		@Subscribe
		public void onLoginSucceeded(LoginTask.LoginSucceededEvent event)
		{
				// The steps that need the activity, the Appboy user sync and the card fetch, are
				// skipped when the view is null; all later steps run either way.
				if(view != null)
				{
						AppCompatActivity activity = view.getAppCompatActivity();
						AppboyHelper.syncUser(activity);
						CreditCardsApiManager.getInstance().fetchCards(activity);
				}

				BranchHelper.identifyUser();
				AppboyHelper.registerDevice();
				SubscriptionHelper.fetchSubscriptions(false);
				// The model records LOGIN as the way the user authenticated.
				model.storeAuthMode(AuthActivity.AuthMode.LOGIN);
				InStoreSyncController.forceSync();
				UserAccount.getInstance().fetchUserDetails();
				SegmentManager.INSTANCE.identify(false, null);
				TrackingHelper.trackLogIn(R.string.login_screen_opened_login_action);
		}

		@Subscribe
		public void onFocusFirstEditText(AuthActivityView.FocusFirstEditTextEvent event)
		{
				view.requestEmailFocus();
		}
}
