package com.jalvator.constants

/**
 * Types of GDPR certification status for the current user's location.
 */
class GDPRCertificationStatus {

    companion object {
        /**
         * SOURCE retention: the annotation serves compile-time checks only and is absent at
         * runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class GDPRCertificationStatusType
    }
}
