/*
 * Serves both tokens from shared preferences: the auth token is the stored device GUID and the
 * refresh token is the stored ebtoken, each wrapped in a Single.
 */
package com.data.repository

import com.data.storage.SharedPreferencesHelper
import com.domain.repository.AuthenticationRepository
import io.reactivex.Single

class AuthenticationRepositoryImpl(
    private val sharedPreferences: SharedPreferencesHelper) : AuthenticationRepository {
    override fun getAuthToken(): Single<String> {
        return sharedPreferences.getDeviceGuid()
    }

    override fun getRefreshToken(): Single<String> = sharedPreferences.getEbtoken()

}
