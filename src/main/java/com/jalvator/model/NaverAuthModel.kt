/*
 * Handles the Naver sign-in step. It sends the Naver member to the V3 or the older auth task
 * depending on the tenant, can post a newsletter subscription and can store the auth mode on the
 * user account.
 */
package com.jalvator.model

import com.jalvator.activity.AuthActivity
import com.jalvator.api.TenantManager
import com.jalvator.api.model.NaverMember
import com.jalvator.data.UserAccount
import com.jalvator.task.PostSubscriptionsTask
import com.jalvator.task.SocialAuthTask
import com.jalvator.task.V3SocialAuthTask

import timber.log.Timber

open class NaverAuthModel(val authMode: AuthActivity.AuthMode, private val emailNewsletterSubscribed: Boolean, private val token: String?, val flags: Int) : BaseModel() {

    /**
     * Short form with the newsletter off, no token and flags 0.
     */
    constructor(authMode: AuthActivity.AuthMode) : this(authMode, false, null, 0)

    open fun authenticate(naverMember: NaverMember) {
        Timber.d("authenticateJalvator")
        //sending user info to be authorized
        if (TenantManager.getInstance().supportsV3Api()) {
            V3SocialAuthTask(naverMember, authMode).execute()
        } else {
            SocialAuthTask().execute(naverMember, authMode)
        }
    }

    fun subscribeToNewsletter() {
        // The post goes out only when the tenant supports newsletters and the flag is false, so
        // the value it sends is always false.
        if (TenantManager.getInstance().supportsEmailNewsLetterSubscription() && !emailNewsletterSubscribed) {
            PostSubscriptionsTask().execute("emailNewsLetterSubscription", emailNewsletterSubscribed)
        }
    }

    fun saveAuthMode() {
        UserAccount.getInstance().setAuthMode(authMode)
    }
}
