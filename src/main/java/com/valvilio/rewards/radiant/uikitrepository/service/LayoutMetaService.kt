/*
 * Retrofit endpoints for topic layout metadata. all.json maps keys to LayoutMetaModel, a named
 * template returns one model, and the Json variant returns the raw all.json text.
 */
package com.valvilio.rewards.radiant.uikitrepository.service

import com.valvilio.rewards.radiant.uikitrepository.model.LayoutMetaModel

import retrofit2.http.GET
import retrofit2.http.Path

interface LayoutMetaService {

    @GET("metadata/topiclayout/all.json")
    suspend fun getLayoutMeta(): Map<String, LayoutMetaModel>

    @GET("metadata/topiclayout/{templateName}")
    suspend fun getLayoutMeta(@Path("templateName") templateName: String): LayoutMetaModel

    @GET("metadata/topiclayout/all.json")
    suspend fun getLayoutMetaJson(): String
}
