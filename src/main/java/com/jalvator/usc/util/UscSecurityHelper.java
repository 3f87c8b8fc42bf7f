package com.jalvator.usc.util;

import android.text.TextUtils;
import android.util.Base64;

import com.jalvator.usc.Usc;
import com.jalvator.usc.api.response.UscAppSettingsResponse;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Helper for SSL pinning
 */

public class UscSecurityHelper {

    private static final String logTag = "UscSecurityHelper";


    /**
     * Extracts from the settings response API the list of certificates and sets them for SSL pinning.
     *
     * @param response UscAppSettingsResponse that includes the list of certificate
     */
    public static void updateCertificatePins(UscAppSettingsResponse response) {
        // A null response leaves the pins already set in Usc unchanged.
        if (response == null) {
            return;
        }

        List<UscAppSettingsResponse.CertificateInfo> list = response.getCertificateInfoList();
        // Without a certificate list nothing is replaced, so earlier pins stay in effect.
        if (UscArrayHelper.isEmptyCollection(list)) {
            return;
        }

        // A set, so entries carrying the same Android certificate add one pin.
        Set<String> pins = new HashSet<String>();
        for (UscAppSettingsResponse.CertificateInfo ci : list) {
            // validate the certificate object by decrypting and comparing the android
            //  and iOS pins
            if (!TextUtils.isEmpty(ci.getKey()) &&
                !TextUtils.isEmpty(ci.getAndroidCertificate()) &&
                !TextUtils.isEmpty(ci.getiOSCertificate())) {

                // An entry counts only when its key decrypts to the hash of the Android and iOS
                // values joined in that order. The iOS value is used only for this check.
                if (verifyCertificate(ci.getKey(), ci.getAndroidCertificate(),
                                      ci.getiOSCertificate())) {
                    // Only the Android certificate string becomes a pin.
                    pins.add(ci.getAndroidCertificate());
                }
            }
        }

        // If no entry passes, the pins already set are kept rather than replaced with an empty
        // set.
        if (!UscArrayHelper.isEmptyCollection(pins)) {
            Usc.getInstance().setCertificatePins(pins);
        }
    }

    /**
     * Verifies that certificate certData matches the hash obtained
     * by decrypting certEnc using one of two public keys.
     *
     * @param certEnc encrypted pin
     * @param certDataAndroid   android certificate
     * @param certDataIOS   iOS certificate
     * @return true if certEnc is a proper hash encryption of certData
     */
    private static boolean verifyCertificate(String certEnc,
                                             String certDataAndroid, String certDataIOS) {

        // pk2
        // public key data used when the primary key is not selected
        String pk2data =
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAssF/akOyjgqLfmkv9ev4+rV5mD1wMqiE6uBQPG79yl/PsP9djQO/fDGVlWFBiJGWhIHnC97siTxmwFa8a+2rneqHKrpNWp/VKE8mnoKxQfezR4sOY6JBqT9fBbDsZwTYWif5BrmumamNIyQBWQcB/LgP0JjJUS1NZ7TExWNxG77iME2Pjrx+4TF28QHcDmN89GyrNAPo5LUNZRkzNIgYaufid6EdwtAHSKoe36KHJuAWY/erfjYFkB5gmIk8XQfHnZdGhvPxRc4lCa+v69jn58Cb2+AKLZAUYuyz+ggyxhi0o1SdJ8I9JHqXUF2rzxFFQC0nsRpve2ObAp1JT7uLIwIDAQAB";

        // pk1
        // public key data used when the primary key is selected
        String pk1data =
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqUwQX/DLm81tmWrAVezCgRA3ADCJqPlU/2qUw8Ygy1cFkgIafPD8rw2WFmuevycK5ufYwM1vOMCN6hlW6e1iyXtNJieUe21OsOAthyr51VwHcEslXb257eo9e0GHQgYany9nLoCdoUa8cWzpNF+IiEUx0Y7jWuorI+9iAtk7Vs12eJvs4V/KxwOysFLFciuCEHs8NetKLwgsMjCCYrmpGWPg0FyrGwzRcXDwQHA/6mtdkRrgVreIrixrz/nXRYEycU83EJtt/S8NbmVmRxlGcwvJrWHC2rGvs+PpEzT0XrC9YNeR0FPiLwXHNnhXZMk6m/67Yi7+zajl5PKaPiGmJwIDAQAB";

        // The Usc setting picks which embedded key checks the pin. A pin made for the other key
        // fails verification.
        String pkdata = Usc.getInstance().usePrimaryPublicKey() ? pk1data : pk2data;

        try {
            String pin = null;

            // decode the Base64 public key data into a public key object
            // we can use to decrypt the pin
            X509EncodedKeySpec specPB = new X509EncodedKeySpec(
                    Base64.decode(pkdata, Base64.NO_WRAP));
            KeyFactory kfPB = KeyFactory.getInstance("RSA");
            PublicKey pk = kfPB.generatePublic(specPB);

            // decrypt the pin using the public key
            pin = rsaDecrypt(pk, Base64.decode(certEnc, Base64.NO_WRAP));

            // get sha256 version of the hash
            String sha256 = sha256Base64(certDataAndroid + certDataIOS);

            // check that pins match
            if (TextUtils.isEmpty(pin) || TextUtils.isEmpty(sha256)) {
                // rsaDecrypt returns null on any cipher error, so a pin that does not decrypt ends
                // here as false.
                return false;
            }

            // Both sides are Base64 NO_WRAP text, so a plain string comparison is enough.
            return pin.equals(sha256);

        } catch (NoSuchAlgorithmException e) {
            UscLog.logError(logTag, "bad crypto algorithm in certificate " + e.getMessage(), e);
        } catch (UnsupportedEncodingException e) {
            UscLog.logError(logTag, "unsupported encoding of certificate " + e.getMessage(), e);
        } catch (InvalidKeyException e) {
            UscLog.logError(logTag, "invalid certificate encoding key " + e.getMessage(), e);
        } catch (InvalidKeySpecException e) {
            UscLog.logError(logTag, "invalid certificate key specification " + e.getMessage(), e);
        }

        // Every caught exception is logged and counts as a failed verification.
        return false;
    }

