// Plain stand-in for the Sprig survey SDK (com.userleap is not served by the registry): surveys are not rebuilt; it
// keeps the configuration and user it is given and shows or sends nothing.
package com.userleap;

import android.content.Context;

public final class Sprig {

    private static String environmentId;
    private static String userIdentifier;

    private Sprig() {
    }

    public static synchronized void configure(Context context, String environment) {
        environmentId = environment;
    }

    public static synchronized void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static synchronized void logout() {
        userIdentifier = null;
    }
}
