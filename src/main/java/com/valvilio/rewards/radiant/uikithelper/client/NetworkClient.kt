package com.valvilio.rewards.radiant.uikithelper.client

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/** The UI kit's JSON reader: one Moshi instance, for the Kotlin models of the design tokens, layouts and feeds. */
object NetworkClient {

    val moshi: Moshi by lazy { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() }
}
