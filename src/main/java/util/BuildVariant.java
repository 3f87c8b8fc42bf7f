package util;

/**
 * Whether the app runs against a test backend: any endpoint setting but production.
 */
public final class BuildVariant {

    private static final int ENDPOINT_PRODUCTION = 1;

    private BuildVariant() {
    }

    public static boolean isQa() {
        return com.jalvator.util.SharedPreferencesHelper.getEndpoint(ENDPOINT_PRODUCTION) != ENDPOINT_PRODUCTION;
    }
}
