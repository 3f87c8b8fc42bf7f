package com.jalvator.event;

import com.jalvator.activity.AuthActivity;

/**
 * Asks the host to show the sign-in or sign-up screen of the given mode. The source says where the member started
 * (a tracking string resource); the flag carries the newsletter opt-in ticked on the screen that asked.
 */
public class DisplayAuthenticationEvent {

    private final AuthActivity.AuthMode authMode;
    private final String referrerActivityName;
    private final int authSourceId;
    private final boolean newsletterChecked;
    /** The mode as the verification screen names it. */
    private com.valvilio.core.auth.data.enums.AuthMode verificationMode;

    public DisplayAuthenticationEvent(com.valvilio.core.auth.data.enums.AuthMode authMode, String referrerActivityName, int authSourceId) {
        this(legacyMode(authMode), referrerActivityName, authSourceId, false);
        this.verificationMode = authMode;
    }

    private static AuthActivity.AuthMode legacyMode(com.valvilio.core.auth.data.enums.AuthMode authMode) {
        for (AuthActivity.AuthMode mode : AuthActivity.AuthMode.values()) {
            if (mode.name().equals(authMode.name())) {
                return mode;
            }
        }
        return AuthActivity.AuthMode.NONE;
    }

    public com.valvilio.core.auth.data.enums.AuthMode getVerificationMode() {
        return verificationMode;
    }

    public DisplayAuthenticationEvent(AuthActivity.AuthMode authMode, int authSourceId) {
        this(authMode, null, authSourceId, false);
    }

    public DisplayAuthenticationEvent(AuthActivity.AuthMode authMode, int authSourceId, boolean newsletterChecked) {
        this(authMode, null, authSourceId, newsletterChecked);
    }

    public DisplayAuthenticationEvent(AuthActivity.AuthMode authMode, String referrerActivityName, int authSourceId) {
        this(authMode, referrerActivityName, authSourceId, false);
    }

    public DisplayAuthenticationEvent(AuthActivity.AuthMode authMode, String referrerActivityName, int authSourceId,
                                      boolean newsletterChecked) {
        this.authMode = authMode;
        this.referrerActivityName = referrerActivityName;
        this.authSourceId = authSourceId;
        this.newsletterChecked = newsletterChecked;
    }

    public AuthActivity.AuthMode getAuthMode() {
        return authMode;
    }

    public String getReferrerActivityName() {
        return referrerActivityName;
    }

    public int getAuthSourceId() {
        return authSourceId;
    }

    /**
     * The newsletter opt-in ticked on the screen that asked, which the sign-in screen hands to the social sign-in
     * screens (their emailNewsletterSubscriptionChecked).
     */
    public boolean isBackToForegroundFragment() {
        return newsletterChecked;
    }
}
