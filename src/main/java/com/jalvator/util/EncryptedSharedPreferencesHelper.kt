package com.jalvator.util

import android.content.SharedPreferences
import androidx.annotation.RequiresApi
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.jalvator.JalvatorApp

/**
 * Use this to store data that need to be secured.
 *
 * Currently storage for:
 *
 * Biometric - BIOMETRIC_ENCRYPTED_IV
 */
@RequiresApi
class EncryptedSharedPreferencesHelper {

    val preferences: SharedPreferences

    init {
        val scheme: MasterKey.KeyScheme = MasterKey.KeyScheme.AES256_GCM

        val masterKeyAlias = MasterKey.Builder(JalvatorApp.instance.applicationContext)
                .setKeyScheme(scheme)
                .build()

        val ENCRYPTED_APP_GROUP_PREFERENCE_NAME = "com.valvilio"

        // Keys are encrypted with AES256-SIV, which is deterministic, so the same key name always
        // finds the same entry. Values use AES256-GCM. Data lives in the "com.valvilio" file.
        preferences = EncryptedSharedPreferences.create(
            JalvatorApp.instance.applicationContext,
            ENCRYPTED_APP_GROUP_PREFERENCE_NAME,
            masterKeyAlias,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    fun storeBiometricIv(iv: String?) {
        // The " + " is inside the literal. The stored key is exactly "BIOMETRIC_ENCRYPTED_IV +
        // jalvator_fingerprint", and readers must use that exact string.
        val key = "BIOMETRIC_ENCRYPTED_IV + " + "jalvator_fingerprint"
        val editor = preferences.edit()
        editor.putString(key, iv)
        // apply() writes asynchronously. Passing a null iv removes the key.
        editor.apply()
    }
}
