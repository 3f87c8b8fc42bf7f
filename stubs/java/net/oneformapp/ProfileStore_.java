// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) ProfileStore_: the process's one profile store.
package net.oneformapp;

import android.content.Context;

public class ProfileStore_ extends ProfileStore {

    private static ProfileStore_ instance;

    private ProfileStore_(Context context) {
        super(context);
    }

    public static synchronized ProfileStore_ getInstance_(Context context) {
        if (instance == null) {
            instance = new ProfileStore_(context);
        }
        return instance;
    }
}
