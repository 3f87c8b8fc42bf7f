// Stand-in for a vendor app store's install-referrer service API (not served): the link service's SDK calls it
// when it looks for the store an install came from. Called members only.
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {

    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
