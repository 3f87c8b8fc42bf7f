/*
 * Base presenter for sign-in screens. It sets the header from the model's auth message at
 * construction and keeps it current from bus events. Valid Smart Lock credentials fill the email
 * and password fields, and a sign-up bonus update stores the amount as the model's display name
 * and rebuilds the header.
 */
package com.jalvator.presenter;

import com.jalvator.model.UserAuthModel;
import com.jalvator.util.AppSettingsHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.managers.SmartLockManager;
import com.jalvator.view.UserAuthView;

import rx.functions.Action1;

public class UserAuthPresenter extends BasePresenter
{
		private UserAuthModel model;
		private UserAuthView view;

		public UserAuthPresenter(UserAuthModel model, UserAuthView view)
		{
				super(model, view);
				this.model = model;
				this.view = view;

				// The header is set here and again after each bonus update, both times from
				// getAuthMessage.
				view.setHeaderText(model.getAuthMessage());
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
								if(object instanceof SmartLockManager.SmartLockValidCredentialsEvent)
								{
										fillSmartLockCredentials((SmartLockManager.SmartLockValidCredentialsEvent)object);
								}
								else if(object instanceof AppSettingsHelper.UpdateSignUpBonusEvent)
								{
										onSignUpBonusUpdated((AppSettingsHelper.UpdateSignUpBonusEvent)object);
								}
						}
				}));
		}

		private void fillSmartLockCredentials(SmartLockManager.SmartLockValidCredentialsEvent validCredentialsEvent)
		{
				view.setEmail(validCredentialsEvent.getEmail());
				view.setPassword(validCredentialsEvent.getPassword());
		}

		private void onSignUpBonusUpdated(AppSettingsHelper.UpdateSignUpBonusEvent event)
		{
				if (model != null)
				{
						// The bonus amount goes into the display name before the header is
						// rebuilt, so the rebuilt header reads the new value.
						model.setDisplayName(event.getAmount());
						updateLoginButton();
				}
		}

		private void updateLoginButton()
		{
				if (model != null)
				{
						view.setHeaderText(model.getAuthMessage());
				}
		}
}
