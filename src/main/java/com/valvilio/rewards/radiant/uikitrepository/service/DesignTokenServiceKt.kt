@file:JvmName("DesignTokenServiceKt")

package com.valvilio.rewards.radiant.uikitrepository.service

import b30.o_2

import com.valvilio.rewards.radiant.uikithelper.client.NetworkClient
import com.valvilio.rewards.radiant.uikitrepository.model.DesignTokenModel

/**
 * Built on first access, then reused. Kotlin lazy initialises it only once across threads.
 */
val designTokenAdapter: o_2<DesignTokenModel> by lazy {
    NetworkClient.moshi.a(DesignTokenModel::class.java)
}
