/*
 * Registers a sign-in activity-result launcher when the observed lifecycle reaches onCreate and
 * routes results to the callback. Until then the launcher is null, so callers must not launch
 * earlier.
 */
package com.jalvator.feature.feed.domain.activityresult.observers

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.jalvator.activity.ScheduledCampaignEventCallback
import com.jalvator.feature.feed.domain.activityresult.callbackcontract.UserSignIn
import java.io.Serializable

class UserSignInObserver(
    val activity: FragmentActivity,
    val callback: ScheduledCampaignEventCallback,
) : DefaultLifecycleObserver {

    var launcher: ActivityResultLauncher<Serializable>? = null

    override fun onCreate(owner: LifecycleOwner) {
        // Registering with a LifecycleOwner must happen before it is STARTED, or the registry
        // throws, which is why this runs in onCreate.
        launcher = activity.activityResultRegistry.register(
            "KEY_USER_SIGN_IN",
            owner,
            contract = UserSignIn(activity),
            callback = callback,
        )
    }
}
