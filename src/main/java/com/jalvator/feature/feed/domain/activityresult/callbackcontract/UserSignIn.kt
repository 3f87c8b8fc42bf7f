package com.jalvator.feature.feed.domain.activityresult.callbackcontract

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.FragmentActivity

import com.jalvator.R
import com.jalvator.feature.auth.authFeatureConfig
import com.jalvator.feature.feed.domain.activityresult.result.UserSignInResult
import com.valvilio.core.auth.data.enums.AuthMode

import java.io.Serializable

/**
 * Activity contract to register and launch the user sign in activity
 */
internal class UserSignIn(activity: FragmentActivity) : ActivityResultContract<Serializable, UserSignInResult>() {

    /**
     * Kept as an Activity so its canonical class name can be sent as the event page name.
     */
    private val activity: Activity = activity

    /**
     * @param context   Context provided by the hosting Activity context
     * @param input     post event data passed along to the sign in activity
     * @return          returns user sign in intent
     */
    override fun createIntent(context: Context, input: Serializable): Intent {
        // Always launches auth in SIGNUP mode with an empty location, forwarding input as the post
        // event.
        return authFeatureConfig().createAuthIntent(
            context = context,
            mode = AuthMode.SIGNUP,
            eventPageName = activity.javaClass.canonicalName,
            typeValueId = R.string.tracking_event_type_value_user_verification,
            location = "",
            postEvent = input
        ).apply {
            // Tags the journey as started from the feed.
            putExtra("ARG_REWARDS_HUB_JOURNEY", "VIA_FEED")
        }
    }

    /**
     * Analyze result sent from the user sign in activity and return data to host activity.
     *
     * @param resultCode    result code sent from user sign in activity
     * @param intent        intent provided by user sign in activity
     * @return              returns UserSignInResult with the success flag and post event
     */
    override fun parseResult(resultCode: Int, intent: Intent?): UserSignInResult {
        // Only result codes 200 and 201 count as success; any other code is a failure. The post
        // event is null when no intent comes back or it lacks ARG_POST_EVENT.
        return UserSignInResult(
            isUserSignedIn = resultCode == 201 || resultCode == 200,
            intentData = intent?.getSerializableExtra("ARG_POST_EVENT")
        )
    }
}
