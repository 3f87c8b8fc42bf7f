/*
 * Lazily builds a Moshi adapter for VersionMetaModel from the shared NetworkClient, creating it on
 * first access and reusing it afterward.
 */
@file:JvmName("VersionServiceKt")

package com.valvilio.rewards.radiant.uikitrepository.service

import com.squareup.moshi.JsonAdapter

import com.valvilio.rewards.radiant.uikithelper.client.NetworkClient
import com.valvilio.rewards.radiant.uikitrepository.model.VersionMetaModel

val versionServiceAdapter: JsonAdapter<VersionMetaModel> by lazy {
    NetworkClient.moshi.adapter(VersionMetaModel::class.java)
}
