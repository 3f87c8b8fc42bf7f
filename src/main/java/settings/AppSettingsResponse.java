package settings;

import com.jalvator.api.responses.TellAFriendResponse;

/**
 * Base of the tenant app settings responses that carry the refer-a-friend texts: the referral
 * getters of {@link TellAFriendResponse} plus the sharing messages and the redeem threshold.
 */
public abstract class AppSettingsResponse extends TellAFriendResponse {

    public abstract String getReferRedeemThresholdAmount();

    public abstract String getReferSocialMessage();

    public abstract String getReferCyberMessage();

    public abstract String getReferSMSMessage();

    public abstract String getReferEmailMessage();
}
