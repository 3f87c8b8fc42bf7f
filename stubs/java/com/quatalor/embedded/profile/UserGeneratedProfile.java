// Stand-in for the autofill SDK's (com.quatalor, not served) UserGeneratedProfile: sets up a new, empty profile for
// the member after the old one was cleared. The SDK opens it with a PIN it makes and keeps (its default PIN), so
// autofill goes on without asking, and the PIN settings offer to create the member's own PIN.
package com.quatalor.embedded.profile;

import android.content.Context;

import com.quatalor.core.utilities.AppPreferenceStore;

import java.security.SecureRandom;
import java.util.Locale;

import net.oneformapp.ProfileStore_;
import net.oneformapp.preferences.AuthenticationStore_;

public class UserGeneratedProfile {

    private final Context context;

    public UserGeneratedProfile(Context context) {
        this.context = context;
    }

    public void startProfileSetup() {
        String pin = String.format(Locale.US, "%04d", new SecureRandom().nextInt(10000));
        ProfileStore_ profile = ProfileStore_.getInstance_(context);
        profile.passcode = pin;
        profile.load();
        profile.store();
        AuthenticationStore_ authentication = AuthenticationStore_.getInstance_(context);
        authentication.storePin(pin);
        authentication.setPinPreference(false);
        AppPreferenceStore preferences = new AppPreferenceStore(context);
        preferences.storePasscodePrefs(true);
        preferences.setSDKCreatedDefaultPIN(true);
    }
}
