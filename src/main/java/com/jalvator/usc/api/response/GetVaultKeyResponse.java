/*
 * Response holding a vault key read from vaultKey; no validation is done here.
 */
package com.jalvator.usc.api.response;

public class GetVaultKeyResponse {

    private String vaultKey;

    public String getVaultKey() {
        return vaultKey;
    }
}
