@file:JvmName("SingletonEntryPointKt")

package com.jalvator.app.di.singleton

import android.content.Context
import dagger.hilt.EntryPoints

/**
 * The singleton of type [type] that [SingletonEntryPoint] hands out.
 */
fun <T> getEntryPoint(context: Context, type: Class<T>): T {
    val entryPoint = EntryPoints.get(context.applicationContext, SingletonEntryPoint::class.java)
    val accessor = SingletonEntryPoint::class.java.methods.first { type.isAssignableFrom(it.returnType) }
    return type.cast(accessor.invoke(entryPoint))
}

fun <T> getSingletonEntryPoint(context: Context, type: Class<T>): T = getEntryPoint(context, type)
