// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) AuthenticationStore_: the one
// AuthenticationStore of the app (the bean its preference library generates).
package net.oneformapp.preferences;

import android.content.Context;

public class AuthenticationStore_ extends AuthenticationStore {

    private static AuthenticationStore_ instance;

    private AuthenticationStore_(Context context) {
        super(context);
    }

    public static synchronized AuthenticationStore_ getInstance_(Context context) {
        if (instance == null) {
            instance = new AuthenticationStore_(context);
        }
        return instance;
    }
}
