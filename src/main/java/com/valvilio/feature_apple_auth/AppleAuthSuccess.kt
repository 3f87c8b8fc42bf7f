/*
 * An event wrapping the AppleMember that AppleAuthImpl.onSuccess posts to RxEventBus.
 */
package com.valvilio.feature_apple_auth

import com.valvilio.feature_apple_auth.models.responses.apple.AppleMember

class AppleAuthSuccess(val member: AppleMember)
