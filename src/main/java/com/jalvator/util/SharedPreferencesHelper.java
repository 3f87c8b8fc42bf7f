/*
 * Static accessors over one private preferences file, fetched through the application instance on
 * every call, so all callers share the platform's cached copy of it. Getters read a key with a
 * default and setters write with apply(), except where a value must be on disk before the call
 * returns (client id, endpoint, custom URLs, refer-a-friend page, full clear), which use commit().
 * Multi-key writes are chained on one editor so they land together. SESSION_KEYS and
 * TENANT_SETTING_KEYS drive the bulk removals on sign-out and tenant switch, while
 * clearPreferences keeps only the install's identity. Some reads also write (first open, splash,
 * notification card), so call order matters.
 */
package com.jalvator.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalvator.JalvatorApp;
import com.jalvator.api.responses.AppSettingsResponse;
import com.jalvator.api.responses.TellAFriendResponse;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * The app's preferences, one file ("com.jalvator") shared with com.data.storage.SharedPreferencesHelper,
 * which reads the same session token and device guid keys. Every value the app keeps between starts
 * that is not a database row lives here: the device registration, the referral that brought the
 * member in, the settings the server pushes, the geofence tuning, and the one-time flags of the
 * screens. Keys are spelled as the screens that read them directly spell them.
 */
public final class SharedPreferencesHelper {

    /**
     * The file name every stored value lives under; changing it would leave every value already
     * saved under the old name unread.
     */
    public static final String PREFERENCES_NAME = "com.jalvator";

    // Session and device -----------------------------------------------------------------------
    static final String KEY_DEVICE_GUID = "KEY_V3_DEVICE_GUID";
    /**
     * The quoted strings, not the constant names, are what sits on disk, and several differ from
     * their constants; changing a string orphans the value saved under the old one.
     */
    static final String KEY_EBTOKEN = "USER_EBTOKEN";
    static final String KEY_CLIENT_ID = "KEY_CLIENT_ID";
    static final String KEY_ADVERTISING_ID = "KEY_ADVERTISING_ID";
    static final String KEY_LANGUAGE = "KEY_LANGUAGE";
    static final String KEY_ENDPOINT = "KEY_ENDPOINT";
    static final String KEY_SAVED_EMAIL = "KEY_SAVED_EMAIL";
    static final String KEY_LAST_LOG_IN = "KEY_LAST_LOG_IN";
    static final String KEY_USER_LOGGED_OUT = "KEY_USER_LOGGED_OUT";
    static final String KEY_HAS_AUTHENTICATED = "KEY_HAS_AUTHENTICATED";
    static final String KEY_AUTHENTICATION_COMPLETED = "KEY_AUTHENTICATION_COMPLETED";
    static final String KEY_SIGNUP_TRACKED = "KEY_SIGNUP_TRACKED";
    static final String KEY_PENDING_SIGNUP = "KEY_PENDING_SIGNUP";
    /**
     * Holds whatever string saveEncryptedCredentials is given; it is not in SESSION_KEYS, so
     * signing out keeps it and only clearPreferences removes it.
     */
    static final String KEY_STORED_CREDENTIALS = "USER_FINGERPRINT_ENCRYPTED_EMAIL_PASSWORD";
    /**
     * Concatenated with a key name, giving one IV entry per key name.
     */
    static final String KEY_FINGERPRINT_IV_PREFIX = "FINGERPRINT_ENCRYPTED_IV";
    /**
     * The registered push token; removed by clearTenantPreferences or clearPreferences but not by
     * sign-out, unlike KEY_REGISTERED_USER_KEY, which is also in SESSION_KEYS.
     */
    static final String KEY_REGISTERED_DEVICE_TOKEN = "KEY_REGISTERED_DEVICE_TOKEN";
    static final String KEY_REGISTERED_USER_KEY = "KEY_REGISTERED_USER_KEY";
    static final String KEY_BRAZE_INITIALIZED = "KEY_BRAZE_INITIALIZED";

    // Referral ---------------------------------------------------------------------------------
    static final String KEY_REFERRER_ID = "KEY_REFERRER_ID";
    static final String KEY_REFERRAL_CODE = "KEY_REFERRAL_CODE";
    static final String KEY_REFERRER_EEID = "KEY_REFERRER_EEID";
    /**
     * Absent means the first open is still ahead; isFirstAppOpen writes false on its first call.
     */
    static final String KEY_FIRST_APP_OPEN = "KEY_FIRST_APP_OPEN";
    static final String KEY_BONUS_ID = "KEY_BONUS_ID";

    // Screens ----------------------------------------------------------------------------------
    static final String KEY_TUTORIAL_VIEWED = "KEY_TUTORIAL_VIEWED";
    /**
     * Stored under a different string than the constant suggests; isFirstIscbVisit and
     * setIscbVisited both use it.
     */
    static final String KEY_ISCB_VISITED = "KEY_CLO_TUTORIAL_VIEWED";
    static final String KEY_LOCATION_PERMISSION_DIALOG_SHOWN = "KEY_LOCATION_PERMISSION_DIALOG_SHOWN";
    static final String KEY_LOCATION_PERMISSION_REQUESTED = "KEY_LOCATION_PERMISSION_REQUESTED";
    static final String KEY_SHOW_LOCATION_PROMPT = "KEY_SHOW_LOCATION_PROMPT";
    static final String KEY_BRAND_BANNER_ENABLED = "KEY_BRAND_BANNER_ENABLED";
    static final String KEY_BRAND_BANNER_SHOWN = "KEY_BRAND_BANNER_SHOWN";
    static final String KEY_BRAND_STATUS = "KEY_BRAND_STATUS";
    static final String KEY_BRAND_TRANSITION_STATUS_UPDATED = "KEY_BRAND_TRANSITION_STATUS_UPDATED";
    /**
     * Prefix for one flag per bonus id; no clear list names these keys, so only clearPreferences
     * resets them.
     */
    static final String KEY_SECONDARY_SPLASH_PREFIX = "KEY_SECONDARY_SPLASH_SHOWN_";
    /**
     * Prefix for one flag per card id and optional bonus id, reset only by clearPreferences, like
     * the splash flags.
     */
    static final String KEY_NOTIFICATION_CARD_PREFIX = "KEY_NOTIFICATION_CARD_SHOWN_";
    /**
     * saveQrCode writes the same code under both KEY_QR_CODE and KEY_QR_CODE_VALUE; all four QR
     * keys are in SESSION_KEYS.
     */
    static final String KEY_QR_CODE = "KEY_QR_CODE";
    static final String KEY_QR_CODE_DATE = "KEY_QR_CODE_DATE";
    static final String KEY_QR_CODE_VALUE = "KEY_QR_CODE_VALUE";
    static final String KEY_QR_CODE_TIMESTAMP = "KEY_QR_CODE_TIMESTAMP";

    // In-store offers and cards ----------------------------------------------------------------
    static final String KEY_IN_STORE_CARD_LINKED = "KEY_IN_STORE_CARD_LINKED";
    static final String KEY_IN_STORE_CARD_LINKED_INITIALIZED = "KEY_IN_STORE_CARD_LINKED_INITIALIZED";
    static final String KEY_IN_STORE_LAST_SYNC_TIME = "KEY_IN_STORE_LAST_SYNC_TIME";
    static final String KEY_CREDIT_CARDS_LAST_UPDATED = "KEY_CREDIT_CARDS_LAST_UPDATED";

