/*
 * Holds the state of one Apple sign-in attempt and answers the SocialAuthModel callbacks from it.
 * Callbacks that touch account state go through UserAccount's singleton and static methods instead
 * of fields of this class. It is Parcelable, so the attempt can be handed between components, and
 * its four fields are written and read back in one fixed order that both sides must keep.
 */
package com.jalvator.model

import android.os.Parcel
import android.os.Parcelable
import com.jalvator.R
import com.jalvator.data.UserAccount
import com.jalvator.feature.auth.NativeAuthFeatureConfig
import com.jalvator.activity.TutorialActivity
import com.jalvator.fragment.WebViewFullScreenFragment
import com.jalvator.task.PostSubscriptionsTask
import com.valvilio.core.auth.data.enums.AuthMode
import com.valvilio.core.auth.data.interfaces.SocialAuthModel
import timber.log.Timber

class AppleAuthModel(
    private val attemptCount: Int,
    val authMode: AuthMode,
    val className: String?,
    val emailNewsletterOptIn: Boolean
) : SocialAuthModel, Parcelable {

    override fun getAttemptCount(): Int = attemptCount

    override fun getMaxAttempts(): Int =
        if (TutorialActivity::class.java.canonicalName == className) {
            R.string.tracking_event_during_tutorial_value_yes
        } else {
            R.string.tracking_event_during_tutorial_value_no
        }

    override fun setSocialLinked(isLinked: Boolean) {
        UserAccount.getInstance().setSocialLinked(isLinked)
    }

    /**
     * Logs under the apple-sign-in tag, then asks UserAccount to fetch the user's details again.
     */
    override fun reset() {
        Timber.tag("apple-sign-in").d("fetchUserDetails()")
        UserAccount.fetchUserDetails()
    }

    /**
     * A null className gives false; otherwise the result is true when className appears in
     * WebViewFullScreenFragment's canonical name, ignoring case.
     */
    override fun isRetryable(): Boolean {
        return className?.let { name ->
            WebViewFullScreenFragment::class.java.canonicalName.contains(name, true)
        } ?: false
    }

    override fun signOut() {
        // The task is posted only when native auth is supported and the user did not opt in, so
        // the value it sends is always false.
        if (NativeAuthFeatureConfig.isFeatureSupported() && !emailNewsletterOptIn) {
            PostSubscriptionsTask().beginServiceTask(
                "emailNewsletterSubscription",
                emailNewsletterOptIn
            )
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order (authMode, opt-in as 1 or 0, className, attemptCount) must match the read
     * order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(authMode, flags)
        dest.writeInt(if (emailNewsletterOptIn) 1 else 0)
        dest.writeString(className)
        dest.writeInt(attemptCount)
    }

    companion object CREATOR : Parcelable.Creator<AppleAuthModel> {
        override fun createFromParcel(source: Parcel): AppleAuthModel {
            // The named arguments are evaluated in source order, so the reads follow the write
            // order. The !! throws if no AuthMode was written.
            return AppleAuthModel(
                authMode = source.readParcelable<AuthMode>(AppleAuthModel::class.java.classLoader)!!,
                emailNewsletterOptIn = source.readInt() != 0,
                className = source.readString(),
                attemptCount = source.readInt()
            )
        }

        override fun newArray(size: Int): Array<AppleAuthModel?> {
            return arrayOfNulls(size)
        }
    }
}
