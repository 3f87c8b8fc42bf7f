package util;

/**
 * Whether the app runs against a test backend: any endpoint setting but production.
 */
public final class BuildVariant {

    private static final int ENDPOINT_PRODUCTION = 1;

    private BuildVariant() {
    }

    public static boolean isQa() {
        return PreferenceStore.get().getInt("endPoint", ENDPOINT_PRODUCTION) != ENDPOINT_PRODUCTION;
    }
}
