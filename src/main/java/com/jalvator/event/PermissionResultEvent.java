/*
 * Carries a runtime permission answer as received: the request code plus the permission and result
 * arrays, which line up index by index and are stored and returned without copying.
 */
package com.jalvator.event;

/**
 * The answer to a runtime permission request, posted by the activity that received it.
 */
public class PermissionResultEvent {
    private final int requestCode;
    private final String[] permissions;
    private final int[] grantResults;

    public PermissionResultEvent(int requestCode, String[] permissions, int[] grantResults) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public int[] getGrantResults() {
        return grantResults;
    }

    /**
     * Returns the same array as getGrantResults, so a change through either shows in both.
     */
    public int[] getResults() {
        return grantResults;
    }
}
