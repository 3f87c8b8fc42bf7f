/*
 * Exposes the auth token and the refresh token, each as a single-emission RxJava stream.
 */
package com.domain.repository

import io.reactivex.Single

interface AuthenticationRepository {

    fun getAuthToken(): Single<String>
    fun getRefreshToken(): Single<String>
}
