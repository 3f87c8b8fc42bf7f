package com.jalvator.feature.myAccount.config

import com.jalvator.data.UserAccount
import javax.inject.Inject

/**
 * What the My Account and settings screens ask about the member before they choose what to show.
 */
class MyAccountNavigator @Inject constructor() {

    /** Whether a member is signed in; the settings show contact, rating and about only then. */
    fun isUserLoggedIn(): Boolean = UserAccount.getInstance()?.isLoggedIn == true
}
