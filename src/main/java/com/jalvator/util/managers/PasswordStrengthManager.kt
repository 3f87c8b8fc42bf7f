package com.jalvator.util.managers

import com.jalvator.network.helper.ApiManager

/**
 * Manager for all password strength indicator related APIs
 */
object PasswordStrengthManager : ApiManager() {

    /**
     * Shared mutable state on a singleton; null until assigned.
     */
    var passwordList: ArrayList<Any>? = null
}
