package com.jalvator.feature.onboarding.referAFriend.model;

/**
 * The refer-a-friend program as the app keeps it: the page's texts and image, the share texts per
 * channel and the bonuses. A value the server did not send is null.
 */
public class ReferAFriend {
    public String title;
    public String subtitle;
    public String description;
    public String shareMessage;
    public String shareSubject;
    public String shareUrl;
    public String emailSubject;
    public String emailBody;
    public String termsText;
    public String smsBody;
    public String referrerBonus;
    public String refereeBonus;
    public String qualifyingAmount;
    public String buttonText;
    public String imageUrl;
}
