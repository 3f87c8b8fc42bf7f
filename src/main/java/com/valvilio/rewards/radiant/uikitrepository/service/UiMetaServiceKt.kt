@file:JvmName("UiMetaServiceKt")

package com.valvilio.rewards.radiant.uikitrepository.service

import b30.b0_2
import b30.o_2

import com.valvilio.rewards.radiant.uikithelper.client.NetworkClient
import com.valvilio.rewards.radiant.uikitrepository.model.UiMetaTemplate

/**
 * Typed as a map from template name to UiMetaTemplate, matching getUiMeta(). Created once, on
 * first use.
 */
val uiMetaLocalAdapter: o_2<Map<String, UiMetaTemplate>> by lazy {
    val type = b0_2.e(
        Map::class.java,
        String::class.java,
        UiMetaTemplate::class.java
    )
    return@lazy NetworkClient.moshi.b(type)
}
