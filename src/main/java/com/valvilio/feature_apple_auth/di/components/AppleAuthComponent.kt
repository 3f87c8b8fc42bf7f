/*
 * A Dagger component built from AppleAuthModule; its one method fills AppleAuthJSInterface's
 * injected fields.
 */
package com.valvilio.feature_apple_auth.di.components

import com.valvilio.feature_apple_auth.AppleAuthJSInterface
import com.valvilio.feature_apple_auth.di.modules.AppleAuthModule
import dagger.Component

@Component(modules = [AppleAuthModule::class])
interface AppleAuthComponent {
    fun inject(jsInterface: AppleAuthJSInterface)
}
