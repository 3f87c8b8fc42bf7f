/*
 * Contract for loading a referral and its status, each taking a device GUID and ebtoken and
 * returning an Rx Single.
 */
package com.jalvator.feature.onboarding.referAFriend.data.repository

import io.reactivex.Single
import io.reactivex.internal.operators.single.SingleFlatMap

interface AccountRepository {
    fun fetchReferral(deviceGuid: String, ebtoken: String): SingleFlatMap<*, *>
    fun getReferralStatus(deviceGuid: String, ebtoken: String): Single<*>
}
