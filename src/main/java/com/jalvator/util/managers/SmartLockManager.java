package com.jalvator.util.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResolvableApiException;
import com.jalvator.api.TenantManager;
import com.jalvator.util.RxEventBus;

import timber.log.Timber;

/**
 * Smart Lock for Passwords: reads the email and password the member saved with Google, so the
 * login and sign-up forms can be filled in, and saves the ones a member signs in with.
 * Credentials travel between the auth screens as an intent extra under {@link Credential#EXTRA_KEY}.
 * A picker that Google shows answers to request code {@link #REQUEST_CODE_READ}.
 */
public final class SmartLockManager {

    public static final int REQUEST_CODE_READ = 4001;
    public static final int REQUEST_CODE_SAVE = 4002;

    private static final SmartLockManager INSTANCE = new SmartLockManager();

    private SmartLockManager() {
    }

    public static SmartLockManager getInstance() {
        return INSTANCE;
    }

    /**
     * Asks Google for a saved email and password. A single one is posted at once as a
     * {@link SmartLockValidCredentialsEvent}; several open Google's picker, whose answer comes back to
     * {@link #getCredentialFromResult}.
     */
    public void requestCredentials(final Activity activity) {
        if (!isAvailable(activity)) {
            return;
        }
        CredentialRequest request = new CredentialRequest.Builder().setPasswordLoginSupported(true).build();
        Credentials.getClient(activity).request(request).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                postCredential(task.getResult().getCredential());
            } else if (task.getException() instanceof ResolvableApiException && !activity.isFinishing()) {
                try {
                    ((ResolvableApiException) task.getException()).startResolutionForResult(activity, REQUEST_CODE_READ);
                } catch (IntentSender.SendIntentException e) {
                    Timber.w(e, "Smart Lock picker could not open");
                }
            }
        });
    }

    /** The credential the member picked in Google's picker, or null when none was picked. */
    public Credential getCredentialFromResult(Activity activity, Intent data, int resultCode) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        Credential credential = getCredential(activity, data);
        postCredential(credential);
        return credential;
    }

    /** The credential an intent carries, or null. */
    public static Credential getCredential(Context context, Intent data) {
        return data != null ? (Credential) data.getParcelableExtra(Credential.EXTRA_KEY) : null;
    }

    /** Puts the credential into the intent, when there is one. */
    public static void addCredentialToIntent(Context context, Intent intent, Credential credential) {
        if (intent != null && credential != null) {
            intent.putExtra(Credential.EXTRA_KEY, credential);
        }
    }

    /** A credential of an email login: the email is its id. */
    public static Credential createCredential(String email, String password) {
        if (TextUtils.isEmpty(email)) {
            return null;
        }
        return new Credential.Builder(email).setPassword(password).build();
    }

    /**
     * Saves with Google the credential that the intent carries, once: the extra is taken off the
     * intent. Google may first ask the member, answering to {@link #REQUEST_CODE_SAVE}.
     */
    public static void saveCredentialFromIntent(final Activity activity, Intent intent) {
        Credential credential = getCredential(activity, intent);
        if (credential == null) {
            return;
        }
        intent.removeExtra(Credential.EXTRA_KEY);
        if (!isAvailable(activity)) {
            return;
        }
        Credentials.getClient(activity).save(credential).addOnCompleteListener(task -> {
            if (!task.isSuccessful() && task.getException() instanceof ResolvableApiException && !activity.isFinishing()) {
                try {
                    ((ResolvableApiException) task.getException()).startResolutionForResult(activity, REQUEST_CODE_SAVE);
                } catch (IntentSender.SendIntentException e) {
                    Timber.w(e, "Smart Lock could not ask to save");
                }
            }
        });
    }

    private static boolean isAvailable(Activity activity) {
        return TenantManager.getInstance().supportsSmartLock(activity)
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }

    private static void postCredential(Credential credential) {
        if (credential != null && !TextUtils.isEmpty(credential.getPassword())) {
            RxEventBus.post(new SmartLockValidCredentialsEvent(credential.getId(), credential.getPassword()));
        }
    }

    /** A saved email and password were read. */
    public static class SmartLockValidCredentialsEvent {
        private final String email;
        private final String password;

        public SmartLockValidCredentialsEvent(String email, String password) {
            this.email = email;
            this.password = password;
        }

        public String getEmail() {
            return email;
        }

        public String getPassword() {
            return password;
        }
    }
}
