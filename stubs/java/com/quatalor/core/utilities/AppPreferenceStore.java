// Stand-in for the autofill SDK's (com.quatalor, not served) AppPreferenceStore: the SDK's settings (PIN state,
// sign-up, fill counts, schema language, chosen array entries per site), kept in the app's shared preferences.
package com.quatalor.core.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferenceStore {

    private static final String FILE = "com.quatalor.preferences";
    private static final String KEY_PIN_SETUP = "pin_setup";
    private static final String KEY_DEFAULT_PIN = "sdk_created_default_pin";
    private static final String KEY_GENERATED_PIN = "use_generated_pin";
    private static final String KEY_SIGN_UP_COMPLETED = "sign_up_completed";
    private static final String KEY_SIGN_UP_DATA = "sign_up_data";
    private static final String KEY_FORMS_FILLED = "forms_filled";
    private static final String KEY_SCHEMA_LANGUAGE = "schema_language";
    private static final String KEY_EMPTY_FIELDS_NOTIFY = "empty_fields_notify";
    private static final String KEY_SELECTED_INDEX = "selected_index:";
    private static final String KEY_PROFILE_IMAGE_PATH = "profile_image_path";

    private final SharedPreferences preferences;

    public AppPreferenceStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public boolean hasPinSetup() {
        return preferences.getBoolean(KEY_PIN_SETUP, false);
    }

    public void storePasscodePrefs(boolean pinSetUp) {
        preferences.edit().putBoolean(KEY_PIN_SETUP, pinSetUp).apply();
    }

    public boolean isDefaultPin() {
        return preferences.getBoolean(KEY_DEFAULT_PIN, false);
    }

    public void setSDKCreatedDefaultPIN(boolean created) {
        preferences.edit().putBoolean(KEY_DEFAULT_PIN, created).apply();
    }

    public boolean isGeneratedPin() {
        return preferences.getBoolean(KEY_GENERATED_PIN, false);
    }

    public void setUseGeneratedPin(boolean useGeneratedPin) {
        preferences.edit().putBoolean(KEY_GENERATED_PIN, useGeneratedPin).apply();
    }

    public boolean isSignUpCompleted() {
        return preferences.getBoolean(KEY_SIGN_UP_COMPLETED, false);
    }

    public void markSignUpCompleted(boolean completed) {
        preferences.edit().putBoolean(KEY_SIGN_UP_COMPLETED, completed).apply();
    }

    public void storeSignUpData(String data) {
        preferences.edit().putString(KEY_SIGN_UP_DATA, data).apply();
    }

    public int getCountOfFormsFilled() {
        return preferences.getInt(KEY_FORMS_FILLED, 0);
    }

    public void incrementFormsFilled() {
        preferences.edit().putInt(KEY_FORMS_FILLED, getCountOfFormsFilled() + 1).apply();
    }

    public String getSchemaLanguage() {
        return preferences.getString(KEY_SCHEMA_LANGUAGE, null);
    }

    public void storeSchemaLanguage(String language) {
        preferences.edit().putString(KEY_SCHEMA_LANGUAGE, language).apply();
    }

    public boolean isEmptyFieldsNotify() {
        return preferences.getBoolean(KEY_EMPTY_FIELDS_NOTIFY, true);
    }

    public void setEmptyFieldsNotify(boolean notify) {
        preferences.edit().putBoolean(KEY_EMPTY_FIELDS_NOTIFY, notify).apply();
    }

    public void setSelectedArrayIndex(String domain, String namespace, int index) {
        preferences.edit().putInt(KEY_SELECTED_INDEX + domain + ":" + namespace, index).apply();
    }

    public void removeSelectedIndex(String domain, String namespace) {
        preferences.edit().remove(KEY_SELECTED_INDEX + domain + ":" + namespace).apply();
    }

    /** The file of the profile's photo, or null. */
    public String getProfileImagePath() {
        return preferences.getString(KEY_PROFILE_IMAGE_PATH, null);
    }

    public void storeProfileImagePath(String path) {
        preferences.edit().putString(KEY_PROFILE_IMAGE_PATH, path).apply();
    }

    public void removeProfileImagePath() {
        preferences.edit().remove(KEY_PROFILE_IMAGE_PATH).apply();
    }
}
