/*
 * Pairs the AndroidX BiometricPrompt with an Android Keystore AES/CBC key so that a successful
 * biometric check yields an unlocked Cipher. authenticate() branches on whether a stored
 * email/password credential exists: without one it generates a new authentication-bound key and an
 * encrypting cipher whose fresh IV is saved; with one it loads the existing key and builds a
 * decrypting cipher from the saved IV. Prompt outcomes and setup failures are emitted as Event
 * values through a BehaviorSubject exposed as events. Companion helpers read the stored credential
 * and IV, moving a legacy plain-preferences IV into encrypted preferences.
 */
package com.jalvator.util.biometric

import android.content.pm.PackageManager
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.biometric.BiometricPrompt
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.fragment.app.FragmentActivity
import com.jalvator.R
import com.jalvator.util.EncryptedSharedPreferencesHelper
import com.jalvator.util.SharedPreferencesHelper
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.util.concurrent.Executor
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.IvParameterSpec
import rx.Observable
import rx.subjects.BehaviorSubject

class BiometricPromptAuthHelper(private val activity: FragmentActivity) {
    /**
     * Outcomes emitted on events. AuthCancel and UnrecoverableError have private constructors and
     * a single shared instance, while the other events are created anew for each emission.
     */
    sealed class Event {
        class AuthSuccess(val cryptoObject: BiometricPrompt.CryptoObject) : Event()
        class AuthError() : Event()
        class NoBiometricsRegistered() : Event()
        class NoBiometricsHardwareFound() : Event()
        class AuthCancel private constructor() : Event() {
            companion object {
                val instance = AuthCancel()
            }
        }

        class UnrecoverableError private constructor() : Event() {
            companion object {
                val instance = UnrecoverableError()
            }
        }
    }

    /**
     * Read from resources when the helper is constructed, not when the prompt is shown.
     */
    private val title = activity.getText(R.string.biometric_prompt_title)
    private val negativeButtonText = activity.getText(R.string.cancel)
    private val subtitle = null
    private val description = null

    /**
     * Reassigned at the start of every authenticate() call and read by createKey(), so createKey()
     * only works after authenticate() has set them up.
     */
    private var keyStore: KeyStore? = null
    private var keyGenerator: KeyGenerator? = null

    /**
     * A BehaviorSubject replays its latest event to new subscribers, so a subscriber that attaches
     * after an emission still receives the most recent outcome.
     */
    private val eventSubject = BehaviorSubject.create<Event>()

