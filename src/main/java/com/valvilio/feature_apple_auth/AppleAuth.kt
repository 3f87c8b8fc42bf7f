/*
 * Callback contract that receives either a parsed Apple member or an error response.
 */
package com.valvilio.feature_apple_auth

import com.valvilio.feature_apple_auth.models.responses.apple.AppleAuthErrorResponse
import com.valvilio.feature_apple_auth.models.responses.apple.AppleMember

interface AppleAuth {
    fun onSuccess(member: AppleMember)
    fun onFailure(error: AppleAuthErrorResponse)
}
