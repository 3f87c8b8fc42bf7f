/*
 * Retrofit endpoints for topic tile metadata. all.json maps keys to UiMetaTemplate, a named
 * template returns one, and the Json variant returns raw all.json text.
 */
package com.valvilio.rewards.radiant.uikitrepository.service

import com.valvilio.rewards.radiant.uikitrepository.model.UiMetaTemplate

import retrofit2.http.GET
import retrofit2.http.Path

interface UiMetaService {
    @GET("metadata/topictiles/all.json")
    suspend fun getUiMeta(): Map<String, UiMetaTemplate>

    @GET("metadata/topictiles/{templateName}")
    suspend fun getUiMeta(@Path("templateName") templateName: String): UiMetaTemplate

    @GET("metadata/topictiles/all.json")
    suspend fun getUiMetaJson(): String
}
