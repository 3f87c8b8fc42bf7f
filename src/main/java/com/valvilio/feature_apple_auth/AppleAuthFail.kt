/*
 * A data-less signal that AppleAuthImpl.onFailure posts, without the error details.
 */
package com.valvilio.feature_apple_auth

class AppleAuthFail
