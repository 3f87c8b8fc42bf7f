/*
 * Implements AuthStateRepository by holding a UserAccount and the ebTokenHeaderSupported flag as
 * public read-only properties.
 */
package com.jalvator.feature.feed.data.repository

import com.jalvator.data.UserAccount
import com.jalvator.feature.feed.domain.AuthStateRepository

class UserAccountAuthStateRepository(
    val account: UserAccount,
    val ebTokenHeaderSupported: Boolean
) : AuthStateRepository
