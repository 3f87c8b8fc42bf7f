/*
 * Presenter for the tutorial screen. Building it sets up the view from the view's own root and
 * then emits true on OnboardingManager's tutorialShownAction subject.
 */
package com.jalvator.feature.onboarding.presenter;

import com.jalvator.feature.onboarding.view.view.TutorialFragmentView;
import com.jalvator.util.managers.OnboardingManager;

public class TutorialFragmentPresenter {
    public final TutorialFragmentView view;

    public TutorialFragmentPresenter(final TutorialFragmentView view) {
        this.view = view;
        this.view.setUpViews(this.view.getView());
        OnboardingManager.tutorialShownAction.subject.onNext(Boolean.TRUE);
    }
}
