package com.jalvator.usc.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvator.usc.Usc;

/**
 * Utility class to handle application preferences
 */

public final class UscSharedPreferencesHelper {

    /**
     * These names key the stored data. Changing them makes values already saved unreachable.
     */
    private static final String KEY_DEVICE_HASH = "KEY_DEVICE_HASH";
    private static final String KEY_DAT = "KEY_DAT";

    /**
     * @return The shared preferences for this app.
     */
    public static SharedPreferences getPreferences() {

        // Every helper reads the same private "prefs.usc" file. Usc must already hold its
        // Application.
        return Usc.getInstance().getApplication().getSharedPreferences("prefs.usc",
                                                        Context.MODE_PRIVATE);
    }


    /**
     * @return true if the device has stored keys in shared preferences, false otherwise
     */
    public static boolean hasStoredKeys() {

        final SharedPreferences prefs = UscSharedPreferencesHelper.getPreferences();

        // Both values must be present. One alone counts as no stored keys.
        return prefs.contains(KEY_DAT) && prefs.contains(KEY_DEVICE_HASH);
    }

    /**
     * Returns the device authentication token from shared preferences.
     *
     * @return The device authentication token as a string, null if one has not been stored.
     */
    public static String getKeyDat() {

        final SharedPreferences prefs = UscSharedPreferencesHelper.getPreferences();

        return prefs.getString(KEY_DAT, null);

    }

    /**
     * Returns the stored device hash.
     *
     * @return The device hash as a string, null if one has not been stored.
     */
    public static String getDeviceHash() {

        final SharedPreferences prefs = UscSharedPreferencesHelper.getPreferences();

        return prefs.getString(KEY_DEVICE_HASH, null);
    }


    /**
     * Stores the Device Authentication Token and device hash in shared preferences.
     *
     * @param dat The device authentication token as string.
     * @param deviceHash The device hash as a string.
     */
    public static boolean saveKeys(String dat, String deviceHash) {

        final SharedPreferences prefs = UscSharedPreferencesHelper.getPreferences();

        // Both values go in one edit, and commit() writes synchronously and reports success. A
        // null value removes its key, so hasStoredKeys then returns false.
        return prefs.edit()
                    .putString(KEY_DAT, dat)
                    .putString(KEY_DEVICE_HASH, deviceHash)
                    .commit();
    }

    /**
     * Clears the Device Authentication Token and device hash from shared preferences.
     */
    public static boolean clearKeys() {

        final SharedPreferences prefs = UscSharedPreferencesHelper.getPreferences();

        // Both keys are removed in one commit, so the pair never appears half cleared.
        return prefs.edit()
                    .remove(KEY_DAT)
                    .remove(KEY_DEVICE_HASH)
                    .commit();
    }

}
