package com.valvilio.core.auth.constants

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class Auth {
    /**
     * SOURCE retention drops this annotation at compile time; reflection never sees it.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class AuthType
}