    private val biometricPromptCallback by lazy {
        object : BiometricPrompt.AuthenticationCallback() {
            /**
             * Maps prompt error codes onto events. For example, ERROR_NEGATIVE_BUTTON (the cancel
             * button) becomes the shared AuthCancel instance, and any code not listed becomes a
             * new AuthError.
             */
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                when (errorCode) {
                    BiometricPrompt.ERROR_NO_BIOMETRICS -> {
                        eventSubject.onNext(Event.NoBiometricsRegistered())
                    }
                    BiometricPrompt.ERROR_HW_UNAVAILABLE,
                    BiometricPrompt.ERROR_HW_NOT_PRESENT -> {
                        eventSubject.onNext(Event.NoBiometricsHardwareFound())
                    }
                    BiometricPrompt.ERROR_TIMEOUT,
                    BiometricPrompt.ERROR_USER_CANCELED,
                    BiometricPrompt.ERROR_NEGATIVE_BUTTON -> {
                        eventSubject.onNext(Event.AuthCancel.instance)
                    }
                    else -> {
                        eventSubject.onNext(Event.AuthError())
                    }
                }
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                // A success without a crypto object is reported as an error, because subscribers
                // rely on the unlocked cipher carried by AuthSuccess.
                if (result.cryptoObject == null) {
                    eventSubject.onNext(Event.AuthError())
                } else {
                    eventSubject.onNext(
                        Event.AuthSuccess(result.cryptoObject!!)
                    )
                }
            }
        }
    }

    @JvmField
    val events: Observable<Event> = eventSubject.asObservable()

    private val biometricPromptInfo by lazy {
        BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setSubtitle(subtitle)
            .setDescription(description)
            .setNegativeButtonText(negativeButtonText)
            .build()
    }

    private val biometricPrompt by lazy {
        // Both branches run the callback on the activity's main thread: mainExecutor exists from
        // API 28, and older versions fall back to runOnUiThread.
        val executor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.mainExecutor
        } else {
            Executor { command -> activity.runOnUiThread(command) }
        }

        BiometricPrompt(activity, executor, biometricPromptCallback)
    }

    @Suppress("ComplexCondition")
    fun authenticate() {
        val emailPassword = getStoredEmailPassword()
        // A credential counts as linked only when it is non-null and non-empty. This choice
        // decides whether a key is created for encryption or loaded for decryption.
        val fingerprintLinked = !(emailPassword.isNullOrEmpty())

        var cryptoObject: BiometricPrompt.CryptoObject? = null
        var keysInitialized = true
        // Cleared first so that a failed getInstance leaves it null and the check below skips key
        // setup.
        keyStore = null
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyGenerator =
                KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        } catch (e: NoSuchAlgorithmException) {
            keysInitialized = false
        } catch (e: NoSuchProviderException) {
            keysInitialized = false
        } catch (e: KeyStoreException) {
            keysInitialized = false
        }

        if (keysInitialized && keyStore != null && keyGenerator != null) {
            try {
                // Without a linked credential a new key is generated; with one, the key stored
                // under the alias is loaded instead.
                val key: Key? = if (!fingerprintLinked) {
                    createKey()
                } else {
                    keyStore!!.load(null)
                    keyStore!!.getKey(BIOMETRIC_ALIAS, null)
                }
                val cipher = createCipher(key, fingerprintLinked)
                cryptoObject = BiometricPrompt.CryptoObject(cipher)
            } catch (e: Exception) {
                // cryptoObject stays null, which is reported below
            }
        }

        // Any failure in the setup above leaves cryptoObject null, so the prompt is never shown
        // and UnrecoverableError is emitted instead.
        if (cryptoObject == null) {
            eventSubject.onNext(Event.UnrecoverableError.instance)
        } else {
            biometricPrompt.authenticate(biometricPromptInfo, cryptoObject)
        }
    }

    /**
     * Independent of authenticate(): this returns true only when the device reports the
     * fingerprint feature and at least one fingerprint is enrolled.
     */
    fun isFingerprintAvailable(): Boolean {
        val packageManager = activity.packageManager
        val fingerprintManager = FingerprintManagerCompat.from(activity)
        return packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT) &&
            fingerprintManager.hasEnrolledFingerprints()
    }

    /**
     * Generates the AES key bound to user authentication and reads it back from the key store.
     * @return the generated key, or null if the key store is not available.
     */
    private fun createKey(): Key? {
        // Requiring user authentication means the key cannot be used by a cipher until the
        // biometric prompt succeeds, which is why the cipher is passed to the prompt inside a
        // CryptoObject.
        val keyGenParameterSpec = KeyGenParameterSpec.Builder(
            BIOMETRIC_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
            .setUserAuthenticationRequired(true)
            .apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ) {
                    setInvalidatedByBiometricEnrollment(true)
                }
            }
            .build()

        // Safe calls: if keyGenerator or keyStore is null, these steps are skipped and the result
        // is null or whatever the key store already holds under the alias.
        keyGenerator?.init(keyGenParameterSpec)
        keyGenerator?.generateKey()
        keyStore?.load(null)
        return keyStore?.getKey(BIOMETRIC_ALIAS, null)
    }

    // ---------------------- STATIC FUNCTIONS ----------------------
    companion object {
        private const val BIOMETRIC_ALIAS = "jalvator_fingerprint"

        /**
         * When cipherInit is true the cipher decrypts using the saved IV; when it is false it
         * encrypts with a newly generated IV, which is then saved Base64-encoded.
         */
        private fun createCipher(key: Key?, cipherInit: Boolean): Cipher {
            val cipher = Cipher.getInstance(
                KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" +
                    KeyProperties.ENCRYPTION_PADDING_PKCS7
            )
            if (cipherInit) {
                // The legacy plain-preferences entry is checked first; only when it is blank does
                // the lookup fall back to the encrypted preferences.
                var encryptedIv =
                    SharedPreferencesHelper.getSharedPreferences()
                        .getString("FINGERPRINT_ENCRYPTED_IV$BIOMETRIC_ALIAS", "")
                if (encryptedIv.isNullOrBlank()) {
                    encryptedIv = EncryptedSharedPreferencesHelper().preferences
                        .getString("BIOMETRIC_ENCRYPTED_IV + $BIOMETRIC_ALIAS", null)
                } else if (encryptedIv.isNotBlank()) {
                    // Move the IV from the legacy plain preferences to the encrypted ones
                    EncryptedSharedPreferencesHelper().storeBiometricIv(encryptedIv)
                    // Removing the legacy entry after copying it makes later calls take the
                    // encrypted-preferences path.
                    SharedPreferencesHelper.getSharedPreferences().edit()
                        .remove("FINGERPRINT_ENCRYPTED_IV$BIOMETRIC_ALIAS").apply()
                }
                // Any exception from decoding or init propagates to the catch block in
                // authenticate(), which then reports UnrecoverableError.
                val iv = Base64.decode(encryptedIv, Base64.DEFAULT)
                cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
            } else {
                // In encrypt mode with no IV supplied, the cipher generates a random IV, which is
                // read back on the next line so the later decrypting cipher can reuse it.
                cipher.init(Cipher.ENCRYPT_MODE, key)
                val encryptedIv = Base64.encodeToString(cipher.iv, Base64.DEFAULT)
                EncryptedSharedPreferencesHelper().storeBiometricIv(encryptedIv)
            }

            return cipher
        }

        @JvmStatic
        fun getStoredEmailPassword(): String? {
            // Same lookup order as the IV: the plain entry first, then the encrypted one when the
            // plain entry is blank. Unlike the IV, nothing is moved, and the result is null when
            // neither store holds a value.
            var emailPassword =
                SharedPreferencesHelper.getSharedPreferences()
                    .getString("USER_FINGERPRINT_ENCRYPTED_EMAIL_PASSWORD", "")
            if (emailPassword.isNullOrBlank()) {
                emailPassword = EncryptedSharedPreferencesHelper().preferences
                    .getString("USER_BIOMETRIC_ENCRYPTED_EMAIL_PASSWORD", null)
            }
            return emailPassword
        }
    }
}
