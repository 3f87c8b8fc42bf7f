/*
 * Presents the promotion step of onboarding and clears the bonus text on every resume through the
 * overridable refreshView.
 */
package com.jalvator.presenter;

import com.jalvator.model.OnboardingActivityModel;
import com.jalvator.view.OnboardingPromotionActivityView;

public class OnboardingPromotionActivityPresenter extends TutorialActivityPresenter
{
    private OnboardingPromotionActivityView promotionView;

    public OnboardingPromotionActivityPresenter(OnboardingActivityModel model, OnboardingPromotionActivityView promotionView)
    {
        super(model, promotionView);
        this.promotionView = promotionView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        refreshView();
    }

    /**
     * This method is protected and called from each onResume, so a subclass can override it to
     * show real bonus text.
     */
    protected void refreshView()
    {
        promotionView.setBonusText(null);
    }
}
