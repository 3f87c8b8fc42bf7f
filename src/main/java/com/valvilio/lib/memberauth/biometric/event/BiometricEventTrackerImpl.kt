/*
 * Reports biometric registration, revocation and sign-in milestones to the holistic analytics
 * manager. Each public method picks a fixed event name and numeric ID from the companion. It may
 * add a sign-in type as the description, or a failure map, and passes everything to one private
 * helper. That helper builds an AuthHolisticEvents, tags it and hands it to trackEvent with the
 * injected manager. No state is kept between calls.
 */
package com.valvilio.lib.memberauth.biometric.event

import com.valvilio.corebase.analytics.holistic.HolisticEventAnalyticsManager
import com.valvilio.lib.memberauth.event.AuthHolisticEvents

/**
 * Calls may come in any order, since a failed event is sent without checking for a matching
 * started event.
 */
internal class BiometricEventTrackerImpl(
    private val analyticsManager: HolisticEventAnalyticsManager
) : BiometricEventTracker {

    override fun trackRegistrationStarted() {
        sendHolisticEvent(
            name = EVENT_REGISTRATION_STARTED,
            id = EVENT_REGISTRATION_STARTED_ID
        )
    }

    override fun trackRegistrationFailed(errorSource: String?, errorDescription: String?) {
        sendHolisticEvent(
            name = EVENT_REGISTRATION_FAILED,
            id = EVENT_REGISTRATION_FAILED_ID,
            params = failureParams(errorSource, errorDescription)
        )
    }

    override fun trackRevocationStarted() {
        sendHolisticEvent(
            name = EVENT_REVOCATION_STARTED,
            id = EVENT_REVOCATION_STARTED_ID
        )
    }

    override fun trackRevocationFailed(errorSource: String?, errorDescription: String?) {
        sendHolisticEvent(
            name = EVENT_REVOCATION_FAILED,
            id = EVENT_REVOCATION_FAILED_ID,
            params = failureParams(errorSource, errorDescription)
        )
    }

    /**
     * The sign-in type goes into the description, not the custom attributes, and a null type
     * leaves the description null.
     */
    override fun trackSignInStarted(bioMetricsSignInType: String?) {
        sendHolisticEvent(
            name = EVENT_SIGN_IN_STARTED,
            id = EVENT_SIGN_IN_STARTED_ID,
            description = bioMetricsSignInType
        )
    }

    override fun trackSignInFailed(
        bioMetricsSignInType: String?,
        errorSource: String?,
        errorDescription: String?
    ) {
        sendHolisticEvent(
            name = EVENT_SIGN_IN_FAILED,
            id = EVENT_SIGN_IN_FAILED_ID,
            description = bioMetricsSignInType,
            params = failureParams(errorSource, errorDescription)
        )
    }

    /**
     * Sends exactly one event per call; description and params default to null, so the
     * registration and revocation started events carry neither.
     */
    private fun sendHolisticEvent(
        name: String,
        id: Long,
        description: String? = null,
        params: Map<String, String?>? = null
    ) {
        val holisticEvent = AuthHolisticEvents(name = name, id = id)
        // Every event from this tracker gets the product "rewards" and the auth marker before its
        // optional fields are set.
        holisticEvent.setProduct("rewards")
        holisticEvent.markAsAuthEvent()
        holisticEvent.setDescription(description)
        holisticEvent.setCustomAttributes(params)
        HolisticEventAnalyticsManager.trackEvent(analyticsManager, holisticEvent)
    }

    private companion object {
        const val EVENT_REGISTRATION_STARTED_ID = 2431L
        const val EVENT_REGISTRATION_FAILED_ID = 2430L
        const val EVENT_REVOCATION_STARTED_ID = 2428L
        const val EVENT_REVOCATION_FAILED_ID = 2429L
        const val EVENT_SIGN_IN_STARTED_ID = 1463L
        const val EVENT_SIGN_IN_FAILED_ID = 1461L

        const val EVENT_REGISTRATION_STARTED = "Biometrics Registration Started"
        const val EVENT_REGISTRATION_FAILED = "Biometrics Registration Failed"
        const val EVENT_REVOCATION_STARTED = "Biometrics Revocation Started"
        const val EVENT_REVOCATION_FAILED = "Biometrics Revocation Failed"
        const val EVENT_SIGN_IN_STARTED = "Sign In Started"
        const val EVENT_SIGN_IN_FAILED = "Sign In Failed"

        /**
         * Always holds both keys even when a value is null; for example, failureParams(null,
         * "timeout") gives failure_source=null and failure_description="timeout".
         */
        fun failureParams(errorSource: String?, errorDescription: String?): Map<String, String?> = mapOf(
            "failure_source" to errorSource,
            "failure_description" to errorDescription
        )
    }
}
