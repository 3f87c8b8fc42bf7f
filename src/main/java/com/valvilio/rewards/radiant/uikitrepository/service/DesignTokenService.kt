/*
 * Retrofit endpoints that fetch the same design-token file, either as a parsed DesignTokenModel or
 * as raw JSON text.
 */
package com.valvilio.rewards.radiant.uikitrepository.service

import com.valvilio.rewards.radiant.uikitrepository.model.DesignTokenModel

import retrofit2.http.GET

interface DesignTokenService {
    @GET("ios/ios-design-tokens.json")
    suspend fun getDesignTokens(): DesignTokenModel

    @GET("ios/ios-design-tokens.json")
    suspend fun getDesignTokensJson(): String
}
