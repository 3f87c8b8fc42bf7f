package com.jalvator.model;

/**
 * Carries only an activity name, which stays null until it is assigned.
 */
public class OnboardingActivityModel extends BaseActivityModel {
    public String activityName;
}
