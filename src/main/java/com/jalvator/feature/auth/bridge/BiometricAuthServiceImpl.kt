/*
 * Implements the biometric sign-in service on Android. It creates, finds and deletes EC signing
 * keys in the Android Keystore, signs server challenges with them, and calls four remote tasks:
 * register, revoke, challenge and login. Keys are scoped by the region id from config, and are
 * found again by a fixed prefix joined to that region id. The outputs chain together: the public
 * key text from generateKeyPair is what registerBiometricAuth sends, and signChallenge's result
 * pairs with the raw challenge in loginBiometricAuth. Each network call waits for the first
 * non-loading ApiResult and turns it into a Kotlin Result.
 */
package com.jalvator.feature.auth.bridge

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.jalvator.cache.GpsIdCache
import com.jalvator.data.UserAccount
import com.jalvator.feature.auth.AuthenticationManager
import com.jalvator.feature.auth.biometric.BiometricStorageManager
import com.jalvator.util.SharedPreferencesHelper
import com.jalvator.util.ViewUtils
import com.google.gson.Gson
import com.valvilio.corebase.auth.ReAuthenticationLauncher
import com.valvilio.corebase.auth.biometric.BiometricKeyPairHelper
import com.valvilio.corebase.auth.storage.AuthenticationStorageManager
import com.valvilio.corebase.network.base.ApiResult
import com.valvilio.corebase.network.base.FlowApiServiceTask
import com.valvilio.lib.memberauth.biometric.config.BiometricFeatureConfig
import com.valvilio.lib.memberauth.biometric.dto.BiometricErrorResponseDTO
import com.valvilio.lib.memberauth.biometric.dto.ChallengeBiometricAuthRequest
import com.valvilio.lib.memberauth.biometric.dto.ChallengeBiometricAuthRequestBodyDTO
import com.valvilio.lib.memberauth.biometric.dto.ChallengeBiometricAuthResponseDTO
import com.valvilio.lib.memberauth.biometric.dto.ChallengeBiometricAuthResultModel
import com.valvilio.lib.memberauth.biometric.dto.LoginBiometricAuthRequest
import com.valvilio.lib.memberauth.biometric.dto.LoginBiometricAuthRequestBodyDTO
import com.valvilio.lib.memberauth.biometric.dto.LoginBiometricAuthResponseDTO
import com.valvilio.lib.memberauth.biometric.dto.LoginBiometricAuthResultModel
import com.valvilio.lib.memberauth.biometric.dto.RegisterBiometricAuthRequest
import com.valvilio.lib.memberauth.biometric.dto.RegisterBiometricAuthRequestBodyDTO
import com.valvilio.lib.memberauth.biometric.dto.RegisterBiometricAuthResponseDTO
import com.valvilio.lib.memberauth.biometric.dto.RegisterBiometricAuthResultModel
import com.valvilio.lib.memberauth.biometric.dto.RevokeBiometricAuthRequest
import com.valvilio.lib.memberauth.biometric.dto.RevokeBiometricAuthRequestBodyDTO
import com.valvilio.lib.memberauth.biometric.dto.RevokeBiometricAuthResponseDTO
import com.valvilio.lib.memberauth.biometric.dto.RevokeBiometricAuthResultModel
import com.valvilio.lib.memberauth.biometric.network.BiometricAction
import com.valvilio.lib.memberauth.biometric.network.BiometricAuthService
import com.valvilio.lib.memberauth.biometric.network.ChallengeBiometricAuthTask
import com.valvilio.lib.memberauth.biometric.network.LoginBiometricAuthTask
import com.valvilio.lib.memberauth.biometric.network.RegisterBiometricAuthTask
import com.valvilio.lib.memberauth.biometric.network.RevokeBiometricAuthTask
import com.valvilio.lib.memberauth.biometric.provider.BiometricAuthType
import kotlinx.coroutines.flow.first
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.util.Collections
import timber.log.Timber

/**
 * Holds no mutable state of its own. The current account's token and id come from userAccount, the
 * device registration id from authenticationStorageManager, and the per-key enabled flags from
 * biometricStorageManager.storage.
 */
