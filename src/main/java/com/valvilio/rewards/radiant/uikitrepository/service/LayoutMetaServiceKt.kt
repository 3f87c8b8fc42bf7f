/*
 * Lazily builds one Moshi adapter for the whole layout map. Types.newParameterizedType supplies
 * the Map<String, LayoutMetaModel> type, because a plain class literal would lose the key and
 * value types.
 */
@file:JvmName("LayoutMetaServiceKt")

package com.valvilio.rewards.radiant.uikitrepository.service

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter

import com.valvilio.rewards.radiant.uikithelper.client.NetworkClient
import com.valvilio.rewards.radiant.uikitrepository.model.LayoutMetaModel

val layoutMetaLocalAdapter: JsonAdapter<Map<String, LayoutMetaModel>> by lazy {
    val type = Types.newParameterizedType(
        Map::class.java,
        String::class.java,
        LayoutMetaModel::class.java
    )
    return@lazy NetworkClient.moshi.adapter(type)
}
