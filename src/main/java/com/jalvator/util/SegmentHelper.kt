package com.jalvator.util

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.jalvator.JalvatorApp
import com.jalvator.api.EndpointManager
import com.jalvator.api.Tenant
import com.jalvator.api.TenantManager
import com.jalvator.cache.GpsIdCache
import com.jalvator.data.UserAccount
import com.jalvator.usc.R
import com.segment.analytics.Properties
import com.segment.analytics.Traits

object SegmentHelper {

    /**
     * Builds and returns Segment event properties Properties
     *
     * @param properties Properties describing the event to be sent
     * @return Properties object representing the event which will be sent
     */
    fun buildEventProperties(properties: Properties): Properties {
        // The application context is used, so this works from any caller without a context of its
        // own.
        val context = JalvatorApp.getInstance().applicationContext
        val isTablet = ViewUtils.isTablet()
        val deviceType = if (isTablet) "Android Tablet" else "Android Phone"
        val deviceRank = if (isTablet) "Tablet" else "Smartphone"
        val userAccount = UserAccount.getInstance()
        val userId = userAccount.userId
        val memberGuid = userAccount.memberGuid
        val tenant = TenantManager.getInstance().currentTenant
        val tenantReportingName = getTenantReportingName(tenant)
        val operatingSystemVersion = android.os.Build.VERSION.RELEASE
        val millis = System.currentTimeMillis()
        // Both whole seconds and raw millis are sent, e.g. millis 123456 gives timeStamp "123" and
        // "123456".
        val timeStamp = (millis / 1000).toString()
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val connectionInfo = wifiManager.connectionInfo
        // connectionInfo can be null, in which case the MAC trait is stored as null rather than
        // omitted.
        val macAddress = connectionInfo?.macAddress
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // On API 23 and above imei stays empty, so the imei trait is always present but blank
        // there.
        var imei = ""
        // The device id is only read up to API 22
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            imei = telephonyManager.deviceId ?: ""
        }

        // build segment event properties in a functional style
        val propertiesUpdated = properties
            .putProperty(StringHelper.getSafeString(2131756317), AmplitudeHelper.getSessionId())
            .putProperty(StringHelper.getSafeString(2131756326), "App")
            .putProperty(StringHelper.getSafeString(2131756325), deviceType)
            .putProperty(StringHelper.getSafeString(2131756373), deviceRank)
            .putProperty(StringHelper.getSafeString(R.string.tracking_event_tenant_key), tenantReportingName)
            .putUserIdentity(userId?.toLongOrNull(), memberGuid)
            .putProperty(StringHelper.getSafeString(2131756321), "6.2.0")
            .putProperty(StringHelper.getSafeString(2131756408), operatingSystemVersion)
            .putProperty(StringHelper.getSafeString(2131756365), timeStamp)
            .putProperty(StringHelper.getSafeString(2131756366), millis.toString())
            .putProperty(StringHelper.getSafeString(2131756316), AmplitudeHelper.getDeviceId())
        // Device identifiers are nested in one Traits object under a single property, not added as
        // top-level event properties.
        val traits = Traits()
        traits.putValue(StringHelper.getSafeString(R.string.tracking_event_device_android_id_key), androidId)
        traits.putValue(StringHelper.getSafeString(R.string.tracking_event_device_mac_key), macAddress)
        traits.putValue(StringHelper.getSafeString(R.string.tracking_event_device_imei_key), imei)
        traits.putValue(StringHelper.getSafeString(R.string.tracking_event_device_gups_id_key), GpsIdCache.getGpsId())
        // The returned object is the same instance that was passed in, now mutated.
        return propertiesUpdated.putProperty(StringHelper.getSafeString(2131756372), traits)
    }


    /**
     * Add a specific property and its assigned value to the segment event Properties object
     *
     * @param propertyKey  The unique key as a string used to identify and query the property value
     * @param propertyData The data object corresponding to the key put into the property map
     * @return Properties Returns the properties object this is called on.
     */
    private fun Properties.putProperty(propertyKey: String, propertyData: Any?): Properties {
        // putValue modifies the receiver, so chained calls all write into the caller's Properties
        // object.
        this.putValue(propertyKey, propertyData)
        return this
    }

    /**
     * Endpoint 1 uses the production name, 2 the QA name, and any other value falls back to a
     * fixed string resource.
     */
    private fun getTenantReportingName(tenant: Tenant): String {
        return when (EndpointManager.getInstance().currentEndpoint) {
            1 -> tenant.productionTenantReportingName
            2 -> tenant.qaTenantReportingName
            else -> {
                JalvatorApp.getInstance().getString(R.string.tenant_reporting_name_development)
            }
        }
    }

    /**
     * Puts the corresponding user identification data for the users current use case:
     * - If the user is logged in, add the member guid, or the user id when there is no member guid
     * - If the user is logged out, both values are 0
     */
    private fun Properties.putUserIdentity(userId: Long?, memberGuid: String?): Properties {
        val memberGuidKey = StringHelper.getSafeString(2131756397)
        val internalUserIdKey = StringHelper.getSafeString(R.string.tracking_event_user_id_key)
        val userAccount = UserAccount.getInstance()
        // When logged in, the real id goes under one key and "0" under the other. If the guid is
        // empty and userId is null or not positive, neither key is written.
        if (userAccount.isLoggedIn) {
            if (!TextUtils.isEmpty(memberGuid)) {
                this.putProperty(memberGuidKey, memberGuid)
                this.putProperty(internalUserIdKey, 0L.toString())
            } else if (userId != null && userId > 0) {
                this.putProperty(memberGuidKey, 0L.toString())
                this.putProperty(internalUserIdKey, userId.toString())
            }
        } else {
            this.putProperty(memberGuidKey, 0L.toString())
            this.putProperty(internalUserIdKey, 0L.toString())
        }
        return this
    }
}
