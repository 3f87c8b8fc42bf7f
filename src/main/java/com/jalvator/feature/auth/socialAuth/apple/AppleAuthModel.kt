/*
 * Holds one Apple sign-in attempt as a Parcelable, so the fragment can receive it through its
 * arguments. It also implements the SocialAuthModel steps used after sign-in: the tutorial
 * tracking value, the newsletter opt-out post, the Facebook flag on UserAccount, the user-details
 * fetch and the web-view referrer check.
 */
package com.jalvator.feature.auth.socialAuth.apple

import android.os.Parcelable
import com.jalvator.R
import com.jalvator.data.UserAccount
import com.jalvator.feature.auth.NativeAuthFeatureConfig
import com.jalvator.feature.auth.data.enums.AuthMode
import com.jalvator.feature.auth.data.interfaces.SocialAuthModel
import com.jalvator.feature.onboarding.view.activity.TutorialActivity
import com.jalvator.feature.subscription.PostSubscriptionsTask
import com.jalvator.fragment.WebViewFullScreenFragment
import kotlinx.android.parcel.Parcelize
import timber.log.Timber

@Parcelize
class AppleAuthModel(
    override val authSourceId: Int, //int pertaining to source screen
    val authMode: AuthMode,
    val referrerActivityName: String?,
    val emailNewsletterChecked: Boolean
) : SocialAuthModel, Parcelable {

    /**
     * Returns yes only on an exact, case-sensitive match with the TutorialActivity canonical name;
     * a null referrer gives no.
     */
    override fun getTutorialTrackingValue() =
        if (TutorialActivity::class.java.canonicalName == referrerActivityName) R.string.tracking_event_during_tutorial_value_yes else R.string.tracking_event_during_tutorial_value_no

    /**
     * A subscription value of false is posted only when opt-in is supported and the box was left
     * unchecked; a checked box sends nothing from here.
     */
    override fun postNewsletterSubscription() {
        if (NativeAuthFeatureConfig.isNewsletterOptInSupported()) {
            if (!emailNewsletterChecked) {
                PostSubscriptionsTask().beginServiceTask(
                    "emailNewsletterSubscription",
                    false
                )
            }
        }
    }

    override fun updateUserAccount(isFacebookLogin: Boolean) {
        UserAccount.getInstance()
        UserAccount.setFacebookLogin(isFacebookLogin)
    }

    override fun fetchUserDetails() {
        Timber.tag("apple-sign-in").d("fetchUserDetails()")
        UserAccount.getInstance().fetchUserDetails(authMode)
    }

    /**
     * A null referrer returns false before any comparison; otherwise the name matches ignoring
     * case.
     */
    override fun isFromWebView(): Boolean =
        referrerActivityName != null &&
            WebViewFullScreenFragment::class.java.canonicalName.equals(referrerActivityName, ignoreCase = true)
}
