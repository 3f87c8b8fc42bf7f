package com.jalvator.util;

import com.crashlytics.android.answers.CustomEvent;
import com.jalvator.api.TenantManager;

import timber.log.Timber;

/**
 * The app's face to Fabric (Answers events, the tenant key of crash reports). The Fabric SDK is not
 * served here (see stubs/java/com/crashlytics), so events and the tenant go to the log.
 */
public final class FabricHelper {

    private static final FabricHelper instance = new FabricHelper();

    private FabricHelper() {}

    public static FabricHelper getInstance() {
        return instance;
    }

    public void logCustomEvent(CustomEvent event) {
        Timber.i("Answers event: %s", event);
    }

    /** Tags what follows with the current tenant's country. */
    public void updateTenant() {
        Timber.i("Answers tenant: %s", TenantManager.getInstance().getCountryCode());
    }
}
