/*
 * Runs a fingerprint session that unlocks an AES/CBC/PKCS7 cipher backed by an Android Keystore
 * key requiring user authentication. authenticate first checks hardware and enrollment, then
 * createCryptoObject builds the cipher. In encrypt mode it generates a key and saves the new IV in
 * shared preferences under the key name. In decrypt mode it loads that key and IV. The cipher goes
 * to FingerprintManagerCompat, and on success the callback receives the CryptoObject, which the
 * caller passes to encrypt or decrypt. An encrypt session must therefore come before any decrypt
 * session, and cancellationSignal tracks the one session that may be running.
 */
package com.jalvator.util.fingerprint

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.hardware.fingerprint.FingerprintManagerCompat.CryptoObject
import androidx.core.os.CancellationSignal
import android.util.Base64
import com.jalvator.R
import com.jalvator.util.SharedPreferencesHelper
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.IvParameterSpec
import timber.log.Timber

class FingerPrintAuthHelper(private val context: Context, private val callback: FingerPrintAuthCallback) {

    companion object {
        /**
         * Every error this class reports uses this one code, and the system's own errMsgId from
         * onAuthenticationError is not passed on.
         */
        private const val FINGERPRINT_ERROR = 566
        /**
         * Alias of the single Keystore entry; each encrypt-mode session generates the key under it
         * and saves its IV under the same name.
         */
        private const val KEY_NAME = "jalvator_fingerprint"
        /**
         * @return FingerPrintAuthHelper instance
         * @throws IllegalArgumentException if context or callback is null
         */

        fun create(context: Context?, callback: FingerPrintAuthCallback?): FingerPrintAuthHelper {
            if (context == null) {
                throw IllegalArgumentException("Context cannot be null.")
            } else if (callback == null) {
                throw IllegalArgumentException("FingerPrintAuthCallback cannot be null.")
            }

            return FingerPrintAuthHelper(context, callback)
        }
    }

    private var keyStore: KeyStore? = null
    private var keyGenerator: KeyGenerator? = null
    private var cancellationSignal: CancellationSignal? = null
    /**
     * Read by createCryptoObject and createCipher, so it must be set before createCryptoObject
     * runs. True loads the stored key and IV; false generates a new key and IV.
     */
    private var decryptMode = false

    interface FingerPrintAuthCallback {
        fun onNoHardware()
        fun onNoEnrollment()
        fun onSuccess(cryptoObject: CryptoObject)
        fun onHelp(help: CharSequence)
        fun onError(code: Int, message: String?)
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun authenticate(decryptMode: Boolean) {
        // Cancel any session that is still running before a new one replaces its signal.
        if (cancellationSignal != null)
            cancel()

        this.decryptMode = decryptMode
        // When unsupported, isFingerprintSupported has already called onNoHardware or
        // onNoEnrollment, except below API 23, where it returns false with no callback.
        if (!isFingerprintSupported(context))
            return

        val fingerprintManager = FingerprintManagerCompat.from(context)
        val cryptoObject = createCryptoObject(KEY_NAME)
        if (cryptoObject == null) {
            // createCryptoObject has already reported its own error before returning null.
            Timber.e("Failed to generate cipher key for authentication.")
        } else {
            // Kept in the field so cancel() or the next authenticate call can stop this session.
            cancellationSignal = CancellationSignal()
            fingerprintManager.authenticate(cryptoObject, 0, cancellationSignal, object: FingerprintManagerCompat.AuthenticationCallback() {
                override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
                    callback.onError(FINGERPRINT_ERROR, errString.toString())
                }

                override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence) {
                    callback.onHelp(helpString.toString())
                }

                override fun onAuthenticationFailed() {
                    // A finger that was read but not matched is reported as help text, not an
                    // error, because the session keeps listening for another try.
                    callback.onHelp(context.getString(R.string.fingerprint_failure))
                }

                override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult) {
                    if (result != null) {
                        val cryptoObject = result.cryptoObject
                        // This CryptoObject holds the cipher unlocked by the fingerprint; it is
                        // what encrypt and decrypt need.
                        callback.onSuccess(cryptoObject)
                    } else {
                        callback.onError(FINGERPRINT_ERROR, "no result")
                    }
                }
            }, null)
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun cancel() {
        if (cancellationSignal != null) {
            cancellationSignal?.cancel()
            cancellationSignal = null
        }
    }

