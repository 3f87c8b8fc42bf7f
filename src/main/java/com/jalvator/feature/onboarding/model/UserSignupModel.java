/*
 * Signup form state: the shared auth model plus public fields for referral code, birth year and
 * month, terms acceptance and offer opt-in.
 */
package com.jalvator.feature.onboarding.model;

public class UserSignupModel extends UserAuthModel {

    public String referralCode;
    public int birthYear;
    public int birthMonth;
    public boolean hasAcceptedTerms;
    public boolean receivesOffers;

    public UserSignupModel(String callerActivityName) {
        super(callerActivityName);
    }
}
