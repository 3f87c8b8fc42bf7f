@file:JvmName("LayoutMetaServiceKt")

package com.valvilio.rewards.radiant.uikitrepository.service

import b30.b0_2
import b30.o_2

import com.valvilio.rewards.radiant.uikithelper.client.NetworkClient
import com.valvilio.rewards.radiant.uikitrepository.model.LayoutMetaModel

/**
 * Typed as a map from template name to LayoutMetaModel, the same shape getLayoutMeta() returns.
 * Created once, on first use.
 */
val layoutMetaLocalAdapter: o_2<Map<String, LayoutMetaModel>> by lazy {
    val type = b0_2.e(
        Map::class.java,
        String::class.java,
        LayoutMetaModel::class.java
    )
    return@lazy NetworkClient.moshi.b(type)
}
