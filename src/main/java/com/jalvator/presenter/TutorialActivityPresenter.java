/*
 * Extends the onboarding activity presenter with one extra bus subscription: when the tutorial
 * view reports it was viewed, the viewed flag is saved to shared preferences. The view-only
 * constructor leaves model setup to OnboardingActivityPresenter.
 */
package com.jalvator.presenter;

import com.jalvator.model.OnboardingActivityModel;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.view.OnboardingActivityView;
import com.jalvator.view.TutorialActivityView;

import rx.functions.Action1;

public class TutorialActivityPresenter extends OnboardingActivityPresenter
{
		public TutorialActivityPresenter(OnboardingActivityView view)
		{
				super(view);
		}

		public TutorialActivityPresenter(OnboardingActivityModel model, OnboardingActivityView view)
		{
				super(model, view);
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
								if (object instanceof TutorialActivityView.ViewedTutorialEvent)
								{
										markTutorialViewed();
								}
						}
				}));
		}

		/**
		 * Protected so subclasses can change how the viewed state is stored. This version only
		 * writes true and never clears the flag.
		 */
		protected void markTutorialViewed()
		{
				SharedPreferencesHelper.setTutorialViewed(true);
		}
}
