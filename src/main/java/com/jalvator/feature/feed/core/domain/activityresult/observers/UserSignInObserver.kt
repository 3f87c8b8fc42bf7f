/*
 * Registers a sign-in activity-result contract with the activity's result registry when the
 * observed lifecycle is created, and sends each SignInResult to the supplied callback.
 */
package com.jalvator.feature.feed.core.domain.activityresult.observers

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import contracts.SignInContract
import results.SignInResult
import java.io.Serializable

class UserSignInObserver(
    private val activity: FragmentActivity,
    private val signInCallback: ActivityResultCallback<SignInResult>
) : DefaultLifecycleObserver {

    /**
     * The registry matches results to callbacks by this key, including results restored after
     * recreation, so the key must stay stable.
     */
    private val resultKey = "KEY_USER_SIGN_IN"

    private var signInLauncher: ActivityResultLauncher<Serializable>? = null

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Lifecycle-bound registration must happen before the owner reaches STARTED, which
        // onCreate satisfies.
        signInLauncher = activity.activityResultRegistry.register(
            resultKey,
            owner,
            SignInContract(activity),
            signInCallback
        )
    }

}
