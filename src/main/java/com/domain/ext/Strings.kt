/*
 * Returns the receiver string, or the given default when it is null or empty.
 */
package com.domain.ext

fun String?.valueOrDefault(defaultVal: String): String = this?.let { if (isEmpty()) defaultVal else this }
        ?: defaultVal
