package com.valvilio.corebase.utils

/**
 * The string helper under the name of the shared core package; it is the app's
 * [com.jalvator.util.StringHelper].
 */
typealias StringHelper = com.jalvator.util.StringHelper
