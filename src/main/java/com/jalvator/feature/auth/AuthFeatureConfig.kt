package com.jalvator.feature.auth

import android.content.Intent
import com.valvilio.core.auth.data.enums.AuthMode

/**
 * What the sign-in pages on the web hand back to the app's auth receiver.
 */
object AuthFeatureConfig {

    /** The sign-in mode the answer is for: the mode's name under "authMode"; null when it names none. */
    @JvmStatic
    fun getAuthMode(intent: Intent?): AuthMode? =
        intent?.getStringExtra("authMode")?.let { name -> AuthMode.values().firstOrNull { it.name == name } }
}
