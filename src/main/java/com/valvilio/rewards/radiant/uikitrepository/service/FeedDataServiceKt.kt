/*
 * Lazily builds a Moshi adapter for FeedModel from the shared NetworkClient, then reuses it.
 */
@file:JvmName("FeedDataServiceKt")

package com.valvilio.rewards.radiant.uikitrepository.service

import com.squareup.moshi.JsonAdapter

import com.valvilio.rewards.radiant.uikithelper.client.NetworkClient
import com.valvilio.rewards.radiant.uikitrepository.model.FeedModel

val feedDataAdapter: JsonAdapter<FeedModel> by lazy {
    NetworkClient.moshi.adapter(FeedModel::class.java)
}
