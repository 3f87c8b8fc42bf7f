/*
 * Extension property that is true for any Long other than 0.
 */
package com.valvilio.corebase.utils.extensions

val Long.isNonZero: Boolean
    get() = this != 0L
