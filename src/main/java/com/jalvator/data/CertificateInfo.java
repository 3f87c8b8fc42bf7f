package com.jalvator.data;

/**
 * One certificate pin of the app settings ("rCert"): the host it is for, the pin, and when it expires
 * (milliseconds since the epoch; 0 for never).
 */
public class CertificateInfo {

    private String host;
    private String pin;
    private long expiration;

    public String getHost() {
        return host;
    }

    public String getPin() {
        return pin;
    }

    public long getExpiration() {
        return expiration;
    }
}
