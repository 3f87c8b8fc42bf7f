package com.domain.repository

import io.reactivex.Single

interface AuthenticationRepository {

    /**
     * Each token arrives as a Single, so callers must subscribe to obtain it.
     */
    val authToken: Single<String>
    val refreshToken: Single<String>
}
