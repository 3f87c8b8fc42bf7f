/*
 * Serves referral data from the secure V3 API, passing the device GUID and ebtoken to each
 * request. Referral responses become entities whose credit flag is saved to preferences before
 * re-emission. Status responses are only mapped, with nothing stored.
 */
package com.jalvator.feature.onboarding.referAFriend.data.repository.v3

import com.jalvator.feature.onboarding.referAFriend.data.api.v3.JalvatorSecureApiV3
import com.jalvator.feature.onboarding.referAFriend.data.ext.flatten
import com.jalvator.feature.onboarding.referAFriend.data.mapper.ReferAFriendMapper
import com.jalvator.feature.onboarding.referAFriend.data.mapper.ReferralStatusMapper
import com.jalvator.feature.onboarding.referAFriend.data.repository.AccountRepository
import com.jalvator.feature.onboarding.referAFriend.data.storage.AccountSharedPreferencesHelper

import io.reactivex.Single
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.internal.operators.single.SingleMap

class AccountRepositoryV3Impl(
    private val api: JalvatorSecureApiV3,
    private val referAFriendMapper: ReferAFriendMapper,
    private val referralStatusMapper: ReferralStatusMapper,
    private val sharedPreferencesHelper: AccountSharedPreferencesHelper
) : AccountRepository {

    /**
     * Same chain as the FEC repository but with the V3 referral-program call. The flag is written
     * only when a mapped entity arrives, and the write is skipped if the preferences helper is
     * null.
     */
    override fun fetchReferral(deviceGuid: String, ebtoken: String): SingleFlatMap<*, *> =
        SingleFlatMap(
            SingleMap(api.endpoint.getReferralProgram(deviceGuid, ebtoken).flatten(), referAFriendMapper::mapReferralV3toEntity)
        ) { referralEntity ->
            // Remember whether the referral brought credits before passing it on
            sharedPreferencesHelper.getReferralAddedFlowSharedPreferencesImpl()
                ?.setIsReferralAddedFlow(referralEntity.hasReferralCredits)
            Single.just(referralEntity)
        }


    /**
     * Mapper failures surface as onError of the returned Single, since SingleMap catches
     * exceptions thrown by the mapping function.
     */
    override fun getReferralStatus(deviceGuid: String, ebtoken: String): Single<*> =
        SingleMap(api.endpoint.getReferralStatus(deviceGuid, ebtoken).flatten(), referralStatusMapper::mapReferralStatus)
}
