/*
 * Exposes an internal lambda that returns the shared user account each time it is called.
 */
package com.jalvator.enums

import com.jalvator.data.UserAccount

internal val UserAccountProvider = { UserAccount.getInstance() }