    // Settings the server pushes (cleared with the tenant) -------------------------------------
    static final String KEY_IN_STORE_IDS = "KEY_IN_STORE_EXPERIENCE_IDS";
    static final String KEY_IN_STORE_CASHBACK_LOCATION_ENABLED = "KEY_IN_STORE_CASHBACK_LOCATION_ENABLED";
    static final String KEY_DISABLED_APPBOY_EVENTS = "KEY_DISABLED_APPBOY_EVENTS";
    static final String KEY_CERTIFICATE_PINS = "KEY_CERTIFICATE_PINS";
    static final String KEY_CACHING_DISABLED = "KEY_CACHING_DISABLED";
    static final String KEY_APP_SUNSET = "KEY_APP_SUNSET";
    /**
     * Stored under a shorter string than the constant name; read by isAppWarning.
     */
    static final String KEY_APP_WARNING = "KEY_EOL_WARN";
    static final String KEY_SIGN_UP_BONUS_AMOUNT = "KEY_SIGN_UP_BONUS_AMOUNT";
    static final String KEY_ONBOARDING_PROMOTION_END_TIME = "KEY_ONBOARDING_PROMOTION_END_TIME";
    static final String KEY_ONBOARDING_PROMOTION_DISCLAIMER = "KEY_ONBOARDING_PROMOTION_DISCLAIMER";
    static final String KEY_PAYPAL_ADDRESS_REMOVAL_ENABLED = "KEY_PAYPAL_ADDRESS_REMOVAL_ENABLED";
    static final String KEY_PAYPAL_AUTHENTICATION_URL = "KEY_PAYPAL_AUTHENTICATION_URL";
    static final String KEY_PAYMENT_SETTINGS_ENABLED = "KEY_PAYMENT_SETTINGS_ENABLED";
    static final String KEY_TIERED_STORE_EXPERIENCE_ENABLED = "KEY_TIERED_STORE_EXPERIENCE_ENABLED";
    static final String KEY_FEATURED_TARGETED_CASHBACK_ENABLED = "KEY_FEATURED_TARGETED_CASHBACK_ENABLED";
    static final String KEY_BRAND_MODE_DISABLED = "KEY_BRAND_MODE_DISABLED";
    static final String KEY_TRANSITION_MESSAGE_DISABLED = "KEY_TRANSITION_MESSAGE_DISABLED";
    static final String KEY_ENGAGER_DISABLED = "KEY_ENGAGER_DISABLED";
    /**
     * Neither this key nor the two after it is in TENANT_SETTING_KEYS, so a tenant switch keeps
     * them; the mere presence of this one stops shouldFetchEngagerVariation from asking again.
     */
    static final String KEY_ENGAGER_ENABLED = "KEY_ENGAGER_ENABLED";
    static final String KEY_ENGAGER_FORCED = "KEY_ENGAGER_FORCED";
    static final String KEY_ENGAGER_OPTED_OUT = "KEY_ENGAGER_OPTED_OUT";
    static final String KEY_ENGAGER_FEED_REFRESH_MS = "KEY_ENGAGER_FEED_REFRESH_MS";
    static final String KEY_ENGAGER_TRAY_DISABLED = "KEY_ENGAGER_TRAY_DISABLED";
    static final String KEY_SEGMENT_PROXY_DISABLED = "KEY_SEGMENT_PROXY_DISABLED";
    /**
     * This key and the feature-setting, merchant, stored-flag and deals keys below are in neither
     * clear list, so only clearPreferences resets them.
     */
    static final String KEY_DISPLAY_MODE_DISABLED = "KEY_DISPLAY_MODE_DISABLED";
    static final String KEY_FEATURE_SETTING_SELECTED = "KEY_FEATURE_SETTING_SELECTED";
    static final String KEY_FEATURE_SETTING_VALUE = "KEY_FEATURE_SETTING_VALUE";
    static final String KEY_MERCHANT_FEATURE_SETTING = "KEY_MERCHANT_FEATURE_SETTING";
    static final String KEY_STORED_FLAG = "KEY_STORED_FLAG";
    static final String KEY_DEALS_SUBSCRIPTION_ENABLED = "KEY_DEALS_SUBSCRIPTION_ENABLED";
    /**
     * Written by onSettingsUpdated and removed with the tenant's settings.
     */
    static final String KEY_SETTINGS_UPDATED_AT = "KEY_SETTINGS_UPDATED_AT";

    // Geofences ----------------------------------------------------------------------------------
    static final String KEY_GEOFENCE_DWELL_PERIOD_THRESHOLD_SEC = "KEY_GEOFENCE_DWELL_PERIOD_THRESHOLD_SEC";
    /**
     * None of the geofence keys is in either clear list, so the tuning survives sign-out and
     * tenant switch; the double values are stored as long bits through putDouble.
     */
    static final String KEY_GEOFENCE_ENVELOPE_RESIZE_FACTOR = "KEY_GEOFENCE_ENVELOPE_RESIZE_FACTOR";
    static final String KEY_GEOFENCE_LOCATION_REQUEST_TIMEOUT_SEC = "KEY_GEOFENCE_LOCATION_REQUEST_TIMEOUT_SEC";
    static final String KEY_GEOFENCE_MAX_ACCEPTABLE_ENVELOPE_EXIT_RECENCY_SEC = "KEY_GEOFENCE_MAX_ACCEPTABLE_ENVELOPE_EXIT_RECENCY_SEC";
    static final String KEY_GEOFENCE_MAX_TO_SET = "KEY_GEOFENCE_MAX_TO_SET";
    static final String KEY_GEOFENCE_MAX_INNER_RADIUS = "KEY_GEOFENCE_MAX_INNER_RADIUS";
    static final String KEY_GEOFENCE_INNER_ENVELOPE_RADIUS = "KEY_GEOFENCE_INNER_ENVELOPE_RADIUS";
    static final String KEY_GEOFENCE_MIN_ACCEPTABLE_ENVELOPE_EXIT_ACCURACY = "KEY_GEOFENCE_MIN_ACCEPTABLE_ENVELOPE_EXIT_ACCURACY";
    static final String KEY_GEOFENCE_NOTIFICATION_RESPONSIVENESS_MS = "KEY_GEOFENCE_NOTIFICATION_RESPONSIVENESS_MS";
    static final String KEY_GEOFENCE_GO_ASYNC_FOR_DWELL = "KEY_GEOFENCE_GO_ASYNC_FOR_DWELL";
    static final String KEY_GEOFENCE_GO_ASYNC_FOR_INNER_ENVELOPE_EXIT = "KEY_GEOFENCE_GO_ASYNC_FOR_INNER_ENVELOPE_EXIT";
    /**
     * Read by isIscbLocationEnabled, which falls back to KEY_IN_STORE_CASHBACK_LOCATION_ENABLED
     * when this key is absent.
     */
    static final String KEY_ISCB_LOCATION_ENABLED = "KEY_ISCB_LOCATION_ENABLED";

