package com.jalvator.util;

/**
 * The variants of the app's A/B experiments. The experiment service is not part of this build, so
 * every experiment is in its control variant: features under test are off and experiment copy is
 * absent, which makes the callers use their standard behaviour and texts.
 */
public final class ApptimizeHelper {

    private static final ApptimizeHelper INSTANCE = new ApptimizeHelper();

    private ApptimizeHelper() {}

    public static ApptimizeHelper getInstance() {
        return INSTANCE;
    }

    /** The dash carousel experiment. */
    public boolean isEnabled() {
        return false;
    }

    public boolean isCarouselAutoRotateDisabled() {
        return false;
    }

    /** The refer-a-friend share copy under test; null in the control variant. */
    public String getTafShareBody() {
        return null;
    }

    public String getTafShareLink() {
        return null;
    }

    /** The onboarding favorites screen under test; null in the control variant (no such screen). */
    public String getOnboardingFavoritesType() {
        return null;
    }

    public boolean isReferralShareUrlEnabled() {
        return false;
    }

    public boolean isPersonalizedRecommendationEnabled() {
        return false;
    }

    public boolean isUserFeatureExperimentEnabled() {
        return false;
    }
}
