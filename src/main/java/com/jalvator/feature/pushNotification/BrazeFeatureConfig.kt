/*
 * Keeps Braze push and user identity in step with the app's backend, for the US and CA regions
 * only. The companion holds process-wide state: the shared instance, lazily fetched account and
 * secure-API config, and an optional in-app message listener. updateRegistration reads Braze's
 * push token and builds a token-plus-account key. It compares that key with SharedPreferences,
 * then enqueues a register or deregister call on the V3 or V2 secure API. RegisteredCallback and
 * UnregisteredCallback write the result back to those preferences, so a later REGISTER can be
 * skipped. The instance methods push the user id, email and custom attributes onto Braze's current
 * user.
 */
package com.jalvator.feature.pushNotification

import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import com.braze.Braze
import com.jalvator.JalvatorApp
import com.jalvator.JalvatorAppVars
import com.jalvator.R
import com.jalvator.api.params.DeviceRegistrationParamsFEC
import com.jalvator.api.params.V3RegisterDeviceParams
import com.jalvator.app.di.singleton.SingletonEntryPoint
import com.jalvator.data.UserAccount
import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.feature.bonus.config.MemberBonusFeatureConfig
import com.jalvator.listener.AppboyInAppMessageManagerListener
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.network.api.BaseCallBack
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig
import com.jalvator.region.RegionManager
import com.jalvator.util.AuthenticationHelper
import com.jalvator.util.DeepLinkingHelper
import com.jalvator.util.SharedPreferencesHelper
import com.jalvator.util.StringHelper
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion
import dagger.hilt.EntryPoints
import java.util.Locale
import retrofit2.Call
import retrofit2.Response
import timber.log.Timber

/**
 * Whether the feature is supported is decided per region through isFeatureSupportedBy; every
 * instance method checks isFeatureSupported first and does nothing when it is false.
 */