    /**
     * Decrypt using public key.
     *
     * @param pbkTemp public key
     * @param temp byte array
     * @return decrypted string using public key
     */
    private static String rsaDecrypt(Key pbkTemp, byte[] temp) {

        // Stays null when any caught exception occurs, and callers treat null as failure.
        String result = null;

        try {
            // Decrypting with the public key recovers what the matching private key produced. The
            // padding scheme must match the one used to create certEnc.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, pbkTemp);
            byte[] decrypted = cipher.doFinal(temp);
            // Re-encoded as Base64 NO_WRAP so it has the same form as the sha256Base64 output.
            result = Base64.encodeToString(decrypted, Base64.NO_WRAP);

        } catch (InvalidKeyException e) {
            UscLog.logError(logTag, "invalid decryption key " + e.getMessage(), e);
        } catch (BadPaddingException e) {
            UscLog.logError(logTag, "bad padding in decryption key " + e.getMessage(), e);
        } catch (IllegalBlockSizeException e) {
            UscLog.logError(logTag, "incorrect decryption key length " + e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            UscLog.logError(logTag, "bad crypto algorithm in decryption key " + e.getMessage(), e);
        } catch (NoSuchPaddingException e) {
            UscLog.logError(logTag, "no padding in decryption key " + e.getMessage(), e);
        }

        return result;
    }

    /**
     * SHA-256 and encode to base64 an input string.
     *
     * @param s the string to calculate SHA
     * @return base64 encoded string
     * @throws NoSuchAlgorithmException
     * @throws UnsupportedEncodingException
     * @throws InvalidKeyException
     */
    private static String sha256Base64(String s)
            throws NoSuchAlgorithmException, UnsupportedEncodingException, InvalidKeyException {

        // convert string to SHA-256 byte array and convert to string
        MessageDigest digest = java.security.MessageDigest.getInstance("SHA-256");
        // Hashes the UTF-8 bytes, so non-ASCII certificate text hashes the same on every device.
        byte[] result = digest.digest(s.getBytes("UTF-8"));
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < result.length; i++) {
            // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1. Byte
            // 0x0A gives 0x10A, then "10a", then "0a". 32 digest bytes give 64 lowercase hex
            // characters.
            sb.append(Integer.toString((result[i] & 0xff) + 0x100, 16).substring(1));
        }

        // convert hex to base64
        String digestBase64 = Base64.encodeToString(sb.toString().getBytes(), Base64.NO_WRAP);

        // This is Base64 of the 64-character hex text, not of the raw digest, so it is 88
        // characters long. certEnc must encrypt this same form.
        return digestBase64;

    }

}
