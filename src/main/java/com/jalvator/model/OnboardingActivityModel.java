package com.jalvator.model;

/**
 * Carries an activity name, which stays null until it is assigned, and the sign-up bonus text
 * that the onboarding screens show.
 */
public class OnboardingActivityModel extends BaseActivityModel {
    public String activityName;
    private String signUpBonus;

    public OnboardingActivityModel() {
    }

    public OnboardingActivityModel(String signUpBonus) {
        this.signUpBonus = signUpBonus;
    }

    public String getSignUpBonus() {
        return signUpBonus;
    }

    public void setSignUpBonus(String signUpBonus) {
        this.signUpBonus = signUpBonus;
    }
}
