package com.jalvator.feature.auth.biometric

import com.valvilio.corebase.utils.Storage

/**
 * A helper class that can clear users biometric data from the preference.
 */
class BiometricStorageManager(private val storage: Storage) {

    /**
     * This API is responsible for clearing biometric setting related key-value pairs from the preference for specific
     * users.
     *
     * @param savedUserEmail Pass the savedUserEmail of the specific saved user whose biometrics data should be
     *                       kept; when null or blank, the settings of all users are cleared.
     * @param region Pass the region in case if biometrics settings are saved for specific region
     *               of specific user.
     */
    fun clearBiometricSettings(savedUserEmail: String?, region: String) {
        // Settings are listed per region, e.g. region "US" reads key_biometric_setting_pref_US.
        val biometricSettingPrefKey = "key_biometric_setting_pref_" + region
        val biometricSettingsList = storage.getList(biometricSettingPrefKey)

        biometricSettingsList.forEach {
            // Entries starting with the saved email are kept. With a null or blank email, every
            // listed entry is removed.
            if (savedUserEmail.isNullOrBlank().not() && it.startsWith(savedUserEmail.orEmpty())) return@forEach
            storage.remove(it)
        }
    }
}
