/*
 * Supplies UserAccount.getInstance(), which may be null, whenever invoked as a no-argument
 * function.
 */
package com.jalvator.feature.settings.enums

import com.jalvator.data.UserAccount

object UserAccountProvider : Function0<UserAccount?> {
    override fun invoke(): UserAccount? = UserAccount.getInstance()
}