public class BiometricAuthServiceImpl(private val registerTask: RegisterBiometricAuthTask,
  private val revokeTask: RevokeBiometricAuthTask,
  private val challengeTask: ChallengeBiometricAuthTask,
  private val loginTask: LoginBiometricAuthTask,
  private val config: BiometricFeatureConfig,
  private val userAccount: UserAccount,
  private val reAuthenticationLauncher: ReAuthenticationLauncher,
  keyPairHelper: BiometricKeyPairHelper,
  private val authenticationStorageManager: AuthenticationStorageManager,
  private val biometricStorageManager: BiometricStorageManager) : BiometricAuthService {

  override suspend fun challengeBiometricAuth(action: BiometricAction,
    oneTimeToken: String?,
    controlId: String?): Result<ChallengeBiometricAuthResultModel> {
    // The token may be null here. Only VERIFY_LOGIN refuses to run without it; other actions send
    // a null authorization.
    val reqToken = userAccount.getCurrentAccount()?.authToken?.getEbToken()

    if (action == BiometricAction.VERIFY_LOGIN && reqToken == null) {
      return Result.failure(IllegalStateException("Missing EbToken!"))
    }

    // Uses the signed-in account id, or else the id recovered from a Keystore alias. The call
    // fails fast only when both are missing.
    val accountId = getAccountId() ?: return Result.failure(IllegalStateException("Missing AccountId!"))

    val regionId = config.getRegionId()
    val requestModel = ChallengeBiometricAuthRequest(
      reqToken,
      regionId,
      action.value,
      ChallengeBiometricAuthRequestBodyDTO(
        deviceRegistrationId = authenticationStorageManager.getDeviceRegistrationId(),
        accountId = accountId,
        eventInfo = config.createEventInfo(
          oneTimeToken,
          controlId,
          action.value,
          SharedPreferencesHelper.getLanguage(),
          ViewUtils.getPlatform(),
          GpsIdCache.getInstance().gpsId,
          AuthenticationManager.getClientVersion()
        )
      )
    )

    // Suspends until the flow emits something other than Loading. If the flow completes without
    // such a value, first throws NoSuchElementException instead of returning a Result.
    val response = FlowApiServiceTask.execute(challengeTask, requestModel).first { it !is ApiResult.Loading }

    return when (response) {
      is ApiResult.Failure -> {
        // Prefers the first detail message from the server's JSON error body. If that can't be
        // parsed, the raw body text becomes the exception message.
        val serverMessage = parseErrorMessage(response.error.body)
        Result.failure(serverMessage?.let { Exception(it) } ?: Exception(response.error.body))
      }

      is ApiResult.Success -> {
        // The cast assumes the challenge task's Success data is always this DTO. A null result or
        // challenge yields a success carrying a null challenge, not a failure.
        val result = (response.data as ChallengeBiometricAuthResponseDTO).getResult()
        val challenge = result?.getChallenge()

        Result.success(ChallengeBiometricAuthResultModel(challenge = challenge))
      }

      else -> Result.failure(Exception("Unexpected result"))
    }
  }

  /**
   * A null or blank alias is ignored. Otherwise only the entry named by getKeyAlias for the
   * current region is removed, and other regions' keys are untouched.
   */
  override fun deleteKeyPair(alias: String?) {
    val regionId = config.getRegionId()

    if (!alias.isNullOrBlank()) {
      val keyStore = KeyStore.getInstance("AndroidKeyStore")
      keyStore.load(null)

      keyStore.deleteEntry(BiometricKeyPairHelper.getKeyAlias(alias, regionId))
    }
  }

  /**
   * Unlike challenge and login, revoke always needs a token and returns a failure without one.
   */
  override suspend fun revokeBiometricAuth(): Result<RevokeBiometricAuthResultModel> {
    val reqToken = userAccount.getCurrentAccount()?.authToken?.getEbToken()
      ?: return Result.failure(IllegalStateException("Missing EbToken!"))

    val regionId = config.getRegionId()
    val requestModel = RevokeBiometricAuthRequest(
      authorization = reqToken,
      regionId = regionId,
      body = RevokeBiometricAuthRequestBodyDTO(
        deviceRegistrationId = authenticationStorageManager.getDeviceRegistrationId(),
        eventInfo = config.createEventInfo(
          null,
          null,
          BiometricAction.REVOKE.value,
          SharedPreferencesHelper.getLanguage(),
          ViewUtils.getPlatform(),
          GpsIdCache.getInstance().gpsId,
          AuthenticationManager.getClientVersion()
        )
      )
    )

    var result = FlowApiServiceTask.execute(revokeTask, requestModel).first { it !is ApiResult.Loading }

    // On a 403 with ERR1902, re-authenticate and retry once with the new token
    if (result is ApiResult.Failure &&
      result.error.code == 403 &&
      parseErrorMessage(result.error.body) == "ERR1902"
    ) {
      // If reAuth yields null, no retry is made and the original 403 failure is reported. At most
      // one retry is made, with the request copied and only the authorization replaced.
      reAuth(reqToken)?.let { newToken: String? ->
        val retryRequestModel = requestModel.copy(authorization = newToken)

        result = FlowApiServiceTask.execute(revokeTask, retryRequestModel).first { it !is ApiResult.Loading }
      }
    }

    return when (result) {
      is ApiResult.Failure -> {
        val serverMessage = parseErrorMessage(result.error.body)
        Result.failure(serverMessage?.let { Exception(it) } ?: Exception(result.error.body))
      }

      is ApiResult.Success -> {
        // Revoke and msg are passed through as the server sent them. A success whose revoke field
        // is false still returns Result.success.
        val serviceResult = (result.data as RevokeBiometricAuthResponseDTO).getResult()
        Result.success(
          RevokeBiometricAuthResultModel(
            revoke = serviceResult?.getRevoke(),
            msg = serviceResult?.getMsg()
          )
        )
      }

      else -> Result.failure(Exception("Unexpected result"))
    }
  }

  /**
   * A flag that was never written, or a null key, reads back as false.
   */
  override fun isBiometricEnabled(key: String?): Boolean =
    biometricStorageManager.storage.read(Boolean::class.java, key) ?: false

  /**
   * Returns null for a null or blank alias, and an empty string when no private-key entry exists
   * under the region-scoped alias. Otherwise it returns the Base64 signature with no line breaks.
   */
  override fun signChallenge(alias: String?, challenge: String): String? {
    val regionId = config.getRegionId()

    if (!alias.isNullOrBlank()) {
      val keyStore = KeyStore.getInstance("AndroidKeyStore")
      keyStore.load(null)

      val key = BiometricKeyPairHelper.getKeyAlias(alias, regionId)
      val entry = keyStore.getEntry(key, null) as? KeyStore.PrivateKeyEntry ?: return ""

      // Uses SHA256withECDSA, the same name registerBiometricAuth sends as signatureAlgorithm, so
      // the server verifies with the matching algorithm. The challenge is signed over its UTF-8
      // bytes.
      val signature = Signature.getInstance(ECDSA_ALGORITHM).apply {
        initSign(entry.privateKey)
        update(challenge.toByteArray())
      }
      val signedChallenge = Base64.encodeToString(signature.sign(), Base64.NO_WRAP)
      return signedChallenge
    }

    return null
  }

  /**
   * The key argument is passed through as the alias. A null key, as deleteAllKeyPairs uses, leaves
   * the choice of what to clear to BiometricStorageManager.
   */
  override fun clearBiometricSettings(key: String?) {
    val regionId = config.getRegionId()
    biometricStorageManager.clearBiometricSettings(alias = key, regionId = regionId)
  }

  /**
   * Removes every Keystore entry whose alias contains the prefix plus the current region id, then
   * clears the stored settings. Keys of other regions stay.
   */
  override fun deleteAllKeyPairs() {
    val regionId = config.getRegionId()

    val keyStore = KeyStore.getInstance("AndroidKeyStore")
    keyStore.load(null)

    val aliases = keyStore.aliases()
    val aliasList = Collections.list(aliases)

    aliasList.forEach { alias ->
      if (alias.contains("$KEYSTORE_ENTRY_PREFIX$regionId")) {
        keyStore.deleteEntry(alias)
      }
    }
    clearBiometricSettings(null)
  }

  /**
   * Settings for the region are cleared first, so after REGISTER or REVOKE only the flag under key
   * is left. Any other type just clears.
   */
  override fun updateBiometricStatus(key: String?, type: BiometricAuthType) {
    val regionId = config.getRegionId()
    biometricStorageManager.clearBiometricSettings(alias = null, regionId = regionId)
    when (type) {
      BiometricAuthType.REGISTER -> biometricStorageManager.storage.write(true, key)
      BiometricAuthType.REVOKE -> biometricStorageManager.storage.write(false, key)
      else -> {}
    }
  }

  /**
   * The signed-in account's id takes priority. The Keystore is read only when no current account
   * id exists.
   */
  override fun getAccountId(): String? {
    userAccount.getCurrentAccount()?.accountId?.let { accountId ->
      return accountId
    }

    val regionId = config.getRegionId()
    val keyStore = KeyStore.getInstance("AndroidKeyStore")
    keyStore.load(null)

    val prefix = "$KEYSTORE_ENTRY_PREFIX$regionId"

    val aliases = keyStore.aliases()
    val aliasList = Collections.list(aliases)
    // Takes the first alias containing the prefix and returns the text after it. For example, with
    // prefix "p_R1", the alias "p_R1acct9" gives "acct9". With several matching aliases, the
    // enumeration order decides which one wins.
    return aliasList.find { it.contains(prefix) }?.substringAfter(prefix)
  }

  override suspend fun loginBiometricAuth(action: BiometricAction,
    rawChallenge: String,
    signedChallenge: String,
    oneTimeToken: String?,
    controlId: String?): Result<LoginBiometricAuthResultModel> {

    // As in challengeBiometricAuth, only VERIFY_LOGIN requires the token. No account id check is
    // made here.
    val reqToken = userAccount.getCurrentAccount()?.authToken?.getEbToken()

    if (action == BiometricAction.VERIFY_LOGIN && reqToken == null) {
      return Result.failure(IllegalStateException("Missing EbToken!"))
    }

    val regionId = config.getRegionId()
    val requestModel = LoginBiometricAuthRequest(
      authorization = reqToken,
      regionId = regionId,
      body = LoginBiometricAuthRequestBodyDTO(
        grantType = action.value,
        deviceRegistrationId = authenticationStorageManager.getDeviceRegistrationId(),
        challenge = rawChallenge,
        signedChallenge = signedChallenge,
        eventInfo = config.createEventInfo(
          oneTimeToken,
          controlId,
          action.value,
          SharedPreferencesHelper.getLanguage(),
          ViewUtils.getPlatform(),
          GpsIdCache.getInstance().gpsId,
          AuthenticationManager.getClientVersion()
        )
      )
    )

    val response = FlowApiServiceTask.execute(loginTask, requestModel).first { it !is ApiResult.Loading }

    return when (response) {
      is ApiResult.Failure -> {
        val serverMessage = parseErrorMessage(response.error.body)
        Result.failure(serverMessage?.let { Exception(it) } ?: Exception(response.error.body))
      }

      is ApiResult.Success -> {
        // A success without a token object still returns success, with idToken and accountId both
        // null.
        val result = (response.data as LoginBiometricAuthResponseDTO).getResult()
        val idToken = result?.getToken()?.getIdToken()
        val accountId = result?.getToken()?.getAccountId()

        Result.success(LoginBiometricAuthResultModel(idToken, accountId))
      }

      else -> Result.failure(Exception("Unexpected result"))
    }
  }

  @Suppress("TooGenericExceptionCaught", "ReturnCount")
  override fun generateKeyPair(alias: String?): String? {
    val regionId = config.getRegionId()
    // A null or blank alias produces no key and returns null before any Keystore access.
    if (alias.isNullOrBlank()) {
      return null
    }

    val keyPairGenerator: KeyPairGenerator = try {
      KeyPairGenerator.getInstance(
        KeyProperties.KEY_ALGORITHM_EC,
        ANDROID_KEY_STORE
      ).apply {
        // The key is restricted to sign and verify on the P-256 curve with SHA-256. Android
        // Keystore signs only with the digests the key was created with, which matches
        // SHA256withECDSA.
        initialize(
          KeyGenParameterSpec.Builder(
            BiometricKeyPairHelper.getKeyAlias(alias, regionId),
            KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
          )
            .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
            .setDigests(KeyProperties.DIGEST_SHA256)
            .build()
        )
      }
    } catch (e: NoSuchAlgorithmException) {
      // Only generator setup is inside the try. Every setup failure is logged and returns null,
      // but an exception from generateKeyPair below still reaches the caller.
      Timber.e(e, "ECDSA algorithm not found.")
      return null
    } catch (e: InvalidAlgorithmParameterException) {
      Timber.e(e, "Invalid parameters for ECDSA key generation.")
      return null
    } catch (e: KeyStoreException) {
      Timber.e(e, "Keystore error during ECDSA key generation.")
      return null
    } catch (e: IOException) {
      Timber.e(e, "I/O error during ECDSA key generation.")
      return null
    } catch (e: Exception) {
      Timber.e(e, "Unexpected error during ECDSA key generation.")
      return null
    }

    // Generate and store the ECDSA keypair in the Android Keystore
    val keyPair: KeyPair = keyPairGenerator.generateKeyPair()

    val publicKey = Base64.encodeToString(keyPair.public.encoded, Base64.NO_WRAP)

    // The encoded bytes are the X.509 SubjectPublicKeyInfo form, which the body wraps in PEM
    // markers on a single Base64 line. This string is what registerBiometricAuth expects as
    // publicKey.
    return "-----BEGIN PUBLIC KEY-----\n$publicKey\n-----END PUBLIC KEY-----"
  }

  /**
   * Keeps only the key for the given alias in the current region and deletes every other alias
   * there that contains the region prefix. A blank alias deletes nothing.
   */
  override fun deleteOtherKeyPairs(alias: String?) {
    val regionId = config.getRegionId()

    if (alias.isNullOrBlank()) return

    val currentAlias = BiometricKeyPairHelper.getKeyAlias(alias, regionId)

    val keyStore = KeyStore.getInstance("AndroidKeyStore")
    keyStore.load(null)

    val aliases = keyStore.aliases()
    val aliasList = Collections.list(aliases)

    aliasList.forEach {
      val prefix = "$KEYSTORE_ENTRY_PREFIX$regionId"

      if (it.contains(prefix) && it != currentAlias) {
        keyStore.deleteEntry(it)
      }
    }
  }

  override suspend fun registerBiometricAuth(publicKey: String): Result<RegisterBiometricAuthResultModel> {
    // Register needs the token, and the 403 retry below mirrors the one in revokeBiometricAuth.
    val reqToken = userAccount.getCurrentAccount()?.authToken?.getEbToken()
      ?: return Result.failure(IllegalStateException("Missing EbToken!"))

    val regionId = config.getRegionId()
    val requestModel = RegisterBiometricAuthRequest(
      reqToken,
      regionId,
      null,
      RegisterBiometricAuthRequestBodyDTO(
        deviceRegistrationId = authenticationStorageManager.getDeviceRegistrationId(),
        publicKey = publicKey,
        signatureAlgorithm = ECDSA_ALGORITHM,
        eventInfo = config.createEventInfo(
          null,
          null,
          BiometricAction.REGISTER.value,
          SharedPreferencesHelper.getLanguage(),
          ViewUtils.getPlatform(),
          GpsIdCache.getInstance().gpsId,
          AuthenticationManager.getClientVersion()
        )
      )
    )

    var result = FlowApiServiceTask.execute(registerTask, requestModel).first { it !is ApiResult.Loading }

    // On a 403 with ERR1902, re-authenticate and retry once with the new token
    if (result is ApiResult.Failure &&
      result.error.code == 403 &&
      parseErrorMessage(result.error.body) == "ERR1902"
    ) {
      reAuth(reqToken)?.let { newToken: String? ->
        val retryRequestModel = requestModel.copy(authorization = newToken)

        result = FlowApiServiceTask.execute(registerTask, retryRequestModel).first { it !is ApiResult.Loading }
      }
    }

    return when (result) {
      is ApiResult.Failure -> {
        val serverMessage = parseErrorMessage(result.error.body)
        Result.failure(serverMessage?.let { Exception(it) } ?: Exception(result.error.body))
      }

      is ApiResult.Success -> {
        val serviceResult = (result.data as RegisterBiometricAuthResponseDTO).getResult()
        // The server's register value is passed through unchanged, and only network or HTTP
        // failures become Result.failure.
        Result.success(RegisterBiometricAuthResultModel(register = serviceResult?.getRegister()))
      }

      else -> Result.failure(Exception("Unexpected result"))
    }
  }

  /**
   * Any failure from the launcher becomes null, and callers treat null as "do not retry".
   */
  private suspend fun reAuth(oldToken: String?): String? =
    reAuthenticationLauncher.reAuthenticate(oldToken).getOrNull()

  companion object {
    private const val ANDROID_KEY_STORE = "AndroidKeyStore"
    private const val ECDSA_ALGORITHM = "SHA256withECDSA"
    private const val KEYSTORE_ENTRY_PREFIX = "rakuten_biometrics_"

    // Returns the message of the first error detail, or null when the list is empty. It also
    // returns null when the body is not JSON or has missing fields, because any exception,
    // including a null dereference, is caught.
    private fun parseErrorMessage(errorBody: String): String? {
      return try {
        Gson().fromJson(errorBody, BiometricErrorResponseDTO::class.java).getErrors().getDetails()
          .firstOrNull()?.getMessage()
      } catch (e: Exception) {
        null
      }
    }
  }
}
