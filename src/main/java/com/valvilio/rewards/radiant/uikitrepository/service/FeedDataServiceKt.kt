@file:JvmName("FeedDataServiceKt")

package com.valvilio.rewards.radiant.uikitrepository.service

import b30.o_2

import com.valvilio.rewards.radiant.uikithelper.client.NetworkClient
import com.valvilio.rewards.radiant.uikitrepository.model.FeedModel

/**
 * Built on first access, then reused. Kotlin lazy initialises it only once across threads.
 */
val feedDataAdapter: o_2<FeedModel> by lazy {
    NetworkClient.moshi.a(FeedModel::class.java)
}
