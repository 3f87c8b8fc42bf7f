// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) ProfileStore: the member's autofill profile, field values by path, kept in the app's private shared
// preferences and opened with the member's four-digit PIN. The first PIN that opens an empty store becomes its PIN
// (only a digest of it is kept); a stored PIN (the member chose not to be asked) opens it without asking.
package net.oneformapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.quatalor.core.utilities.AppPreferenceStore;

import net.oneformapp.encryptionlib.CryptorException;
import net.oneformapp.preferences.AuthenticationStore_;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class ProfileStore implements ProfileStoreInterface {

    private static final String FILE = "net.oneformapp.profile";
    private static final String KEY_PIN_DIGEST = "__pin_digest";
    private static final String DATA_PREFIX = "data:";

    /** The PIN the store is opened with. */
    public String passcode;
    /** The last load() opened the store with passcode. */
    public boolean isValidPasscode;

    private final Context context;
    private final SharedPreferences preferences;
    private final Map<String, String> data = new HashMap<>();

    protected ProfileStore(Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Opens the store with passcode: the values are read when it is the store's PIN (or the store has none yet). */
    public void load() {
        String digest = digest(passcode);
        String stored = preferences.getString(KEY_PIN_DIGEST, null);
        isValidPasscode = digest != null && (stored == null || stored.equals(digest));
        data.clear();
        if (isValidPasscode) {
            for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
                if (entry.getKey().startsWith(DATA_PREFIX) && entry.getValue() instanceof String) {
                    data.put(entry.getKey().substring(DATA_PREFIX.length()), (String) entry.getValue());
                }
            }
        }
    }

    /** Writes the values back, under the PIN the store was opened with. */
    public void store() {
        if (!isValidPasscode) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_PIN_DIGEST, digest(passcode));
        for (Map.Entry<String, String> entry : data.entrySet()) {
            editor.putString(DATA_PREFIX + entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    /** Opens the store with the PIN the member chose to keep; false when none is kept or it does not open it. */
    public boolean loadStoredPin() {
        String pin = AuthenticationStore_.getInstance_(context).getStoredPin();
        if (pin == null) {
            return false;
        }
        passcode = pin;
        load();
        return isValidPasscode;
    }

    /** The PIN that opens the store for an entered PIN, after a PIN change left an offset (see the PIN screen). */
    public String getPinWithOffset(String enteredPin) {
        int offset = AuthenticationStore_.getInstance_(context).getPinOffSet();
        if (offset == 0 || enteredPin == null || !enteredPin.matches("\\d+")) {
            return enteredPin;
        }
        return String.format("%04d", Integer.parseInt(enteredPin) + offset);
    }

    /** Forgets the opened values and PIN (the store on disk stays). */
    public void softClear() {
        data.clear();
        passcode = null;
        isValidPasscode = false;
    }

    /** Deletes the profile with its PIN, the kept PIN and its offset: the next PIN that opens the store is its new PIN. */
    public void clear(AppPreferenceStore preferenceStore) throws CryptorException {
        softClear();
        preferences.edit().clear().apply();
        AuthenticationStore_ authentication = AuthenticationStore_.getInstance_(context);
        authentication.storePin(null);
        authentication.setStorePinOffSet(0);
        preferenceStore.storePasscodePrefs(false);
        preferenceStore.setSDKCreatedDefaultPIN(false);
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    @Override
    public String getData(String path) {
        return path != null ? data.get(path) : null;
    }

    @Override
    public void setData(String path, String value) {
        if (path == null) {
            return;
        }
        if (value == null || value.isEmpty()) {
            data.remove(path);
            preferences.edit().remove(DATA_PREFIX + path).apply();
        } else {
            data.put(path, value);
        }
    }

    private static String digest(String pin) {
        if (pin == null) {
            return null;
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(pin.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
