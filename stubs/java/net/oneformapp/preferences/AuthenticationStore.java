// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) AuthenticationStore: the PIN settings of the member's autofill profile (whether the PIN is asked each
// time, the PIN kept when it is not, and the offset a PIN change leaves), in the app's shared preferences.
package net.oneformapp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class AuthenticationStore {

    private static final String FILE = "net.oneformapp.authentication";
    private final SharedPreferences preferences;

    AuthenticationStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The PIN is asked for every time (the default). */
    public boolean requestPin() {
        return preferences.getBoolean("request_pin", true);
    }

    public void setPinPreference(boolean requestPin) {
        preferences.edit().putBoolean("request_pin", requestPin).apply();
    }

    /** Keeps the PIN (or forgets it, with null). */
    public void storePin(String pin) {
        preferences.edit().putString("stored_pin", pin).apply();
    }

    public String getStoredPin() {
        return preferences.getString("stored_pin", null);
    }

    public int getPinOffSet() {
        return preferences.getInt("pin_offset", 0);
    }

    public void setStorePinOffSet(int offset) {
        preferences.edit().putInt("pin_offset", offset).apply();
    }
}
