/*
 * Lazily builds a Moshi adapter for DesignTokenModel from the shared NetworkClient instance, then
 * reuses it.
 */
@file:JvmName("DesignTokenServiceKt")

package com.valvilio.rewards.radiant.uikitrepository.service

import com.squareup.moshi.JsonAdapter

import com.valvilio.rewards.radiant.uikithelper.client.NetworkClient
import com.valvilio.rewards.radiant.uikitrepository.model.DesignTokenModel

val designTokenAdapter: JsonAdapter<DesignTokenModel> by lazy {
    NetworkClient.moshi.adapter(DesignTokenModel::class.java)
}