    // Saved URLs of the CUSTOM environment, read by EndpointManager ------------------------------
    static final String KEY_TUNER_API_URL = "tunerApiUrl";
    /**
     * These camelCase keys are written together by saveCustomEndpoints and are not in the clear
     * lists.
     */
    static final String KEY_SECURE_API_URL = "secureApiUrl";
    static final String KEY_BASE_IMAGE_URL = "baseImageUrl";
    static final String KEY_SEARCH_API_URL = "searchApiUrl";
    static final String KEY_BASE_SHIPPING_URL = "baseShippingUrl";
    static final String KEY_FEED_API_URL = "feedApiUrl";
    static final String KEY_SEGMENT_PROXY_URL = "segmentProxyUrl";

    // Refer-a-friend page, read back by data.ReferModel -----------------------------------------
    static final String KEY_TAF_PAGE_TITLE = "tafPageTitle";
    static final String KEY_TAF_PAGE_MESSAGE = "tafPageMessage";
    static final String KEY_TAF_BONUS_AMOUNT = "tafBonusAmount";
    static final String KEY_TAF_IMAGE_PHONE_URL = "tafImagePhoneUrl";
    /**
     * This key and the next are stored with a "tag" prefix rather than "taf"; the reader of the
     * page must use the same strings.
     */
    static final String KEY_TAF_IMAGE_TABLET_URL = "tagImageTabletUrl";
    static final String KEY_TAF_PAGE_IMAGE_URL = "tagPageImageUrl";
    static final String KEY_TAF_TERMS_AND_CONDITIONS = "termsAndConditionsText";
    static final String KEY_TAF_PAGE_DESCRIPTION = "tafPageDescription";

    /** Keys that belong to the signed-in member; signing out removes them. */
    private static final String[] SESSION_KEYS = {
            KEY_EBTOKEN, KEY_PENDING_SIGNUP,
            KEY_BONUS_ID, KEY_IN_STORE_CARD_LINKED, KEY_IN_STORE_CARD_LINKED_INITIALIZED,
            KEY_IN_STORE_LAST_SYNC_TIME, KEY_CREDIT_CARDS_LAST_UPDATED, KEY_QR_CODE, KEY_QR_CODE_DATE,
            KEY_QR_CODE_VALUE, KEY_QR_CODE_TIMESTAMP, KEY_REGISTERED_USER_KEY,
            "USER_AUTH_TYPE", "USER_PAYMENT_METHOD", "USER_HAS_PAYMENT_ADDRESS", "USER_NOT_AUTHORIZED",
            "USER_UNBRANDED_TCB", "KEY_USER_STATE", "KEY_USER_SIGN_IN", "KEY_PAYMENT_AMOUNT",
            "KEY_SUBSCRIPTION_INITIALIZED", "KEY_SIGNED_UP_FROM_MY_ACCOUNT"
    };

    /** Settings that the current tenant's server pushed; switching tenant removes them. */
    private static final String[] TENANT_SETTING_KEYS = {
            KEY_IN_STORE_IDS, KEY_IN_STORE_CASHBACK_LOCATION_ENABLED, KEY_DISABLED_APPBOY_EVENTS,
            KEY_CERTIFICATE_PINS, KEY_CACHING_DISABLED, KEY_APP_SUNSET, KEY_APP_WARNING, KEY_SIGN_UP_BONUS_AMOUNT,
            KEY_ONBOARDING_PROMOTION_END_TIME, KEY_ONBOARDING_PROMOTION_DISCLAIMER, KEY_PAYPAL_ADDRESS_REMOVAL_ENABLED,
            KEY_PAYPAL_AUTHENTICATION_URL, KEY_PAYMENT_SETTINGS_ENABLED, KEY_TIERED_STORE_EXPERIENCE_ENABLED,
            KEY_FEATURED_TARGETED_CASHBACK_ENABLED, KEY_BRAND_MODE_DISABLED, KEY_TRANSITION_MESSAGE_DISABLED,
            KEY_ENGAGER_DISABLED, KEY_ENGAGER_FEED_REFRESH_MS, KEY_ENGAGER_TRAY_DISABLED, KEY_SEGMENT_PROXY_DISABLED,
            KEY_SETTINGS_UPDATED_AT, KEY_TAF_PAGE_TITLE, KEY_TAF_PAGE_MESSAGE, KEY_TAF_BONUS_AMOUNT,
            KEY_TAF_IMAGE_PHONE_URL, KEY_TAF_IMAGE_TABLET_URL, KEY_TAF_PAGE_IMAGE_URL, KEY_TAF_TERMS_AND_CONDITIONS,
            KEY_TAF_PAGE_DESCRIPTION
    };

    /**
     * Only static members; no instance can be made.
     */
    private SharedPreferencesHelper() {}

    // The preferences ----------------------------------------------------------------------------

