@file:JvmName("VersionServiceKt")

package com.valvilio.rewards.radiant.uikitrepository.service

import b30.o_2

import com.valvilio.rewards.radiant.uikithelper.client.NetworkClient
import com.valvilio.rewards.radiant.uikitrepository.model.VersionMetaModel

/**
 * Built on first access, then reused. Kotlin lazy initialises it only once across threads.
 */
val versionServiceAdapter: o_2<VersionMetaModel> by lazy {
    NetworkClient.moshi.a(VersionMetaModel::class.java)
}
