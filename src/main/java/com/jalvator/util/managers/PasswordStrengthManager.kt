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

    /** Readies the word list that the strength check weighs passwords against. */
    fun initialize() {
        if (passwordList == null) {
            passwordList = ArrayList()
        }
    }

    /** The words, besides its own dictionaries, that the strength check treats as guessable. */
    fun getWordList(): List<String> = passwordList?.map { it.toString() } ?: emptyList()
}
