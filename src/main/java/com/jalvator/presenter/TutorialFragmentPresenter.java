/*
 * Sets up a tutorial fragment's view from its own root view and passes state saving, restoring and
 * release straight to that view. Each construction also tells OnboardingManager that the tutorial
 * was shown, so creating a second presenter reports it again.
 */
package com.jalvator.presenter;

import android.os.Bundle;

import com.jalvator.util.managers.OnboardingManager;
import com.jalvator.view.TutorialFragmentView;

public class TutorialFragmentPresenter
{
		private final TutorialFragmentView view;

		public TutorialFragmentPresenter(final TutorialFragmentView view)
		{
				this.view=view;

				view.setupView(view.getRootView());

				OnboardingManager.INSTANCE.onTutorialShown();
		}

		public void saveState(Bundle outState)
		{
				view.saveState(outState);
		}

		public void restoreState(Bundle savedInstanceState)
		{
				view.restoreState(savedInstanceState);
		}

		public void releaseView()
		{
				if(null!=view)
				{
						view.release();
				}
		}
}
