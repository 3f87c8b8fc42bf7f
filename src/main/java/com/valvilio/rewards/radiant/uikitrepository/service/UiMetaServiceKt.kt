/*
 * Lazily builds one Moshi adapter for the whole tile map. Types.newParameterizedType supplies the
 * Map<String, UiMetaTemplate> type, because a plain class literal would lose the key and value
 * types.
 */
@file:JvmName("UiMetaServiceKt")

package com.valvilio.rewards.radiant.uikitrepository.service

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter

import com.valvilio.rewards.radiant.uikithelper.client.NetworkClient
import com.valvilio.rewards.radiant.uikitrepository.model.UiMetaTemplate

val uiMetaLocalAdapter: JsonAdapter<Map<String, UiMetaTemplate>> by lazy {
    val type = Types.newParameterizedType(
        Map::class.java,
        String::class.java,
        UiMetaTemplate::class.java
    )
    return@lazy NetworkClient.moshi.adapter(type)
}