class BrazeFeatureConfig(
    regionManager: RegionManagerBridge,
    experimentServiceManager: ExperimentServiceManagerBridge,
    featureFlagManager: FeatureFlagManagerBridge
) : FeatureConfig(regionManager, experimentServiceManager, featureFlagManager) {
    companion object {
        /**
         * Process-wide config built from the region, experiment and feature flag manager
         * singletons; it is created when the companion is first used.
         */
        val instance = BrazeFeatureConfig(
            regionManager = RegionManager.instance,
            experimentServiceManager = ExperimentServiceManager.instance,
            featureFlagManager = FeatureFlagManager.instance
        )
        /**
         * Resolved eagerly through Hilt EntryPoints when the companion initialises, so the
         * application's Hilt component must already exist before anything touches this companion.
         */
        val memberBonusFeatureConfig: MemberBonusFeatureConfig = EntryPoints.get(
            JalvatorApp.application,
            SingletonEntryPoint::class.java
        ).memberBonusFeatureConfig()

        val userAccount: UserAccount by lazy { UserAccount.getInstance() }

        val secureApiFeatureConfig: SecureApiFeatureConfig by lazy { SecureApiFeatureConfig }

        /**
         * Set from outside; while it is null, suppressInAppMessages has no effect.
         */
        var inAppMessageManagerListener: AppboyInAppMessageManagerListener? = null
        const val TAG = "BrazeFeatureConfig"
        private val jalvatorAppVars by lazy { JalvatorAppVars.instance }
        private val jalvatorApp by lazy { JalvatorApp.application }
        /**
         * Hides in-app messages only when the member bonus feature is supported and a listener is
         * set; otherwise the call changes nothing.
         */
        fun suppressInAppMessages() {
            if (memberBonusFeatureConfig.isFeatureSupported && inAppMessageManagerListener != null) {
                inAppMessageManagerListener!!.displayed = false
            }
        }

        /**
         * Only RegistrationTypes.REGISTER (1) registers; any other int, for example 0, takes the
         * deregister branch.
         */
        fun updateRegistration(@RegistrationTypes registrationType: Int) {
            Timber.i("updateRegistration: $registrationType")
            // A null or empty Braze token ends the call with a warning, and no request or
            // preference write happens.
            val deviceToken = Braze.getInstance(jalvatorApp).registeredPushToken
            if (!TextUtils.isEmpty(deviceToken)) {
                val deviceId: String = Braze.getInstance(jalvatorApp).deviceId
                Timber.i("*** deviceId: $deviceId")
                Timber.i("*** deviceToken: $deviceToken")
                val pushToken = SharedPreferencesHelper.getSharedPreferences().getString(
                    "pushToken",
                    null
                )
                val prefUserKey = SharedPreferencesHelper.getSharedPreferences().getString(
                    "userKey",
                    null
                )
                // Under the V3 API the account is identified by UMA UUID, otherwise by member
                // number as text; RegisteredCallback repeats this same choice so the stored key
                // matches.
                val accountInfo = when (secureApiFeatureConfig.isSecureV3ApiSupported()) {
                    true -> userAccount.getUmaUuid()
                    else -> userAccount.getMemberNumber().toString()
                }
                // Example: token "abc" and member number 12345 give "abc12345"; a null UMA UUID
                // adds nothing, giving just "abc".
                val userKey = deviceToken + (accountInfo ?: "")
                // Skip a registration when the stored token and user key already match
                if (registrationType == RegistrationTypes.REGISTER && !TextUtils.isEmpty(pushToken) && userKey == prefUserKey) {
                    // Deregistration is never skipped. A missing stored pushToken, which
                    // UnregisteredCallback leaves behind, forces a new registration even when
                    // userKey matches.
                    Timber.i("*** userKey unchanged. Registration not needed.")
                } else {
                    if (registrationType == RegistrationTypes.REGISTER) {
                        Timber.i("*** Register - deviceToken: $deviceToken")
                        if (secureApiFeatureConfig.isSecureV3ApiSupported()) {
                            // V3 registration needs an eb token. Without one nothing is enqueued
                            // and preferences stay unchanged, so the next REGISTER call tries
                            // again.
                            val ebtoken = userAccount.getEbToken()
                            if (!TextUtils.isEmpty(ebtoken)) {
                                val deviceRegistrationParamsFEC =
                                    V3RegisterDeviceParams(deviceToken, deviceId, "")
                                val callV3 =
                                    secureApiFeatureConfig.secureV3Api.registerDeviceWithEbtoken(
                                        SharedPreferencesHelper.getClientId(),
                                        ebtoken,
                                        deviceRegistrationParamsFEC
                                    )
                                // deviceToken is non-empty here because of the earlier check; the
                                // elvis only satisfies the nullable type.
                                callV3.enqueue(RegisteredCallback(deviceToken ?: ""))
                            } else {
                                Timber.i("Unable to register because of invalid ebtoken")
                            }
                        } else {
                            // The V2 path authenticates with the static user token and sends the
                            // member number with the device details.
                            val userToken = UserAccount.getUserToken()
                            if (!TextUtils.isEmpty(userToken)) {
                                val deviceRegistrationParamsFEC = DeviceRegistrationParamsFEC(
                                    userAccount.getMemberNumber(),
                                    deviceToken,
                                    deviceId,
                                    ""
                                )
                                val callV2 =
                                    secureApiFeatureConfig.getCASecureV2Api().registerDevice(
                                        deviceRegistrationParamsFEC,
                                        userToken
                                    )
                                callV2.enqueue(RegisteredCallback(deviceToken ?: ""))
                            } else {
                                Timber.i("Unable to register because of invalid userToken")
                            }
                        }
                    } else {
                        Timber.i("*** Deregister - deviceToken: $deviceToken")
                        // V3 deregistration sends only the device id and passes a null eb token,
                        // so it does not depend on a logged-in session.
                        if (secureApiFeatureConfig.isSecureV3ApiSupported()) {
                            val deviceRegistrationParamsFEC =
                                V3RegisterDeviceParams(deviceId)
                            val callV3 =
                                secureApiFeatureConfig.secureV3Api.registerDeviceWithEbtoken(
                                    SharedPreferencesHelper.getClientId(),
                                    null,
                                    deviceRegistrationParamsFEC
                                )
                            callV3.enqueue(UnregisteredCallback(deviceToken ?: ""))
                        } else {
                            // V2 deregistration sends member number 0 along with the token and
                            // device id.
                            val deviceRegistrationParamsFEC = DeviceRegistrationParamsFEC(
                                0L,
                                deviceToken,
                                deviceId,
                                ""
                            )
                            val callV2 =
                                secureApiFeatureConfig.getCASecureV2Api().deregisterDevice(
                                    deviceRegistrationParamsFEC
                                )
                            callV2.enqueue(UnregisteredCallback(deviceToken ?: ""))
                        }
                    }
                }
            } else {
                Timber.w("*** No device token. Ignored.")
            }
        }

        /**
         * Looks up the key named by value in map via DeepLinkingHelper, trims characters at or
         * below space, then parses. It returns 0 for a missing, empty or non-numeric value: " 42 "
         * gives 42, while "4x" gives 0 and logs a warning.
         */
        fun parseTrimmedLong(value: String?, map: Map<*, *>): Long {
            var returnValue: Long = 0
            val trimmedValue = DeepLinkingHelper.getParameterValue(map as Map<String, String>, value)
            if (!TextUtils.isEmpty(trimmedValue)) {
                try {
                    returnValue = trimmedValue!!.trim { it <= ' ' }.toLong()
                } catch (ex: NumberFormatException) {
                    Timber.w(ex, "NumberFormatException parsing %s.", value)
                }
            }
            return returnValue
        }
    }

    /**
     * On success, rebuilds the account part of the key when the response arrives rather than when
     * the request was made. It then stores both pushToken and userKey, which lets the skip check
     * in updateRegistration match next time.
     */
    class RegisteredCallback<T>(val deviceToken: String) : BaseCallBack<T>() {
        override fun onCallBackSuccess(call: Call<T>, response: Response<T>) {
            Timber.i("success")
            val accountInfo = when (secureApiFeatureConfig.isSecureV3ApiSupported()) {
                true -> userAccount.getUmaUuid()
                else -> userAccount.getMemberNumber().toString()
            }
            val userKey = deviceToken + (accountInfo ?: "")
            SharedPreferencesHelper.getSharedPreferences()
                .edit()
                .putString("pushToken", deviceToken)
                .putString("userKey", userKey)
                .apply()
            Timber.i("*** Registered Successfully, deviceToken: $deviceToken [$accountInfo]")
        }

        /**
         * The reason is the response message if there is a response, else the throwable message,
         * else the generic api_error string. Preferences are untouched, so a later REGISTER is not
         * skipped.
         */
        override fun onCallBackFailure(call: Call<T>, response: Response<T>?, t: Throwable?) {
            val reason = when {
                response != null -> response.message()
                t != null -> t.message
                else -> StringHelper.getString(R.string.api_error)
            }
            Timber.i("*** Failed to Register, reason : $reason")
        }
    }

    /**
     * On success, removes pushToken and stores the token followed by "0" as userKey. Because
     * pushToken is now absent, the next REGISTER always goes to the server.
     */
    class UnregisteredCallback<T>(val deviceToken: String) : BaseCallBack<T>() {
        override fun onCallBackSuccess(call: Call<T>, response: Response<T>) {
            Timber.i("success")
            val accountInfo = "0"
            val userKey = deviceToken + accountInfo
            SharedPreferencesHelper.getSharedPreferences()
                .edit()
                .remove("pushToken")
                .putString("userKey", userKey)
                .apply()
            Timber.i("*** Unregistered Successfully, deviceToken: $deviceToken [$accountInfo]")
        }

        /**
         * Same reason selection as a registration failure; stored preferences keep their previous
         * values.
         */
        override fun onCallBackFailure(call: Call<T>, response: Response<T>?, t: Throwable?) {
            val reason = when {
                response != null -> response.message()
                t != null -> t.message
                else -> StringHelper.getString(R.string.api_error)
            }
            Timber.i("*** Failed to Unregister, reason : $reason")
        }
    }

    /**
     * Ignores the experiment and flag managers; support depends on the region alone.
     */
    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean {
        return listOf(USRegion, CARegion).contains(region)
    }

    /**
     * Entry point for a normal registration; the companion method does the token comparison and
     * chooses the API.
     */
    fun register() {
        if (isFeatureSupported) {
            updateRegistration(RegistrationTypes.REGISTER)
        }
    }

    /**
     * Builds the Braze external user id. Under V3 it is the UMA id, or empty when the id is
     * missing. Otherwise it is the lowercased region code, the underscore string resource and the
     * member number, e.g. "ca", that separator, then "987". A member number of 0 leaves it empty.
     */
    fun updateUser(wrapper: ContextWrapper?) {
        if (isFeatureSupported && wrapper != null) {
            val user = userAccount.getUser()
            if (user != null) {
                val appboy = Braze.getInstance(wrapper)
                val accountInfo = StringBuilder()
                if (secureApiFeatureConfig.isSecureV3ApiSupported()) {
                    val umaId = user.umaId
                    if (!TextUtils.isEmpty(umaId)) {
                        accountInfo.append(umaId)
                    }
                } else {
                    val userId = user.memberNumber
                    if (userId != 0L) {
                        accountInfo.append(getRegion().getRegionCode().lowercase(Locale.getDefault()))
                        accountInfo.append(StringHelper.getString(R.string.underscore))
                        accountInfo.append(userId)
                    }
                }
                val newUserId = accountInfo.toString()
                val currentUser = appboy.currentUser
                // changeUser is called only when Braze has no current user or a different id, so
                // repeated calls with the same account do not switch users again.
                if (currentUser == null || newUserId != currentUser.userId) {
                    appboy.changeUser(accountInfo.toString())
                }
                if (isFeatureSupported) {
                    // The email is set only when AuthenticationHelper accepts it; an invalid email
                    // leaves Braze's stored value as it was.
                    val email = user.email
                    if (AuthenticationHelper.isValidEmail(email)) {
                        val usr = Braze.getInstance(wrapper).currentUser
                        usr?.setEmail(email)
                    }
                }
                // Refreshed on every updateUser so the tenant follows the current login state.
                setTenantAttribute(wrapper)
            }
        }
    }

    /**
     * The attribute key is the lowercased tenant key resource. Its value is the lowercased region
     * code when logged in, else the no-tenant resource string.
     */
    fun setTenantAttribute(context: Context?) {
        if (isFeatureSupported && context != null) {
            val usr = Braze.getInstance(context).currentUser
            usr?.setCustomUserAttribute(
                StringHelper.getResourceString(R.string.tracking_event_tenant_key).lowercase(),
                if (userAccount.isLoggedIn()) getRegion().getRegionCode().lowercase(Locale.getDefault()) else StringHelper.getResourceString(R.string.tracking_event_tenant_value_no_tenant)
            )
        }
    }

    /**
     * key is a string resource id resolved to the attribute name; value is stored as an int
     * attribute on the current Braze user, if there is one.
     */
    fun setCustomIntAttribute(wrapper: ContextWrapper?, key: Int, value: Int) {
        if (isFeatureSupported && wrapper != null) {
            val usr = Braze.getInstance(wrapper).currentUser
            usr?.setCustomUserAttribute(StringHelper.getString(key), value)
        }
    }


    /**
     * Source-only marker for registrationType arguments; only REGISTER is defined, and every other
     * value means deregister.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class RegistrationTypes {
        companion object {
            const val REGISTER = 1
        }
    }
}
