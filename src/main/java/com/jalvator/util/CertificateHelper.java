package com.jalvator.util;

import android.text.TextUtils;

/**
 * Checks the certificate pins the app settings send before they are kept.
 */
public final class CertificateHelper {

    private CertificateHelper() {
    }

    /** A pin counts when it names its host and its pin and has not expired (an expiration of 0 never does). */
    public static boolean isValidCertificate(String host, String pin, long expiration) {
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(pin)
                && (expiration == 0 || expiration > System.currentTimeMillis());
    }
}
