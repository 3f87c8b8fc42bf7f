/*
 * App settings response whose rCert list gives, for each key, an Android certificate string and an
 * iOS certificate string.
 */
package com.jalvator.usc.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UscAppSettingsResponse {

    @SerializedName("rCert")
    private List<CertificateInfo> certificateInfoList;

    public List<CertificateInfo> getCertificateInfoList() {
        return certificateInfoList;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing response. The fields are
     * package-private and filled by Gson, with key read from the JSON name key.
     */
    public class CertificateInfo {

        String key;

        @SerializedName("android")
        String androidCertificate;

        @SerializedName("ios")
        String iOSCertificate;

        public String getKey() {
            return key;
        }

        public String getAndroidCertificate() {
            return androidCertificate;
        }

        public String getiOSCertificate() {
            return iOSCertificate;
        }

    }

}
