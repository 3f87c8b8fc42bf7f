// Stand-in for a vendor app store's install-referrer service API (not served). That store is not on this device:
// a connection is answered as unavailable, and no referrer is ever known. Called members only.
package com.huawei.hms.ads.installreferrer.api;

import android.content.Context;

public class InstallReferrerClient {

    /** The store's service answered. */
    public static final int OK = 0;
    /** The store's service is not on this device. */
    public static final int SERVICE_UNAVAILABLE = 1;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        listener.onInstallReferrerSetupFinished(SERVICE_UNAVAILABLE);
    }

    public ReferrerDetails getInstallReferrer() {
        throw new IllegalStateException("not connected to the store's referrer service");
    }

    public void endConnection() {
    }

    public static class Builder {

        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }
}
