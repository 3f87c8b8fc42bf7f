package com.jalvator.callback;

/**
 * Hears how the tenant (country) switch dialog ended: the member picked another tenant, which is now current, or
 * left the current one in place.
 */
public interface OnTenantSwitchedCallBack {

    void onTenantSwitched();

    void onTenantSwitchCanceled();
}
