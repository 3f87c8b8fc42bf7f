/*
 * Declares single-emission RxJava fetches for refer-a-friend content and for referral status,
 * where the status call needs both the auth token and the refresh token.
 */
package com.domain.repository

import com.domain.model.ReferAFriend
import com.domain.model.ReferralStatus

import io.reactivex.Single

interface AccountRepository {
    fun fetchReferAFriend(): Single<ReferAFriend>
    fun fetchReferralStatus(
        authToken: String,
        refreshToken: String
    ): Single<ReferralStatus>
}
