/*
 * Implementers supply two strings: a base image URL and a base URL.
 */
package com.valvilio.rewardsbrowser.bridge

interface BaseImageUrlHelper {
    fun getBaseImageUrl(): String
    fun getBaseUrl(): String
}
