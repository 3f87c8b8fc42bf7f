/*
 * Holds a source-retained marker annotation nested inside Auth.
 */
package com.valvilio.core.auth.constants

class Auth {
    @Retention(AnnotationRetention.SOURCE)
    annotation class AuthType
}
