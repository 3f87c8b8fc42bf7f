package com.jalvator.util;

import android.text.TextUtils;

import com.jalvator.data.UserAccount;

/**
 * Referrals: whether the member came through a friend's link, and the member's own links per share
 * channel (0 copy link, 1 SMS, 2 email, 3 Facebook) with the codes that tell the channels apart in
 * the link's eeid and in analytics.
 */
public final class ReferralHelper {

    public static final int CHANNEL_COPY_LINK = 0;
    public static final int CHANNEL_SMS = 1;
    public static final int CHANNEL_EMAIL = 2;
    public static final int CHANNEL_FACEBOOK = 3;

    private static final String[] CHANNEL_NAMES = {"copylink", "sms", "email", "facebook"};

    private static final ReferralHelper INSTANCE = new ReferralHelper();

    private ReferralHelper() {}

    public static ReferralHelper getInstance() {
        return INSTANCE;
    }

    /** The refer-a-friend program changed: the member's referral links are made again. */
    public void updateReferralInfo() {
        BranchHelper.getInstance().loadAllReferralLinks();
    }

    /** The member joins through a friend's referral (a referrer id came with the app's first open or a link). */
    public static boolean hasReferral() {
        return !TextUtils.isEmpty(SharedPreferencesHelper.getReferrerId());
    }

    public static boolean isReferralSignup() {
        return hasReferral();
    }

    private static String channelName(int channel) {
        return channel >= 0 && channel < CHANNEL_NAMES.length ? CHANNEL_NAMES[channel] : "other";
    }

    /** The eeid that marks links shared on the channel, e.g. "raf_email". */
    public String getReferralUrlId(int channel) {
        return "raf_" + channelName(channel);
    }

    /** The code of the channel in share analytics, e.g. "email". */
    public static String getTrackingCode(int channel) {
        return channelName(channel);
    }

    /** The member's referral link for the channel, as the link service made it; null until it did. */
    public static String getReferralUrl(int channel) {
        UserAccount account = UserAccount.getInstance();
        switch (channel) {
            case CHANNEL_SMS:
                return account.getSmsReferralUrl();
            case CHANNEL_EMAIL:
                return account.getEmailReferralUrl();
            case CHANNEL_FACEBOOK:
                return account.getFacebookReferralUrl();
            default:
                return account.getCopyLinkReferralUrl();
        }
    }

    public static String getDeepLinkUrl(int channel) {
        return getReferralUrl(channel);
    }

    public static String getReferralLink(int channel) {
        return getReferralUrl(channel);
    }

    /** The link to share: the deep link when there is one, else the channel's referral link. */
    public static String getReferralLink(int channel, String deepLink) {
        return !TextUtils.isEmpty(deepLink) ? deepLink : getReferralUrl(channel);
    }

    /** The member's referral code (the referrer id friends' links carry). */
    public static String getReferralCode(int channel) {
        return UserAccount.getInstance().getReferrerId();
    }

    /** The channel's link; without one, the copy link with the referral code added. */
    public static String getShareUrl(int channel, String referralCode) {
        String url = getReferralUrl(channel);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        String copyLink = getReferralUrl(CHANNEL_COPY_LINK);
        if (TextUtils.isEmpty(copyLink) || TextUtils.isEmpty(referralCode)) {
            return copyLink;
        }
        return android.net.Uri.parse(copyLink).buildUpon().appendQueryParameter("referrerId", referralCode).build().toString();
    }

    /**
     * The text shared on the channel: the refer-a-friend page's message followed by the channel's
     * link; a channel below 0 shares the copy link.
     */
    public static String getReferralText(int channel) {
        String message = SharedPreferencesHelper.getPreferences().getString(SharedPreferencesHelper.KEY_TAF_PAGE_MESSAGE, null);
        String link = getReferralUrl(channel < 0 ? CHANNEL_COPY_LINK : channel);
        if (TextUtils.isEmpty(message)) {
            return link;
        }
        return TextUtils.isEmpty(link) ? message : message + " " + link;
    }
}
