/*
 * Retrofit endpoints that fetch the topic metadata last-modified file as a parsed VersionMetaModel
 * or as raw JSON text.
 */
package com.valvilio.rewards.radiant.uikitrepository.service

import com.valvilio.rewards.radiant.uikitrepository.model.VersionMetaModel

import retrofit2.http.GET

interface VersionService {

    @GET("lastmodified/topicallmeta.json")
    suspend fun getLastModifiedTime(): VersionMetaModel

    @GET("lastmodified/topicallmeta.json")
    suspend fun getLastModifiedTimeJson(): String
}
