/*
 * Adds a promotion text and an expiration date to the onboarding promotion screen. On each resume,
 * the button shows the model's promo text. When a sign-up bonus update arrives, the parent handles
 * it first, the model stores the title and end date, and the button text and formatted expiration
 * are redrawn.
 */
package com.jalvator.presenter;

import com.jalvator.model.UpdatedOnboardingPromotionActivityModel;
import com.jalvator.util.AppSettingsHelper;
import com.jalvator.view.UpdatedOnboardingPromotionActivityView;

public class UpdatedOnboardingPromotionActivityPresenter extends OnboardingPromotionActivityPresenter
{
    private UpdatedOnboardingPromotionActivityModel model;
    private UpdatedOnboardingPromotionActivityView view;

    public UpdatedOnboardingPromotionActivityPresenter(UpdatedOnboardingPromotionActivityModel model, UpdatedOnboardingPromotionActivityView view)
    {
        super(model, view);
        this.model = model;
        this.view = view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        showPromotionDetails();
    }

    @Override
    protected void onSignUpBonusUpdated(AppSettingsHelper.UpdateSignUpBonusEvent event)
    {
        super.onSignUpBonusUpdated(event);
        // The model is updated before the two redraw calls so that they read the new values. The
        // end date is stored as epoch seconds, and refreshView shows the model's formatted form of
        // it.
        model.setPromoText(event.getTitle());

        model.setEpochSeconds(event.getEndDate());

        showPromotionDetails();
        refreshView();
    }

    /**
     * Protected so subclasses can redraw more than the expiration text.
     */
    protected void refreshView()
    {
        view.setExpirationText(model.getFormattedDate());
    }

    private void showPromotionDetails()
    {
        view.setButtonText(model.getPromoText());
    }
}
