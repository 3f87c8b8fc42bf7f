package com.jalvator.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Whether the member's in-store QR code may still be shown. A code is issued for one day: it is
 * valid on the day it was issued (its date, yyyy-MM-dd) and for 24 hours after its timestamp; a code
 * with an expiry is valid until then.
 */
public final class QRHelper {

    static final long VALIDITY_MS = TimeUnit.HOURS.toMillis(24);
    static final String DATE_PATTERN = "yyyy-MM-dd";

    private QRHelper() {}

    /** A code issued today. */
    public static boolean hasQrCode(String qrCode, String issuedDate) {
        return !TextUtils.isEmpty(qrCode) && !TextUtils.isEmpty(issuedDate)
                && issuedDate.equals(new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date()));
    }

    /** A code issued less than 24 hours ago. */
    public static boolean isValidQRCode(String qrCodeValue, long issuedAtMillis) {
        long age = System.currentTimeMillis() - issuedAtMillis;
        return !TextUtils.isEmpty(qrCodeValue) && issuedAtMillis > 0 && age >= 0 && age < VALIDITY_MS;
    }

    /** A code that has not expired yet. */
    public static boolean isQrCodeValid(long expirationTimeMillis, String qrCode) {
        return !TextUtils.isEmpty(qrCode) && expirationTimeMillis > System.currentTimeMillis();
    }

    public static boolean isCodeValid(long expirationTimeMillis, String qrCode) {
        return isQrCodeValid(expirationTimeMillis, qrCode);
    }
}