    /** Looked up on every call, so each read sees the current file. */
    public static SharedPreferences getPreferences() {
        // Needs the application instance to exist before any call. MODE_PRIVATE limits the file to
        // this app.
        return JalvatorApp.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Alias of getPreferences; every alias returns the same object.
     */
    public static SharedPreferences getSharedPreferences() {
        return getPreferences();
    }

    /**
     * Alias of getPreferences.
     */
    public static SharedPreferences getAppPreferences() {
        return getPreferences();
    }

    /**
     * Returns the SharedPreferences object, not an instance of this class.
     */
    public static SharedPreferences getInstance() {
        return getPreferences();
    }

    /**
     * Each call yields a fresh editor, so keys meant to be written together must be chained on one
     * editor and applied once.
     */
    private static SharedPreferences.Editor edit() {
        return getPreferences().edit();
    }

    /**
     * Returns null when absent; callers that need a value substitute one, as getEbToken and
     * getLanguage do.
     */
    private static String getString(String key) {
        return getPreferences().getString(key, null);
    }

    private static void putString(String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background; a null
        // value removes the key.
        edit().putString(key, value).apply();
    }

    private static boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    private static void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value).apply();
    }

    /**
     * All keys go in a single apply; an empty call applies an empty edit. The arrays SESSION_KEYS
     * and TENANT_SETTING_KEYS pass straight in as the varargs.
     */
    private static void remove(String... keys) {
        SharedPreferences.Editor editor = edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    private static double getDouble(String key, double defaultValue) {
        SharedPreferences preferences = getPreferences();
        // Doubles are stored as long bits, so the stored long is converted back. For example, 1.5
        // is stored as 4609434218613702656 (0x3FF8000000000000) and reads back as exactly 1.5; an
        // absent key returns the default without touching getLong.
        return preferences.contains(key)
                ? Double.longBitsToDouble(preferences.getLong(key, Double.doubleToRawLongBits(defaultValue)))
                : defaultValue;
    }

    private static void putDouble(String key, double value) {
        // Raw bits keep the exact double, because SharedPreferences has no double type.
        edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    // Device and session -------------------------------------------------------------------------

    /**
     * The guid the secure API gave this install when it registered (the d_guid header). null until
     * the device is registered.
     */
    public static String getDeviceGuid() {
        // Many aliases below return this same value.
        return getString(KEY_DEVICE_GUID);
    }

    public static void setDeviceGuid(String guid) {
        // Writes the key that the aliases from getDeviceId to getUserId all read.
        putString(KEY_DEVICE_GUID, guid);
    }

    /**
     * Same value as getDeviceGuid; the aliases change together with the guid key.
     */
    public static String getDeviceId() {
        return getDeviceGuid();
    }

    public static String getGuid() {
        return getDeviceGuid();
    }

    public static String getUniqueDeviceID() {
        return getDeviceGuid();
    }

    /**
     * The value returned here is the device guid, not the ebtoken.
     */
    public static String getAuthHeader() {
        return getDeviceGuid();
    }

    /**
     * Also the device guid, unrelated to the session token.
     */
    public static String getAuthToken() {
        return getDeviceGuid();
    }

    public static String getSecureToken() {
        return getDeviceGuid();
    }

    /**
     * Returns the device guid, not a member id, so it is the same before and after sign-in.
     */
    public static String getUserId() {
        return getDeviceGuid();
    }

    /** Forgets the device registration (the secure API answered that the guid is unknown). */
    public static void setAuthToken(String guid) {
        // Writes the same key as setDeviceGuid; passing null removes the key, which forgets the
        // registration.
        putString(KEY_DEVICE_GUID, guid);
    }

    /** The session token (ebtoken) of the signed-in member; "" when there is none. */
    public static String getEbToken() {
        String token = getString(KEY_EBTOKEN);
        // A stored empty string and an absent key both come back as "", so callers never receive
        // null.
        return token == null ? "" : token;
    }

    public static void setEbToken(String token) {
        // KEY_EBTOKEN is in SESSION_KEYS, so clearSessionData drops it.
        putString(KEY_EBTOKEN, token);
    }

    /** An id made once per install, kept until the app's data is cleared. */
    public static synchronized String getClientId() {
        // synchronized keeps two concurrent first calls from generating different ids.
        String id = getString(KEY_CLIENT_ID);
        if (id == null) {
            // A random UUID string, made only when no id is stored.
            id = UUID.randomUUID().toString();
            // commit() puts the id on disk before it is returned; clearPreferences keeps it, so it
            // changes only when the app's data is cleared.
            edit().putString(KEY_CLIENT_ID, id).commit();
        }
        return id;
    }

    public static String getAdvertisingId() {
        // null until setAdvertisingId stores one.
        return getString(KEY_ADVERTISING_ID);
    }

    public static void setAdvertisingId(String advertisingId) {
        putString(KEY_ADVERTISING_ID, advertisingId);
    }

    /** The language the app talks to the server in: the saved choice, else the device's. */
    public static String getLanguage() {
        String language = getString(KEY_LANGUAGE);
        // With nothing saved, a device whose locale is en_US gives "en".
        return language != null ? language : Locale.getDefault().getLanguage();
    }

    /** The id of the API environment in use (EndpointManager's PRODUCTION, QA, ..., CUSTOM). */
    public static int getEndpoint(int defaultEndpoint) {
        // The caller's default applies until setEndpoint runs; clearPreferences keeps this value.
        return getPreferences().getInt(KEY_ENDPOINT, defaultEndpoint);
    }

    public static void setEndpoint(int endpoint) {
        // commit() writes synchronously, so the endpoint is on disk when the call returns.
        edit().putInt(KEY_ENDPOINT, endpoint).commit();
    }

    /** The base URLs of the CUSTOM environment; EndpointManager reads them back by these keys. */
    public static void saveCustomEndpoints(String tunerUrl, String apiUrl, String imagesUrl, String searchUrl,
                                           String shoppingUrl, String feedUrl, String segmentProxyUrl) {
        // One editor and one commit write all seven URLs together; a null argument removes its
        // key. The commit result is not returned.
        edit().putString(KEY_TUNER_API_URL, tunerUrl)
                .putString(KEY_SECURE_API_URL, apiUrl)
                .putString(KEY_BASE_IMAGE_URL, imagesUrl)
                .putString(KEY_SEARCH_API_URL, searchUrl)
                .putString(KEY_BASE_SHIPPING_URL, shoppingUrl)
                .putString(KEY_FEED_API_URL, feedUrl)
                .putString(KEY_SEGMENT_PROXY_URL, segmentProxyUrl)
                .commit();
    }

    public static String getSavedEmail() {
        // Not in SESSION_KEYS, so the email stays after sign-out.
        return getString(KEY_SAVED_EMAIL);
    }

    public static void setSavedEmail(String email) {
        putString(KEY_SAVED_EMAIL, email);
    }

    // Sign-in state ------------------------------------------------------------------------------

    /** When the member last signed in, in milliseconds; 0 when never. */
    public static long getLastLogIn() {
        // The time comes from System.currentTimeMillis in markUserLoggedIn.
        return getPreferences().getLong(KEY_LAST_LOG_IN, 0L);
    }

    public static void markUserLoggedIn() {
        // One apply writes all three values together; after it, isFirstTimeUser returns false.
        edit().putLong(KEY_LAST_LOG_IN, System.currentTimeMillis()).putBoolean(KEY_USER_LOGGED_OUT, false)
                .putBoolean(KEY_HAS_AUTHENTICATED, true).apply();
    }

    public static void onUserLoggedIn() {
        // Alias of markUserLoggedIn.
        markUserLoggedIn();
    }

    public static void setUserLoggedOut(boolean loggedOut) {
        putBoolean(KEY_USER_LOGGED_OUT, loggedOut);
    }

    public static void setHasAuthenticated(boolean authenticated) {
        putBoolean(KEY_HAS_AUTHENTICATED, authenticated);
    }

    public static void setAuthenticationCompleted(boolean completed) {
        // isFirstTimeUser also reads this flag, so setting it true alone makes the install no
        // longer first-time.
        putBoolean(KEY_AUTHENTICATION_COMPLETED, completed);
    }

    /** No member has ever signed in or joined on this install. */
    public static boolean isFirstTimeUser() {
        // Neither flag is in SESSION_KEYS, so signing out does not make the install first-time
        // again.
        return !getBoolean(KEY_HAS_AUTHENTICATED, false) && !getBoolean(KEY_AUTHENTICATION_COMPLETED, false);
    }

    /** True until the first start has been recorded; recorded by the first call. */
    public static boolean isFirstAppOpen() {
        // An absent key reads as true; after clearPreferences the next call answers true again.
        boolean first = getBoolean(KEY_FIRST_APP_OPEN, true);
        if (first) {
            putBoolean(KEY_FIRST_APP_OPEN, false);
        }
        return first;
    }

    public static void onSignUpTracked() {
        // KEY_SIGNUP_TRACKED is not in SESSION_KEYS, so it survives sign-out.
        putBoolean(KEY_SIGNUP_TRACKED, true);
    }

    public static void setPendingSignup(boolean pending) {
        // KEY_PENDING_SIGNUP is in SESSION_KEYS and is dropped on sign-out.
        putBoolean(KEY_PENDING_SIGNUP, pending);
    }

    public static String getStoredCredentials() {
        // Returns the stored string as saved; this class does not encrypt or decrypt it.
        return getString(KEY_STORED_CREDENTIALS);
    }

    public static void saveEncryptedCredentials(String encrypted) {
        putString(KEY_STORED_CREDENTIALS, encrypted);
    }

    public static String getFingerprintIv(String keyName) {
        // The key is prefix plus name, for example "FINGERPRINT_ENCRYPTED_IV" + "main"; a null
        // name becomes the text "null" in the key.
        return getString(KEY_FINGERPRINT_IV_PREFIX + keyName);
    }

    public static void setFingerprintIv(String iv, String keyName) {
        // The IV comes first and the key name second.
        putString(KEY_FINGERPRINT_IV_PREFIX + keyName, iv);
    }

    /** The member's data is gone from this install: the session keys are removed. */
    public static void clearSessionData() {
        // One apply; keys outside the list, such as the device guid, saved email, referrer,
        // one-time flags and tenant settings, stay.
        remove(SESSION_KEYS);
    }

    /** Everything but the install's own identity (device guid, client id, endpoint). */
    public static void clearPreferences() {
        SharedPreferences preferences = getPreferences();
        // The three kept values are read before the clear, because clear() would remove them too.
        String guid = preferences.getString(KEY_DEVICE_GUID, null);
        String clientId = preferences.getString(KEY_CLIENT_ID, null);
        // -1 stands for absent, so a stored endpoint of -1 is not restored.
        int endpoint = preferences.getInt(KEY_ENDPOINT, -1);
        // Editor.clear() runs before the puts of the same editor whatever their order, so the
        // values put back below survive the clear.
        SharedPreferences.Editor editor = preferences.edit().clear();
        if (guid != null) {
            editor.putString(KEY_DEVICE_GUID, guid);
        }
        if (clientId != null) {
            editor.putString(KEY_CLIENT_ID, clientId);
        }
        if (endpoint != -1) {
            editor.putInt(KEY_ENDPOINT, endpoint);
        }
        // commit() completes the clear and restore before returning.
        editor.commit();
    }

    public static void clearTenantSettings() {
        // One apply removes all tenant setting keys, including the refer-a-friend page.
        remove(TENANT_SETTING_KEYS);
    }

    /** A tenant's settings and its device registration (each tenant registers on its own servers). */
    public static void clearTenantPreferences() {
        // The settings and the registration keys are removed in two separate applies.
        clearTenantSettings();
        // With the guid gone, getDeviceGuid and its aliases return null until the device registers
        // again.
        remove(KEY_DEVICE_GUID, KEY_REGISTERED_DEVICE_TOKEN, KEY_REGISTERED_USER_KEY, KEY_BRAZE_INITIALIZED);
    }

    // Referral -----------------------------------------------------------------------------------

    public static String getReferrerId() {
        // Not in SESSION_KEYS, so the referrer survives sign-out.
        return getString(KEY_REFERRER_ID);
    }

    public static void setReferrerId(String referrerId) {
        putString(KEY_REFERRER_ID, referrerId);
    }

    /**
     * The referrer the sign-up and social sign-in calls send: the referrer id the referral link left (cleared after
     * sign-up).
     */
    public static String getReferrer() {
        // Alias of getReferrerId; same key.
        return getReferrerId();
    }

    public static void setReferrer(String referrer) {
        setReferrerId(referrer);
    }

    public static String getReferralCode() {
        // null when none is stored.
        return getString(KEY_REFERRAL_CODE);
    }

    public static String getBonusId() {
        // KEY_BONUS_ID is in SESSION_KEYS.
        return getString(KEY_BONUS_ID);
    }

    public static void saveBonusId(String bonusId) {
        putString(KEY_BONUS_ID, bonusId);
    }

    /** How the member came to sign up: from a referral when a referrer is known, else directly. */
    public static String getSignupSource() {
        // A null or "" referrer gives "app"; any other value, such as "abc", gives "referral".
        return TextUtils.isEmpty(getReferrerId()) ? "app" : "referral";
    }

    /**
     * Keeps the refer-a-friend page the server sent. Returns false, saving nothing, when the page
     * has no title.
     */
    public static boolean saveReferAFriendInfo(TellAFriendResponse response) {
        // A null response and an empty title are both rejected before anything is written.
        if (response == null || TextUtils.isEmpty(response.getReferPageTitle())) {
            return false;
        }
        // Returns commit()'s result, true when written. A null field removes its key, so a
        // response without a message also drops a message saved earlier.
        return edit().putString(KEY_TAF_PAGE_TITLE, response.getReferPageTitle())
                .putString(KEY_TAF_PAGE_MESSAGE, response.getReferPageMessage())
                .putString(KEY_TAF_BONUS_AMOUNT, response.getReferBonusAmount())
                .putString(KEY_TAF_IMAGE_PHONE_URL, response.getReferImagePhone2x())
                .putString(KEY_TAF_IMAGE_TABLET_URL, response.getReferImageTablet2x())
                .putString(KEY_TAF_PAGE_IMAGE_URL, response.getReferPageImage3x())
                .putString(KEY_TAF_TERMS_AND_CONDITIONS, response.getConditionsText())
                .putString(KEY_TAF_PAGE_DESCRIPTION, response.getReferPageDescription())
                .commit();
    }

    // Braze --------------------------------------------------------------------------------------

    public static boolean isBrazeInitialized() {
        return getBoolean(KEY_BRAZE_INITIALIZED, false);
    }

    public static void setBrazeInitialized(boolean initialized) {
        putBoolean(KEY_BRAZE_INITIALIZED, initialized);
    }

    public static String getRegisteredDeviceToken(String defaultValue) {
        // The caller's default is returned when no token is stored.
        return getPreferences().getString(KEY_REGISTERED_DEVICE_TOKEN, defaultValue);
    }

    public static String getRegisteredUserKey(String defaultValue) {
        // The caller's default is returned when absent; the key is also in SESSION_KEYS.
        return getPreferences().getString(KEY_REGISTERED_USER_KEY, defaultValue);
    }

    public static void saveRegisteredUserKey(String userKey) {
        putString(KEY_REGISTERED_USER_KEY, userKey);
    }

    /** The push token and the member it was registered for on the server. */
    public static void saveDeviceRegistration(String deviceToken, String userKey) {
        // Token and user key go in one apply. Sign-out drops the user key but keeps the token.
        edit().putString(KEY_REGISTERED_DEVICE_TOKEN, deviceToken).putString(KEY_REGISTERED_USER_KEY, userKey).apply();
    }

    /** Braze events the server asked the app not to send. */
    public static Set<String> getSkippedBrazeEvents() {
        Set<String> events = getPreferences().getStringSet(KEY_DISABLED_APPBOY_EVENTS, null);
        // Returns a copy, because the set the platform returns must not be modified; with nothing
        // stored, the empty set cannot be modified either.
        return events == null ? Collections.<String>emptySet() : new HashSet<>(events);
    }

    public static void setDisabledAppboyEvents(Set<String> events) {
        // Stores a copy, so later changes to the caller's set do not reach the stored one; a null
        // set throws from the HashSet constructor.
        edit().putStringSet(KEY_DISABLED_APPBOY_EVENTS, new HashSet<>(events)).apply();
    }

    public static void clearDisabledAppboyEvents() {
        remove(KEY_DISABLED_APPBOY_EVENTS);
    }

    // Settings the server pushes -----------------------------------------------------------------

    /** Records when the settings were last taken from the server. */
    public static void onSettingsUpdated() {
        // Milliseconds; the key is in TENANT_SETTING_KEYS.
        edit().putLong(KEY_SETTINGS_UPDATED_AT, System.currentTimeMillis()).apply();
    }

    public static void setInStoreIds(long[] ids) {
        // A null array saves an empty set rather than removing the key. Duplicate ids collapse and
        // order is lost: {5, 5, 7} is saved as {"5", "7"}.
        Set<String> values = new HashSet<>();
        if (ids != null) {
            for (long id : ids) {
                values.add(String.valueOf(id));
            }
        }
        edit().putStringSet(KEY_IN_STORE_IDS, values).apply();
    }

    public static void clearInStoreIds() {
        remove(KEY_IN_STORE_IDS);
    }

    public static boolean isInStoreCashbackLocationEnabled(boolean defaultValue) {
        // The caller's default is returned when absent.
        return getBoolean(KEY_IN_STORE_CASHBACK_LOCATION_ENABLED, defaultValue);
    }

    public static void setInStoreCashbackLocationEnabled(boolean enabled) {
        putBoolean(KEY_IN_STORE_CASHBACK_LOCATION_ENABLED, enabled);
    }

    public static boolean isIscbLocationEnabled(boolean defaultValue) {
        // The ISCB key wins when present, then the in-store cashback key, then the default. With
        // only the cashback key stored as false and a default of true, the result is false.
        return getBoolean(KEY_ISCB_LOCATION_ENABLED, isInStoreCashbackLocationEnabled(defaultValue));
    }

    /** The certificate pins the API clients check; empty when none are set. */
    public static Set<String> getPinnedCertificates() {
        Set<String> pins = getPreferences().getStringSet(KEY_CERTIFICATE_PINS, null);
        // Each call returns a new set the caller may change without touching storage.
        return pins == null ? new HashSet<String>() : new HashSet<>(pins);
    }

    public static void setCertificatePins(Set<String> pins) {
        // Copies the set like setDisabledAppboyEvents; null throws.
        edit().putStringSet(KEY_CERTIFICATE_PINS, new HashSet<>(pins)).apply();
    }

    public static void clearCertificatePins() {
        remove(KEY_CERTIFICATE_PINS);
    }

    public static void setCachingDisabled(boolean disabled) {
        putBoolean(KEY_CACHING_DISABLED, disabled);
    }

    public static void clearCachingDisabled() {
        remove(KEY_CACHING_DISABLED);
    }

    public static boolean isAppSunset() {
        // false when absent, as isAppWarning is.
        return getBoolean(KEY_APP_SUNSET, false);
    }

    public static boolean isAppWarning() {
        return getBoolean(KEY_APP_WARNING, false);
    }

    public static void setAppSunsetState(boolean sunsetting, boolean warning) {
        // Both flags are written in one apply.
        edit().putBoolean(KEY_APP_SUNSET, sunsetting).putBoolean(KEY_APP_WARNING, warning).apply();
    }

    public static void clearAppSunsetState() {
        remove(KEY_APP_SUNSET, KEY_APP_WARNING);
    }

    public static void setSignUpBonusAmount(String formattedAmount) {
        putString(KEY_SIGN_UP_BONUS_AMOUNT, formattedAmount);
    }

    /** The sign-up bonus the server announced, else the given default text. */
    public static String getSignUpBonusText(String defaultText) {
        String amount = getString(KEY_SIGN_UP_BONUS_AMOUNT);
        // A null or "" amount falls back to defaultText.
        return TextUtils.isEmpty(amount) ? defaultText : amount;
    }

    /** Records a running sign-up promotion: when it ends (epoch seconds) and the text that qualifies it. */
    public static void setOnboardingPromotion(long endTime, String disclaimer) {
        // End time and disclaimer are written together in one apply.
        edit().putLong(KEY_ONBOARDING_PROMOTION_END_TIME, endTime).putString(KEY_ONBOARDING_PROMOTION_DISCLAIMER, disclaimer).apply();
    }

    /** Records the running sign-up bonus promotion: its end (given in seconds) and its title. */
    public static void setSignUpBonusPromotion(AppSettingsResponse.BonusPromotion promotion) {
        // The promotion's title is stored as the disclaimer; a null promotion throws.
        setOnboardingPromotion(promotion.getEndDate(), promotion.getTitle());
    }

    public static void clearSignUpBonusPromotion() {
        remove(KEY_ONBOARDING_PROMOTION_END_TIME, KEY_ONBOARDING_PROMOTION_DISCLAIMER);
    }

    public static long getOnboardingPromotionEndTime() {
        // 0 when none is recorded, which isOnboardingPromotionEnabled treats as not running.
        return getPreferences().getLong(KEY_ONBOARDING_PROMOTION_END_TIME, 0L);
    }

    public static String getOnboardingPromotionDisclaimer() {
        return getString(KEY_ONBOARDING_PROMOTION_DISCLAIMER);
    }

    /** A promotion is running when one was recorded and its end lies ahead. */
    public static boolean isOnboardingPromotionEnabled() {
        // The stored seconds are converted to milliseconds before comparing with the clock; a
        // stored 0 gives 0, which is never ahead, so the result is false.
        return getOnboardingPromotionEndTime() * 1000L > System.currentTimeMillis();
    }

    public static void setPayPalAddressRemovalEnabled(boolean enabled) {
        putBoolean(KEY_PAYPAL_ADDRESS_REMOVAL_ENABLED, enabled);
    }

    public static void setPayPalAuthenticationUrlOverride(String url) {
        putString(KEY_PAYPAL_AUTHENTICATION_URL, url);
    }

    public static String getPaypalAuthorizeUrl() {
        // null when the server gave none.
        return getString(KEY_PAYPAL_AUTHENTICATION_URL);
    }

    /** PayPal is offered once the server has given its authorization page. */
    public static boolean isPaypalEnabled() {
        // null or "" gives false.
        return !TextUtils.isEmpty(getPaypalAuthorizeUrl());
    }

    public static void setPaymentSettingsFeatureEnabled(boolean enabled) {
        putBoolean(KEY_PAYMENT_SETTINGS_ENABLED, enabled);
    }

    public static boolean isPaymentSettingsEnabled() {
        // false when absent.
        return getBoolean(KEY_PAYMENT_SETTINGS_ENABLED, false);
    }

    public static void setTieredStoreExperienceFeatureEnabled(boolean enabled) {
        putBoolean(KEY_TIERED_STORE_EXPERIENCE_ENABLED, enabled);
    }

    public static void setFeaturedTargetedCashbackStoresEnabled(boolean enabled) {
        putBoolean(KEY_FEATURED_TARGETED_CASHBACK_ENABLED, enabled);
    }

    public static void setRakutenModeDisabled(boolean disabled) {
        putBoolean(KEY_BRAND_MODE_DISABLED, disabled);
    }

    public static boolean isDisplayModeDisabled() {
        // Either key set to true disables the mode; only KEY_BRAND_MODE_DISABLED is cleared with
        // the tenant.
        return getBoolean(KEY_DISPLAY_MODE_DISABLED, false) || getBoolean(KEY_BRAND_MODE_DISABLED, false);
    }

    public static void setTransitionMessageDisabled(boolean disabled) {
        putBoolean(KEY_TRANSITION_MESSAGE_DISABLED, disabled);
    }

    public static void setEngagerDisabled(boolean disabled) {
        putBoolean(KEY_ENGAGER_DISABLED, disabled);
    }

    public static boolean isEngagerDisabled() {
        // false when absent.
        return getBoolean(KEY_ENGAGER_DISABLED, false);
    }

    public static void setEngagerEnabled(boolean enabled) {
        putBoolean(KEY_ENGAGER_ENABLED, enabled);
    }

    public static boolean isEngagerEnabled() {
        // false when absent; the key survives tenant switch.
        return getBoolean(KEY_ENGAGER_ENABLED, false);
    }

    /** The experiment variation is fetched once; afterwards the stored answer stands. */
    public static boolean shouldFetchEngagerVariation() {
        // Checks presence, not value, so a stored false also counts as fetched.
        return !getPreferences().contains(KEY_ENGAGER_ENABLED);
    }

    public static boolean isEngagerForced() {
        // false when absent, as isEngagerOptedOut is.
        return getBoolean(KEY_ENGAGER_FORCED, false);
    }

    public static boolean isEngagerOptedOut() {
        return getBoolean(KEY_ENGAGER_OPTED_OUT, false);
    }

    public static void setEngagerFeedRefreshMs(long refreshMs) {
        // Stored as a long and cleared with the tenant.
        edit().putLong(KEY_ENGAGER_FEED_REFRESH_MS, refreshMs).apply();
    }

    public static void clearEngagerFeedRefreshMs() {
        remove(KEY_ENGAGER_FEED_REFRESH_MS);
    }

    public static void setEngagerTrayDisabled(boolean disabled) {
        putBoolean(KEY_ENGAGER_TRAY_DISABLED, disabled);
    }

    public static boolean isSearchTrayDisabled() {
        // Reads the tray key written by setEngagerTrayDisabled.
        return getBoolean(KEY_ENGAGER_TRAY_DISABLED, false);
    }

    public static void setSegmentHttpProxyDisabled(boolean disabled) {
        putBoolean(KEY_SEGMENT_PROXY_DISABLED, disabled);
    }

    public static boolean isSegmentProxyDisabled() {
        return getBoolean(KEY_SEGMENT_PROXY_DISABLED, false);
    }

    public static boolean isFeatureSettingSelected() {
        // Both are needed: the selected flag set to true with no stored value gives false.
        return getPreferences().contains(KEY_FEATURE_SETTING_VALUE) && getBoolean(KEY_FEATURE_SETTING_SELECTED, false);
    }

    public static boolean getFeatureSettingValue() {
        // false when absent.
        return getBoolean(KEY_FEATURE_SETTING_VALUE, false);
    }

    public static boolean getFeatureSettingDefault() {
        // A constant, unaffected by anything stored.
        return false;
    }

    public static boolean isMerchantFeatureSettingEnabled() {
        // true when absent.
        return getBoolean(KEY_MERCHANT_FEATURE_SETTING, true);
    }

    public static boolean isStoredFlagEnabled() {
        return getBoolean(KEY_STORED_FLAG, false);
    }

    public static boolean isDealsSubscriptionEnabled() {
        // true when absent, unlike most flags here.
        return getBoolean(KEY_DEALS_SUBSCRIPTION_ENABLED, true);
    }

    // One-time flags of the screens -------------------------------------------------------------

    public static void setTutorialViewed(boolean viewed) {
        putBoolean(KEY_TUTORIAL_VIEWED, viewed);
    }

    public static boolean isFirstIscbVisit() {
        // The flag is inverted: absent means first visit.
        return !getBoolean(KEY_ISCB_VISITED, false);
    }

    public static void setIscbVisited() {
        putBoolean(KEY_ISCB_VISITED, true);
    }

    public static void setLocationPermissionDialogShown(boolean shown) {
        // Both flags get the same value in one apply, so dialog-shown and permission-requested
        // change together.
        edit().putBoolean(KEY_LOCATION_PERMISSION_DIALOG_SHOWN, shown).putBoolean(KEY_LOCATION_PERMISSION_REQUESTED, shown).apply();
    }

    /** The location permission dialog is shown once. */
    public static boolean shouldShowLocationPermissionDialog() {
        // Once setLocationPermissionDialogShown(true) runs, this returns false until
        // clearPreferences.
        return !getBoolean(KEY_LOCATION_PERMISSION_DIALOG_SHOWN, false);
    }

    public static boolean hasRequestedLocationPermission() {
        // false when absent.
        return getBoolean(KEY_LOCATION_PERMISSION_REQUESTED, false);
    }

    public static void setShowLocationPrompt(boolean show) {
        putBoolean(KEY_SHOW_LOCATION_PROMPT, show);
    }

    public static void setRakutenBannerEnabled(boolean enabled) {
        putBoolean(KEY_BRAND_BANNER_ENABLED, enabled);
    }

    public static void setRakutenBannerShown(boolean shown) {
        putBoolean(KEY_BRAND_BANNER_SHOWN, shown);
    }

    /** The feature banner shows while it is enabled and until it has been shown once. */
    public static boolean shouldShowFeatureBanner() {
        // With both keys absent the result is true; after the shown flag is set to true it is
        // false; resetRakutenStatusFlags removes both keys, making it true again.
        return getBoolean(KEY_BRAND_BANNER_ENABLED, true) && !getBoolean(KEY_BRAND_BANNER_SHOWN, false);
    }

    public static void setRakutenStatus(int status) {
        edit().putInt(KEY_BRAND_STATUS, status).apply();
    }

    public static int getDisplayStatus() {
        // 0 when absent.
        return getPreferences().getInt(KEY_BRAND_STATUS, 0);
    }

    public static void markRakutenTransitionStatusUpdated() {
        putBoolean(KEY_BRAND_TRANSITION_STATUS_UPDATED, true);
    }

    public static void resetRakutenStatusFlags() {
        // Removing the enabled key restores its default of true in shouldShowFeatureBanner.
        remove(KEY_BRAND_STATUS, KEY_BRAND_TRANSITION_STATUS_UPDATED, KEY_BRAND_BANNER_SHOWN, KEY_BRAND_BANNER_ENABLED);
    }

    /**
     * Whether the secondary splash of the bonus has been shown. The call records it as shown, so
     * it answers false once per bonus.
     */
    public static boolean isSecondarySplashShown(String bonusId, String defaultBonusId) {
        // A null or "" bonus id uses the default, so bonusId "" with default "B1" gives the key
        // "KEY_SECONDARY_SPLASH_SHOWN_B1".
        String key = KEY_SECONDARY_SPLASH_PREFIX + (TextUtils.isEmpty(bonusId) ? defaultBonusId : bonusId);
        boolean shown = getBoolean(key, false);
        // The first call for a key answers false and records true, so every later call answers
        // true.
        if (!shown) {
            putBoolean(key, true);
        }
        return shown;
    }

    /** Same rule as {@link #isSecondarySplashShown} for the notification card of the given id. */
    public static boolean isNotificationCardShown(String cardId, String bonusId) {
        // Card "c" with no bonus gives "KEY_NOTIFICATION_CARD_SHOWN_c", and with bonus "b" gives
        // "KEY_NOTIFICATION_CARD_SHOWN_c_b"; an empty bonus id still adds "_", unlike the splash
        // key.
        String key = KEY_NOTIFICATION_CARD_PREFIX + cardId + (bonusId == null ? "" : "_" + bonusId);
        boolean shown = getBoolean(key, false);
        // Reading marks the card as shown, so only the first call answers false.
        if (!shown) {
            putBoolean(key, true);
        }
        return shown;
    }

    // In-store offers and cards --------------------------------------------------------------------

    public static boolean isInStoreCardLinked() {
        // false when absent; the key is in SESSION_KEYS.
        return getBoolean(KEY_IN_STORE_CARD_LINKED, false);
    }

    public static void setInStoreCardLinked(boolean linked) {
        putBoolean(KEY_IN_STORE_CARD_LINKED, linked);
    }

    public static boolean isInStoreCardLinkedInitialized() {
        // false when absent; dropped on sign-out.
        return getBoolean(KEY_IN_STORE_CARD_LINKED_INITIALIZED, false);
    }

    public static void setInStoreCardLinkedInitialized(boolean initialized) {
        putBoolean(KEY_IN_STORE_CARD_LINKED_INITIALIZED, initialized);
    }

    /** A member with a linked card has opted in to in-store offers. */
    public static boolean isInStoreOptedIn() {
        // Reads the same flag as isInStoreCardLinked.
        return isInStoreCardLinked();
    }

    public static long getInStoreLastSyncTime() {
        // 0 when never synced; dropped on sign-out.
        return getPreferences().getLong(KEY_IN_STORE_LAST_SYNC_TIME, 0L);
    }

    public static void setInStoreLastSyncTime(long time) {
        edit().putLong(KEY_IN_STORE_LAST_SYNC_TIME, time).apply();
    }

    public static long getLastCreditCardsFetchTime() {
        // 0 when never fetched; dropped on sign-out.
        return getPreferences().getLong(KEY_CREDIT_CARDS_LAST_UPDATED, 0L);
    }

    public static void setCreditCardsLastUpdated(long time) {
        edit().putLong(KEY_CREDIT_CARDS_LAST_UPDATED, time).apply();
    }

    public static String getQrCode() {
        // null when none is saved, as the date and value getters are.
        return getString(KEY_QR_CODE);
    }

    public static String getQrCodeDate() {
        return getString(KEY_QR_CODE_DATE);
    }

    public static String getQrCodeValue() {
        return getString(KEY_QR_CODE_VALUE);
    }

    public static long getQrCodeTimestamp() {
        // 0 when none is saved.
        return getPreferences().getLong(KEY_QR_CODE_TIMESTAMP, 0L);
    }

    /** Keeps the member's in-store QR code, the day it was issued and when, as the in-store offers and the news feed read it. */
    public static void saveQrCode(String code, long issuedAtMillis) {
        // Locale.US keeps the formatted date the same whatever the device language; the time zone
        // is the device default, and a new formatter is made on each call.
        String date = new SimpleDateFormat(QRHelper.DATE_PATTERN, Locale.US).format(new Date(issuedAtMillis));
        // The code goes under two keys, and all four values are written in one apply.
        edit().putString(KEY_QR_CODE, code).putString(KEY_QR_CODE_DATE, date).putString(KEY_QR_CODE_VALUE, code)
                .putLong(KEY_QR_CODE_TIMESTAMP, issuedAtMillis).apply();
    }

    // Geofences ----------------------------------------------------------------------------------

    public static int getDwellPeriodThresholdSec(int defaultValue) {
        // The caller's default is returned until a value is set.
        return getPreferences().getInt(KEY_GEOFENCE_DWELL_PERIOD_THRESHOLD_SEC, defaultValue);
    }

    public static void setDwellPeriodThresholdSec(int seconds) {
        edit().putInt(KEY_GEOFENCE_DWELL_PERIOD_THRESHOLD_SEC, seconds).apply();
    }

    public static double getEnvelopeResizeFactor(double defaultValue) {
        // Decoded from long bits through getDouble.
        return getDouble(KEY_GEOFENCE_ENVELOPE_RESIZE_FACTOR, defaultValue);
    }

    public static void setEnvelopeResizeFactor(double factor) {
        // Stored as raw long bits.
        putDouble(KEY_GEOFENCE_ENVELOPE_RESIZE_FACTOR, factor);
    }

    public static int getLocationRequestTimeoutSec(int defaultValue) {
        return getPreferences().getInt(KEY_GEOFENCE_LOCATION_REQUEST_TIMEOUT_SEC, defaultValue);
    }

    public static void setLocationRequestTimeoutSec(int seconds) {
        edit().putInt(KEY_GEOFENCE_LOCATION_REQUEST_TIMEOUT_SEC, seconds).apply();
    }

    public static int getMaxAcceptableEnvelopeExitRecencySec(int defaultValue) {
        // The caller's default is returned when absent.
        return getPreferences().getInt(KEY_GEOFENCE_MAX_ACCEPTABLE_ENVELOPE_EXIT_RECENCY_SEC, defaultValue);
    }

    public static void setMaxAcceptableEnvelopeExitRecencySec(int seconds) {
        edit().putInt(KEY_GEOFENCE_MAX_ACCEPTABLE_ENVELOPE_EXIT_RECENCY_SEC, seconds).apply();
    }

    public static int getMaxGeofencesToSet(int defaultValue) {
        // The caller's default is returned when absent.
        return getPreferences().getInt(KEY_GEOFENCE_MAX_TO_SET, defaultValue);
    }

    public static void setMaxGeofencesToSet(int max) {
        edit().putInt(KEY_GEOFENCE_MAX_TO_SET, max).apply();
    }

    public static double getMaxInnerEnvelopeRadius(double defaultValue) {
        // Stored as long bits, as all doubles here are.
        return getDouble(KEY_GEOFENCE_MAX_INNER_RADIUS, defaultValue);
    }

    public static void setMaxInnerEnvelopeRadius(double radius) {
        putDouble(KEY_GEOFENCE_MAX_INNER_RADIUS, radius);
    }

    public static void setInnerEnvelopeRadius(double radius) {
        // Written as long bits under its own key, separate from the maximum radius.
        putDouble(KEY_GEOFENCE_INNER_ENVELOPE_RADIUS, radius);
    }

    public static double getMinAcceptableEnvelopeExitAccuracy(double defaultValue) {
        // The caller's default is returned when absent.
        return getDouble(KEY_GEOFENCE_MIN_ACCEPTABLE_ENVELOPE_EXIT_ACCURACY, defaultValue);
    }

    public static void setMinAcceptableEnvelopeExitAccuracy(double meters) {
        putDouble(KEY_GEOFENCE_MIN_ACCEPTABLE_ENVELOPE_EXIT_ACCURACY, meters);
    }

    public static int getNotificationResponsivenessMs(int defaultValue) {
        // An int of milliseconds, with the caller's default when absent.
        return getPreferences().getInt(KEY_GEOFENCE_NOTIFICATION_RESPONSIVENESS_MS, defaultValue);
    }

    public static void setNotificationResponsivenessMs(int milliseconds) {
        edit().putInt(KEY_GEOFENCE_NOTIFICATION_RESPONSIVENESS_MS, milliseconds).apply();
    }

    public static void setGoAsyncForDwell(boolean goAsync) {
        // A plain boolean flag; the key survives tenant switch.
        putBoolean(KEY_GEOFENCE_GO_ASYNC_FOR_DWELL, goAsync);
    }

    public static void setGoAsyncForInnerEnvelopeExit(boolean goAsync) {
        // Like the dwell flag, it survives sign-out and tenant switch.
        putBoolean(KEY_GEOFENCE_GO_ASYNC_FOR_INNER_ENVELOPE_EXIT, goAsync);
    }

}