    /**
     * Checks to see if this device supports fingerprint authentication
     *
     * @param context app context
     * @return true if fingerprint is supported
     */
    private fun isFingerprintSupported(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val fingerprintManager = FingerprintManagerCompat.from(context)
            if (!fingerprintManager.isHardwareDetected()) {
                callback.onNoHardware()
                return false
            }

            if (!fingerprintManager.hasEnrolledFingerprints()) {
                callback.onNoEnrollment()
                return false
            }
            return true
        }
        return false
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun initKeyStore(): Boolean {
        // Cleared first so that a failed lookup leaves keyStore null, which createCryptoObject
        // checks.
        keyStore = null
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        } catch (e: NoSuchAlgorithmException) {
            return false
        } catch (e: NoSuchProviderException) {
            return false
        } catch (e: KeyStoreException) {
            return false
        }
        return true
    }

    /**
     * Initializes the keystore and then creates the cipher based
     * on the decrypt mode
     * @return cipher
     * @see .createKey
     * @see .createCipher
     * @see .loadKey
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun createCryptoObject(keyName: String): CryptoObject? {
        if (initKeyStore() && keyStore != null && keyGenerator != null) {
            try {
                // Encrypt mode makes a new key and, in createCipher, a new saved IV, so decrypting
                // a value needs the key and IV from the session that encrypted it.
                val key = if (decryptMode) loadKey(keyName) else createKey(keyName)
                val cipher = createCipher(key, keyName)
                return CryptoObject(cipher)
            } catch (e: Exception) {
                callback.onError(FINGERPRINT_ERROR, "Failed to generate secrete key for authentication.")
            }
        } else {
            callback.onError(FINGERPRINT_ERROR, "Failed to generate secrete key for authentication.")
        }
        return null
    }

    private fun createKey(keyName: String): Key? {
        // The key only works after the user authenticates, which is why the cipher has to pass
        // through the fingerprint session before doFinal succeeds.
        val builder = KeyGenParameterSpec.Builder(keyName, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC).setEncryptionPaddings(
                KeyProperties.ENCRYPTION_PADDING_PKCS7).setUserAuthenticationRequired(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24, enrolling a new fingerprint invalidates the key, after which cipher
            // init fails and createCryptoObject reports an error.
            builder.setInvalidatedByBiometricEnrollment(true)
        }
        keyGenerator?.init(builder.build())
        keyGenerator?.generateKey()

        return loadKey(keyName)
    }

    private fun createCipher(key: Key?, keyName: String): Cipher {
        // The transformation must match the block mode and padding set in createKey, or init
        // fails.
        val cipher = Cipher.getInstance(
                KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7)
        if (decryptMode) {
            // Load initialization vector for decryption
            val ivSpec = IvParameterSpec(loadIv(keyName))
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec)
        } else {
            // With no IV given, the provider picks a random one; it is read back from cipher.iv
            // and stored so a later decrypt session can rebuild the same IvParameterSpec.
            cipher.init(Cipher.ENCRYPT_MODE, key)
            saveIv(keyName, cipher.iv)
        }

        return cipher
    }

    private fun loadIv(keyName: String): ByteArray {
        // Turns the Base64 text written by saveIv back into the IV bytes.
        return Base64.decode(SharedPreferencesHelper.getFingerprintIv(keyName), Base64.DEFAULT)
    }

    private fun loadKey(keyName: String): Key? {
        // AndroidKeyStore must be loaded before getKey, and load(null) is the standard call for
        // it.
        keyStore?.load(null)
        return keyStore?.getKey(keyName, null)
    }

    private fun saveIv(keyName: String, cipherBytes: ByteArray) {
        // The bytes are the IV, not ciphertext; they are stored as Base64 text, with the value
        // passed before keyName.
        SharedPreferencesHelper.setFingerprintIv(Base64.encodeToString(cipherBytes, Base64.DEFAULT), keyName)
    }

    fun encrypt(input: String, cryptoObject: CryptoObject): String? {
        return try {
            // toByteArray uses UTF-8, matching String(it) in decrypt. Any failure, such as a
            // cipher the fingerprint has not unlocked, is logged and yields null.
            val rawBytes = cryptoObject.cipher?.doFinal(input.toByteArray())
            // DEFAULT flags may add line breaks, which Base64.decode in decrypt accepts.
            Base64.encodeToString(rawBytes, Base64.DEFAULT)
        } catch (e: Exception) {
            Timber.e(e.message)
            null
        }
    }

    fun decrypt(value: String, cryptoObject: CryptoObject): String? {
        return try {
            val decodedBytes = Base64.decode(value, Base64.DEFAULT)
            // A null cipher gives a null result rather than an exception.
            val bytes = cryptoObject.cipher?.doFinal(decodedBytes)
            bytes?.let { String(it) }
        } catch (e: Exception) {
            Timber.e(e.message)
            null
        }
    }
}
