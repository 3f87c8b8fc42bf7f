package com.jalvator.usc;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalvator.JalvatorApp;
import com.jalvator.usc.api.model.UscDeviceAuthToken;
import com.jalvator.usc.util.UscMediator;
import com.jalvator.usc.util.UscSharedPreferencesHelper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Entry point of the card wallet: holds the host application, the client settings that the host hands in
 * with {@link #init}, the country, the certificate pins that the app settings verified and the device token.
 */
public final class Usc {

    private static Usc instance;

    private Application application;
    private String clientId;
    private String apiKey;
    private String apiSecret;
    private int provisioningKey;
    private boolean productionEnvironment;
    private boolean primaryPublicKey = true;
    private String countryCode;
    private Set<String> certificatePins = new HashSet<>();
    private UscDeviceAuthToken deviceAuthToken;
    private UscMediator mediator;

    private Usc() {
    }

    public static synchronized Usc getInstance() {
        if (instance == null) {
            instance = new Usc();
        }
        return instance;
    }

    /** Called by the host with its client settings; production selects the production hosts. */
    public static Usc init(Application application, String clientId, String apiKey, String apiSecret,
                           int provisioningKey, boolean production) {
        Usc usc = getInstance();
        usc.application = application;
        usc.clientId = clientId;
        usc.apiKey = apiKey;
        usc.apiSecret = apiSecret;
        usc.provisioningKey = provisioningKey;
        usc.productionEnvironment = production;
        return usc;
    }

    /** The host application; before init, the running app's. */
    public Application getApplication() {
        if (application == null) {
            application = JalvatorApp.getInstance();
        }
        return application;
    }

    public Context getContext() {
        return getApplication();
    }

    public boolean isProductionEnvironment() {
        return productionEnvironment;
    }

    public String getClientId() {
        return clientId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getApiSecret() {
        return apiSecret;
    }

    public int getProvisioningKey() {
        return provisioningKey;
    }

    public boolean usePrimaryPublicKey() {
        return primaryPublicKey;
    }

    public String getClientName() {
        return getApplication().getPackageName();
    }

    public String getClientVersion() {
        try {
            PackageInfo info = getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getUserAgent() {
        return System.getProperty("http.agent");
    }

    /** The device hash that device provisioning stored. */
    public String getDeviceHash() {
        return UscSharedPreferencesHelper.getDeviceHash();
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCertificatePins(Set<String> pins) {
        certificatePins = new HashSet<>(pins);
    }

    public Set<String> getPinnedCertificates() {
        return Collections.unmodifiableSet(certificatePins);
    }

    /** Pinning is on once verified pins are held. */
    public boolean isCertificatePinningEnabled() {
        return !certificatePins.isEmpty();
    }

    public UscDeviceAuthToken getDeviceAuthToken() {
        return deviceAuthToken;
    }

    public void setDeviceAuthToken(UscDeviceAuthToken deviceAuthToken) {
        this.deviceAuthToken = deviceAuthToken;
    }

    /** The host's mediator, asked for the host that the wallet's APIs use. */
    public Usc setMediator(UscMediator mediator) {
        this.mediator = mediator;
        return this;
    }

    /** The host that the host's mediator names for the wallet's APIs, else the given default. */
    public String getHostUrl(String defaultUrl) {
        String host = mediator != null ? mediator.getHostUrl() : null;
        return host != null ? host : defaultUrl;
    }
}
